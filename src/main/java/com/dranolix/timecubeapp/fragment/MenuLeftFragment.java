/*
 * Builds and drives the left slide-out menu. onCreateView inflates and fills the view only the
 * first time and keeps it in mView; later calls reuse that view and run refreshSlelcted instead.
 * initData turns two string-array resources into one flat list of LeftSlideMenu entries for
 * MenuLeftAdapter, and the title comes from the USERNAME value in the userInfo preferences. A tap
 * selects the row, toggles the activity's menu and stores the tapped view; the next
 * refreshSlelcted puts the selection back on row 0 and hands that stored view to
 * MainActivityV2.onClick once.
 */
package com.dranolix.timecubeapp.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.timecubeapp.MainActivityV2;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.MenuLeftAdapter;
import com.dranolix.timecubeapp.models.LeftSlideMenu;

import java.util.ArrayList;

public class MenuLeftFragment extends Fragment {

    private static final String TAG = "MenuLeftFragment";

    private View mView;
    private TextView mLeftMenuTitleText;
    private ListView mLeftMenuListview;
    private MenuLeftAdapter mMenuLeftAdapter;
    /**
     * Flat menu model holding level-1 and level-2 LeftSlideMenu entries in display order, handed
     * to the adapter.
     */
    private ArrayList list;

    /**
     * Set by a tap and cleared by refreshSlelcted, so each tap is forwarded to the activity only
     * once.
     */
    private boolean mIsClickItem = false;
    private View mItemView = null;
    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            initData();
            initView(inflater, container);
        } else {
            refreshSlelcted();
        }
        return mView;
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        mView = inflater.inflate(R.layout.left_menu, container, false);
        mLeftMenuTitleText = (TextView) mView.findViewById(R.id.left_menu_title);

        // Kept in a field because refreshMenuTitle reads the user name from it again later.
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        mLeftMenuTitleText.setText(sp.getString("USERNAME", ""));
        mLeftMenuListview = (ListView) mView.findViewById(R.id.left_menu_listview);

        mMenuLeftAdapter = new MenuLeftAdapter(getActivity(), list);
        mLeftMenuListview.setAdapter(mMenuLeftAdapter);

        mLeftMenuListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mMenuLeftAdapter.setSelectItem(position);
                mMenuLeftAdapter.notifyDataSetInvalidated();
                mIsClickItem = true;

                MainActivityV2 mainActivityV2 = (MainActivityV2) getActivity();
                mainActivityV2.toggle();
                // give the item an id by position so MainActivityV2.onClick can dispatch it later
                view.setId(position + 1001);
                mItemView = view;
            }
        });
        // On the first build no tap has happened yet, so this call only resets the selection to
        // row 0.
        refreshSlelcted();
    }

    /**
     * Reselecting row 0 happens on every call; the stored item view is dispatched only when a tap
     * has happened since the last call.
     */
    public void refreshSlelcted() {
        if (mMenuLeftAdapter != null) {
            mMenuLeftAdapter.setSelectItem(0);
            mMenuLeftAdapter.notifyDataSetInvalidated();
        }
        if (mIsClickItem && mItemView != null) {
            mIsClickItem = false;
            MainActivityV2 mainActivityV2 = (MainActivityV2) getActivity();
            mainActivityV2.onClick(mItemView);
        }
    }

    private void initData() {
        list = new ArrayList();
        String[] firstLevel = getResources().getStringArray(R.array.first_level_menu);
        int firstLength = firstLevel.length;
        if (firstLength > 0) {
            for (int i = 0; i < firstLength; i++) {
                LeftSlideMenu menu = new LeftSlideMenu();
                menu.setmLevel(1);
                menu.setmMenuName(firstLevel[i]);
                list.add(menu);
            }
        }
        ArrayList mainList = new ArrayList();
        String[] secondLevelMain = getResources().getStringArray(R.array.activity_main);

        int mainLenght = secondLevelMain.length;
        if (mainLenght > 0) {
            for (int i = 0; i < mainLenght; i++) {
                LeftSlideMenu menu = new LeftSlideMenu();
                menu.setmLevel(2);
                menu.setmMenuName(secondLevelMain[i]);
                mainList.add(menu);
            }
            // Inserts the level-2 entries right after the first level-1 entry, e.g. first level
            // A,B,C and second level X,Y give A,X,Y,B,C; index 1 needs at least one first-level
            // entry, otherwise addAll throws IndexOutOfBoundsException.
            list.addAll(1, mainList);
        }
    }

    /**
     * Needs initView to have run, since sp and the title view are set there.
     */
    public void refreshMenuTitle() {
        mLeftMenuTitleText.setText(sp.getString("USERNAME", ""));
    }

    public void refreshMenuItem(boolean isDirect) {
        mMenuLeftAdapter.setMode(isDirect);
    }
}
