/*
 * Shows employees in a list with pinned section headers, grouped either by sort key or by
 * department. With TYPE_EMP, a row shows its group title when the ZKSectionIndexer reports it as
 * the first position of its section; with TYPE_DEPT, the title appears wherever the department id
 * differs from the row above. The adapter is also the list's scroll listener: each scroll makes
 * the PinnedHeaderListView reconfigure its header, which calls back into getPinnedHeaderState and
 * configurePinnedHeader. Rows with a phone number offer SMS and call actions; a call goes through
 * a permission check and reads the number from a field.
 */
package com.dranolix.timecubeapp.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.activity.addresslist.ZKSectionIndexer;
import com.dranolix.timecubeapp.database.Employee;
import com.dranolix.timecubeapp.utils.PermissionUtils;
import com.quanetia.android.tool.ZKTool;
import com.quanetia.android.widget.listview.PinnedHeaderListView;

import java.util.List;
import java.util.Map;

public class EmpListAdapter extends BaseAdapter implements
        PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
    /**
     * Selects how getView decides where group titles appear; any other value shows no title logic
     * at all.
     */
    public static final int TYPE_EMP = 0;
    public static final int TYPE_DEPT = 1;
    private List<Employee> mList;
    private ZKSectionIndexer mIndexer;
    /**
     * -1 means no position is suppressed; getPinnedHeaderState hides the header for a position
     * equal to it.
     */
    private int mLocationPosition = -1;
    private int mType;
    private Activity mAct;
    private LayoutInflater mInflater;

    private Map<String, String> mDeptMap;

    /**
     * Set by onCall and read by call(), so a later call() dials the most recently requested
     * number.
     */
    private String phoneNumber;

    /**
     * This constructor leaves mDeptMap null, so TYPE_DEPT headers show an empty title. It also
     * iterates list, so list must be non-null.
     */
    public EmpListAdapter(List<Employee> list, ZKSectionIndexer indexer, int type, Activity act) {
        this.mList = list;
        this.mIndexer = indexer;
        this.mType = type;
        this.mAct = act;
        mInflater = LayoutInflater.from(mAct);
        for (int i = 0; i < list.size(); i++) {
            Log.d("mDeptList", "mDeptList adapter  i="+i+"deptid="+list.get(i).getDept_id());
        }
    }

    /**
     * deptDate maps a department id to the title shown for TYPE_DEPT groups. This constructor does
     * not iterate the list, so a null list is allowed; getCount then returns 0.
     */
    public EmpListAdapter(List<Employee> list, ZKSectionIndexer indexer, int type, Map<String, String> deptDate, Activity act) {
        this.mList = list;
        this.mIndexer = indexer;
        this.mType = type;
        this.mDeptMap = deptDate;
        this.mAct = act;
        mInflater = LayoutInflater.from(mAct);
    }

    /**
     * Only the list is replaced; section headers keep using the old indexer until setIndexer is
     * called.
     */
    public void onDataSetChanged(List<Employee> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void setIndexer(ZKSectionIndexer indexer) {
        this.mIndexer = indexer;
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Has no null or range check, so callers must stay within getCount().
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView == null) {
            view = mInflater.inflate(R.layout.emp_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final Employee emp = mList.get(position);

        // Example: if section "B" starts at position 4, row 4 shows the title and rows 5 onward in
        // that section hide it.
        int section = mIndexer.getSectionForPosition(position);
        if (mType == TYPE_EMP) {
            Log.d("emp", "getPositionForSection=" + mIndexer.getPositionForSection(section) + ",sort=" + position);
            if (mIndexer.getPositionForSection(section) == position) {
                holder.groupTitle.setVisibility(View.VISIBLE);
                holder.groupTitle.setText(emp.getSort_key());
            } else {
                holder.groupTitle.setVisibility(View.GONE);
            }
        } else if (mType == TYPE_DEPT) {
            // The department title is shown only on the first employee of each department
            if (position > 0 && emp.getDept_id().equals(mList.get(position - 1).getDept_id())) {
                holder.groupTitle.setVisibility(View.GONE);
            } else {
                holder.groupTitle.setVisibility(View.VISIBLE);
                // Without a name in the map, the visible title is cleared so a recycled view's
                // text does not remain.
                if (mDeptMap != null && mDeptMap.containsKey(emp.getDept_id())) {
                    holder.groupTitle.setText(mDeptMap.get(emp.getDept_id()));
                } else {
                    holder.groupTitle.setText("");
                }
            }
        }
        String photoUrl = emp.getEmp_photo_path();
        if (photoUrl != null && !"".equals(photoUrl)) {
        }
        ImageLoader.getInstance().displayImage(photoUrl, holder.avatar);
        Log.d("emp", "getFirst_name=" + emp.getFirst_name() + ",sort=" + emp.getSort_key());
        holder.empName.setText(emp.getFirst_name());
        // Both actions are hidden when ZKTool.checkStringNull reports no phone.
        if (ZKTool.checkStringNull(emp.getPhone())) {
            holder.message.setVisibility(View.GONE);
            holder.phone.setVisibility(View.GONE);
        } else {
            holder.message.setVisibility(View.VISIBLE);
            holder.phone.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind, so a recycled row acts on its current employee.
        holder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSMS(emp.getPhone());
            }
        });
        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCall(emp.getPhone());
            }
        });
        return view;
    }

    /**
     * call() runs right away only when checkAppPermission returns false; either way the number is
     * kept in phoneNumber.
     */
    public void onCall(String mobile) {
        phoneNumber = mobile;
        if (!PermissionUtils.checkAppPermission(mAct, PermissionUtils.CallPhonePermission, 102)) {
            call();
        }
    }

    private void sendSMS(String phoneNum) {
        // An ACTION_SENDTO intent with an smsto URI opens a messaging app addressed to the number.
        Uri smsToUri = Uri.parse("smsto:" + phoneNum);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        mAct.startActivity(intent);
    }

    public void call() {
        // ACTION_CALL dials directly, which needs the CALL_PHONE permission that onCall checks.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        mAct.startActivity(intent);
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // 0: header hidden, 1: header visible, 2: header pushed up by the next section
        int realPosition = position;
        // A negative position, or the suppressed one, gets no header.
        if (realPosition < 0
                || (mLocationPosition != -1 && mLocationPosition == realPosition)) {
            return 0;
        }

        mLocationPosition = -1;
        int section = mIndexer.getSectionForPosition(realPosition);
        // Example: if section A covers rows 0–3 and section B starts at 4, position 3 returns 2
        // and position 2 returns 1. A next-section position of -1 means the last section, so the
        // header is never pushed there.
        int nextSectionPosition = mIndexer.getPositionForSection(section + 1);
        if (nextSectionPosition != -1
                && realPosition == nextSectionPosition - 1) {
            return 2;
        }

        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int realPosition = position;
        int section = mIndexer.getSectionForPosition(realPosition);
        // The section index from the indexer selects the title from its sections array.
        String title = (String) mIndexer.getSections()[section];
        ((TextView) header.findViewById(R.id.group_title)).setText(title);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView is told the first visible position, which drives the header
        // state for that row.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    /**
     * Caches the row's title, avatar, name and the two action icons.
     */
    public static class ViewHolder {
        public TextView groupTitle;
        public ImageView avatar;
        public TextView empName;
        public ImageView message;
        public ImageView phone;

        public ViewHolder(View view) {

            groupTitle = (TextView) view.findViewById(R.id.group_title);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            empName = (TextView) view.findViewById(R.id.emp_name);
            message = (ImageView) view.findViewById(R.id.message);
            phone = (ImageView) view.findViewById(R.id.phone);
        }
    }
}
