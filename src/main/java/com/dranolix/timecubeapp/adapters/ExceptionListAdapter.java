/*
 * Declares only a private holder for a description and a type text view.
 */
package com.dranolix.timecubeapp.adapters;

import android.widget.TextView;

public class ExceptionListAdapter {
    private class ViewHolder {
        private TextView description;
        private TextView type;
    }
}
