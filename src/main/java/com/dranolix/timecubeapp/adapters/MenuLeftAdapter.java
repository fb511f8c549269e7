/*
 * Feeds the left slide menu, casting each list item to LeftSlideMenu and styling it by level, by
 * the selected index, and by a direct-mode flag. setSelectItem only stores the index, while
 * refresh and setMode also redraw, so a new selection shows after the next redraw. Level 1 entries
 * get the first-level text colour and background and other levels the second-level ones, and the
 * selected row then overrides both with a solid colour and white text.
 */
package com.dranolix.timecubeapp.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.models.LeftSlideMenu;
import com.quanetia.android.tool.ZKLog;

import java.util.ArrayList;

public class MenuLeftAdapter extends BaseAdapter {
    private static final String TAG = "MenuLeftAdapter";

    public Activity mAct;
    /**
     * Raw list of LeftSlideMenu items; any other element type fails the cast in getView.
     */
    public ArrayList mList;
    /**
     * -1 means no row is selected, since no position equals it.
     */
    public int mSelectItem = -1;
    /**
     * When true, getView dims certain entries; it is changed only through setMode.
     */
    private boolean isDirect;

    public MenuLeftAdapter(Activity act, ArrayList list) {
        mAct = act;
        mList = list;
    }

    public void setSelectItem(int itemIndex) {
        mSelectItem = itemIndex;
    }

    @Override
    public int getCount() {
        return (null != mList) ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (null != mList) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (null == convertView) {
            convertView = mAct.getLayoutInflater().inflate(R.layout.menu_left_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int listSize = mList.size();

        if (null != mList && listSize > 0 && position < listSize) {

            LeftSlideMenu lez = (LeftSlideMenu) mList.get(position);
            holder.menuItemName.setText(lez.getmMenuName());
            if( 1==lez.getmLevel())
            {
                holder.menuItemName.setTextColor(mAct.getResources().getColor(R.color.menu_list_selected));
                holder.menuItemLayout.setBackgroundResource(R.drawable.menu_left_first_bg);
            }else{
                holder.menuItemName.setTextColor(mAct.getResources().getColor(R.color.menu_second_unselected_text_color));
                holder.menuItemLayout.setBackgroundResource(R.drawable.menu_left_second_bg);
            }

            // Runs after the level styling so the selection colour wins, and a row that is no
            // longer selected gets its level styling back on its next bind.
            if (position == mSelectItem) {
                holder.menuItemLayout.setBackgroundColor(mAct.getResources().getColor(R.color.menu_list_selected));
                holder.menuItemName.setTextColor(mAct.getResources().getColor(R.color.white));
            }
            ZKLog.v(TAG,"getView: "+ lez.getmMenuName());
            ZKLog.v(TAG,"getView: is direct "+ isDirect);
            // In direct mode the field clock-in and request-review entries are dimmed to 0.3
            // alpha, matched by their localized titles. All other rows, in either mode, are
            // reset to an alpha of 1.
            if(isDirect){

                // Entries are matched by display text against localized titles, so the check
                // follows the current locale's strings.
                if( lez.getmMenuName().equals(mAct.getString(R.string.title_activity_field_clock_in)) || lez.getmMenuName().equals(mAct.getString(R.string.title_activity_request_review))) {
                    ZKLog.d(TAG,"getView: should hide");

                    convertView.setAlpha(0.3f);
                } else {
                    convertView.setAlpha(1);
                }

            }else{
                ZKLog.v(TAG,"getView: you can see");
                convertView.setAlpha(1);
            }

        }

        return convertView;
    }

    /**
     * Swaps in the new list reference instead of copying it and keeps mSelectItem, so the
     * selection points to the same index in the new list.
     */
    public void refresh(ArrayList allMenu) {
        this.mList = allMenu;

        notifyDataSetChanged();

    }
    public void setMode(boolean isDirect){
        this.isDirect = isDirect;
        notifyDataSetChanged();
    }
    class ViewHolder {
        RelativeLayout menuItemLayout;
        TextView menuItemName;

        public ViewHolder(View view) {
            menuItemLayout = (RelativeLayout) view.findViewById(R.id.menu_item_bg);
            menuItemName = (TextView) view.findViewById(R.id.menu_item_name);
        }
    }
}
