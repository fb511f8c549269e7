/*
 * Callback for a rotation angle about a given centre point.
 */
package com.quanetia.android.widget.view;

interface OnRotateListener {
	public void onRotate(float angle, float centerX, float centerY);
}
