/*
 * Holds one format pattern whose %s slot is filled, for instance by String.format, to build a path
 * ending in /exception.
 */
package com.dranolix.timecubeapp.models;

public class ModelUri {

    public static final String Exceptions = "com.dranolix.timecubeapp/%s/exception";
}
