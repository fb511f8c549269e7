/*
 * Base for list adapters that show a List with a single row layout. getView inflates a row only
 * when the ListView has none to recycle, keeps a ViewHolder in the row's tag, and then calls the
 * abstract overload to fill it. The ViewHolder looks up each child view by id once per row and
 * answers later lookups from its cache.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每行用同一个布局，行的 View 由 ViewHolder 缓存复用，子类只负责填数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * Held by reference, not copied, so the caller's later edits to the list show on the next
     * notifyDataSetChanged.
     */
    private List<T> mData;
    private int mLayoutId;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.mData = data;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no items.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With attachToRoot false, the parent supplies the layout params while the ListView
            // adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder set when it was inflated, so the cast holds as
            // long as rows come only from this method.
            holder = (ViewHolder) convertView.getTag();
        }
        getView(position, holder, parent);
        return convertView;
    }

    /**
     * 把第 position 项的数据填到这一行
     */
    protected abstract void getView(int position, ViewHolder holder, ViewGroup parent);

    public List<T> getData() {
        return mData;
    }

    /**
     * 换成新的数据并刷新列表
     */
    public void reFreshData(List<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * 一行里按 id 找到的子 View 的缓存
     */
    public static class ViewHolder {
        private View mConvertView;
        private SparseArray<View> mViews = new SparseArray<View>();

        ViewHolder(View convertView) {
            this.mConvertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // A view that was not found is stored as null and reads back as a miss, so it is
            // searched for again on the next call.
            View view = mViews.get(id);
            if (view == null) {
                view = mConvertView.findViewById(id);
                mViews.put(id, view);
            }
            return (V) view;
        }
    }
}
