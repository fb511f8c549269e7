/*
 * An AutoCompleteTextView that runs its window focus change and its drop-down show and dismiss
 * inside try blocks that discard any Exception. These failures are dropped silently and never
 * reach the caller.
 */
package com.quanetia.android.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class ZKAutoCompleteTextView extends AutoCompleteTextView {

	public ZKAutoCompleteTextView(Context context) {
		super(context);
		
	}
	
	public ZKAutoCompleteTextView (Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public ZKAutoCompleteTextView (Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		try {
			// Catching Exception does not cover Errors, which still propagate.
			super.onWindowFocusChanged(hasWindowFocus);
		} catch (Exception e) {
			
		}
		
	}
	
	@Override
	public void dismissDropDown() {
		try {
			super.dismissDropDown();
		} catch (Exception e) {
			
		}
	}
	
	@Override
	public void showDropDown() {
		try {
			super.showDropDown();
		} catch (Exception e) {
			
		}
	}

}
