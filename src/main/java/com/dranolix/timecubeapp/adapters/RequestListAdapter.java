/*
 * Holds only a private row-holder type with avatar, text, state and pass/deny button fields, and
 * no methods.
 */
package com.dranolix.timecubeapp.adapters;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class RequestListAdapter {
	private class ViewHolder {
		private ImageView avatar;
		private TextView name, type, comment, time_description, modified_time;
		private ImageView state;
		private ImageButton pass, deny;
	}
}
