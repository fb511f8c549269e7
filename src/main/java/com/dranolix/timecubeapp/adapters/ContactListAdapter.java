/*
 * Declares only a holder with avatar, header, job title, name, phone and SMS view fields, which
 * nothing here sets or reads.
 */
package com.dranolix.timecubeapp.adapters;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class ContactListAdapter{

	private class ViewHolder {
		private ImageView avatar;
		private TextView header;
		private TextView jobTitle;
		private TextView name;
		private ImageButton phone;
		private ImageButton sms;
	}
}
