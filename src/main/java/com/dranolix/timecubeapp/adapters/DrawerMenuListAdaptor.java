/*
 * Holds only the nested DrawerListItem type: a plain tree node with a public title, an id and an
 * optional list of child nodes.
 */
package com.dranolix.timecubeapp.adapters;

import java.util.List;

/**
 * 旧版工作台（MainActivity）抽屉菜单：每一项是标题、点击时分发的 id 和子项（没有子项时为 null）
 */
public class DrawerMenuListAdaptor {

    public static class DrawerListItem {
        public String mTitle;
        public int mId;
        public List<DrawerListItem> mChildren;

        public DrawerListItem(String title, int id, List<DrawerListItem> children) {
            mTitle = title;
            mId = id;
            mChildren = children;
        }
    }
}
