/*
 * Holds two permission-name string constants, grouped in a nested permission class, as
 * compile-time constants.
 */
package com.dranolix.timecubeapp;

public final class Manifest {
	public static final class permission {
		public static final String C2D_MESSAGE = "com.dranolix.chenguang.permission.C2D_MESSAGE";
	    public static final String chenguang = "getui.permission.GetuiService.com.dranolix.chenguang";
	}
}
