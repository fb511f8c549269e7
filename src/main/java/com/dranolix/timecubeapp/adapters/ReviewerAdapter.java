/*
 * Binds ZKReviewer items to reviewer_item rows through CommonAdapter: the name, an avatar loaded
 * by URL through Universal Image Loader or a default image, and a selection mark.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranolix.android.api.oa.meta.ZKReviewer;
import com.dranolix.timecubeapp.R;
import com.quanetia.android.tool.ZKTool;

import java.util.List;

/**
 * 审批人列表：头像、姓名和选中标记（reviewer_checkbox，点击行时由页面选中）
 */
public class ReviewerAdapter extends CommonAdapter<ZKReviewer> {

    public ReviewerAdapter(Context context, List<ZKReviewer> list) {
        super(context, list, R.layout.reviewer_item);
    }

    @Override
    protected void getView(int position, ViewHolder holder, ViewGroup parent) {
        ZKReviewer reviewer = getItem(position);
        ImageView avatar = holder.getView(R.id.reviewer_avatar);
        TextView name = holder.getView(R.id.reviewer_name);
        ImageView checkBox = holder.getView(R.id.reviewer_checkbox);

        name.setText(reviewer.getName());
        // 没有头像时显示默认头像
        if (!ZKTool.checkStringNull(reviewer.getEmpPhotoUrl())) {
            // ImageLoader loads the image asynchronously into the recycled view, and its singleton
            // must be initialized before this is called.
            ImageLoader.getInstance().displayImage(reviewer.getEmpPhotoUrl(), avatar);
        } else {
            avatar.setImageResource(R.drawable.reviewer_default);
        }
        // Every bind clears the mark, because rows are recycled and a reused row would otherwise
        // keep another reviewer's selection.
        checkBox.setSelected(false);
    }
}
