/*
 * Fills a list with one row per employee field task: employee name, bracketed department, status
 * text coloured by status code, and the employee photo loaded by Universal Image Loader. Rows are
 * recycled through a holder kept in each view's tag, and the caller's list is read by reference,
 * so edits to it show on the next redraw.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranolix.android.api.field.meta.EmpFieldTask;
import com.dranolix.timecubeapp.R;

import java.util.List;

public class EmpTaskAdapter extends BaseAdapter {
    private static final String TAG = "EmpTaskAdapter";
    Context mContext;
    /**
     * Kept by reference, not copied; a null list yields zero rows.
     */
    List<EmpFieldTask> mList;

    public EmpTaskAdapter(Context context, List<EmpFieldTask> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is null or empty; for a non-empty list an out-of-range
        // position throws from List.get.
        return (mList != null && mList.size() > 0) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers must rely on position to tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation happens only when no view is offered for reuse; the holder saved in the tag
        // spares findViewById calls on later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.emp_task_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final int listSize = mList.size();
        if (mList != null && listSize > 0 && position < listSize) {

            final EmpFieldTask empFieldTask = mList.get(position);

            holder.empName.setText(empFieldTask.getUserName());
            // Department is written only when present; otherwise the text is cleared so a recycled
            // row does not keep the previous row's department text.
            if (!TextUtils.isEmpty(empFieldTask.getDeptName()))
                holder.empDept.setText(mContext.getString(R.string.prompt_left_brackets) + empFieldTask.getDeptName() + mContext.getString(R.string.prompt_right_brackets));
            else
                holder.empDept.setText("");
            holder.locStatus.setText(empFieldTask.getTaskStatusView());
            // Status code 3 shows in orange, every other code in blue.
            holder.locStatus.setTextColor(mContext.getResources().getColor((empFieldTask.getTaskStatus() == 3) ? R.color.orange : R.color.blue));
            String empPhotoPath = empFieldTask.getEmpPhotoPath();
            //画像を表示する
            ImageLoader.getInstance().displayImage(empPhotoPath, holder.empImg);
        }
        return convertView;
    }

    /**
     * Caches the child views of one emp_task_item row so each bind can set them directly.
     */
    class ViewHolder {
        RelativeLayout empTaskItem;
        ImageView empImg;
        TextView empName;
        TextView empDept;
        TextView locStatus;

        public ViewHolder(View view) {
            empTaskItem = (RelativeLayout) view.findViewById(R.id.emp_task_item);
            empImg = (ImageView) view.findViewById(R.id.emp_img);
            empName = (TextView) view.findViewById(R.id.emp_name);
            empDept = (TextView) view.findViewById(R.id.emp_dept);
            locStatus = (TextView) view.findViewById(R.id.loc_status);
        }
    }
}
