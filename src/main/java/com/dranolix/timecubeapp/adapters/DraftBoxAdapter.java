/*
 * Backs a list of saved draft approval requests for one employee, with an edit mode that shows
 * per-row checkboxes and a resend button on every row. getView fills each row from a
 * DraftApproval: commit date and time, a type color, and a time description. Resending picks one
 * RequestService call by the draft's numeric type; each call opens a progress dialog first and
 * hands its result to submitCallback, which on success deletes the draft from the database and the
 * list and reports the remaining count to the onDataChangeListener. Selection lives in each
 * draft's checked flag, which the row checkbox, selectAll, cancelAllSelectStatus and
 * removeSelectedDraft all read or write.
 */
package com.dranolix.timecubeapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.util.Log;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.DraftApproval;
import com.dranolix.timecubeapp.database.Employee;
import com.dranolix.timecubeapp.database.util.DBManager;
import com.dranolix.timecubeapp.services.RequestService;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DraftBoxAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Kept by reference, so the removals in removeSelectedDraft and removeHasSubmitSuccessDraft
     * also change the caller's list.
     */
    List<DraftApproval> mList;
    /**
     * Every row shows this one employee's name and photo.
     */
    Employee mEmployee;
    /**
     * When true, getView shows the checkbox column on every row.
     */
    boolean mEditStatus = false;
    /**
     * Must be set before any submission succeeds, because submitCallback calls it without a null
     * check.
     */
    onDataChangeListener mOnDataChangeListener;

    public DraftBoxAdapter(Context context, List<DraftApproval> list, Employee employee) {
        this.mContext = context;
        this.mList = list;
        // A null employee becomes an empty Employee, so getView can call its getters on every row.
        if (employee == null) {
            employee = new Employee();
        }
        this.mEmployee = employee;
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // An empty or null list gives null; otherwise position must be below getCount().
        return (mList != null && mList.size() > 0) ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Redraws the rows so each one shows or hides its checkbox for the new mode.
     */
    public void setEditStatus(boolean editStatus) {
        this.mEditStatus = editStatus;
        this.notifyDataSetChanged();
    }

    public boolean isEditStatus() {
        return mEditStatus;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;
        // Rows are recycled: a new view is inflated only when there is none to reuse, and its
        // child views are cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.draft_box_item, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads mList directly, which is safe only because getCount returns 0 for a null list.
        final DraftApproval draftItem = mList.get(position);
        String commitDate = convertDate(draftItem.getCommitDate());
        holder.commitRequestDate.setText(commitDate);
        String commitTime = convertTime(draftItem.getCommitDate(), mContext.getResources().getString(R.string.date_hour_minute_second));
        holder.commitRequestTime.setText(commitTime);
        holder.name.setText(mEmployee.getFirst_name());
        holder.type.setText(draftItem.getTitle());
        holder.reason.setText(draftItem.getReason());
        ImageLoader.getInstance().displayImage(mEmployee.getEmp_photo_path(), holder.avatar);
        // Holds the type's prompt text, which prefixes the time description; it stays empty for
        // types without a branch below, such as 1004.
        String sub = "";
        String subTyte = draftItem.getTitle();
        holder.requestType.setText(subTyte);
        // 1005: leave, 1006: business trip, 1003: re-clock, 1007: field out
        holder.requestTypeLayout.setBackgroundResource(R.color.normal);
        // The normal background set just above is the fallback for types without a branch, and it
        // also replaces a recycled row's old color.
        if (1005 == draftItem.getType()) {
            holder.requestTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.time_off));
            sub = mContext.getResources().getString(R.string.prompt_ask_for_leave);
        } else if (1006 == draftItem.getType()) {
            holder.requestTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.business_trip));
            sub = mContext.getResources().getString(R.string.prompt_business_trip);
        } else if (1003 == draftItem.getType()) {
            holder.requestTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.sign_card));
            sub = mContext.getResources().getString(R.string.prompt_over_clock);
            // A re-clock draft shows its single punch time, not a range.
            holder.timeDescription.setText(sub + mContext.getResources().getString(R.string.time) + convertTime(draftItem.getPunchTime(), mContext.getResources().getString(R.string.date_format)));
        } else if (1007 == draftItem.getType()) {
            holder.requestTypeLayout.setBackgroundColor(mContext.getResources().getColor(R.color.field_out));
            sub = mContext.getResources().getString(R.string.prompt_field_out);
            holder.timeDescription.setText(sub + mContext.getResources().getString(R.string.time) + requestTime(draftItem.getStartTime(), draftItem.getEndTime(), mContext.getResources().getString(R.string.date_format)));
        }
        // Any draft with a start time replaces the description set above, 1003 included, with the
        // start–end range; with no branch matched, the prefix is empty.
        if (draftItem.getStartTime() > 0) {
            holder.timeDescription.setText(sub + mContext.getResources().getString(R.string.time) + requestTime(draftItem.getStartTime(), draftItem.getEndTime(), mContext.getResources().getString(R.string.date_format)));
        }

        holder.checkLayout.setVisibility(mEditStatus ? View.VISIBLE : View.GONE);
        holder.checkBtn.setVisibility(mEditStatus ? View.VISIBLE : View.GONE);
        // The listener is replaced before setChecked runs, so on a recycled view the setChecked
        // call writes to this row's draft and not to the draft the view showed before.
        holder.checkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                draftItem.setChecked(isChecked);
            }
        });
        holder.checkBtn.setChecked(draftItem.isChecked());
        // Exceptions from starting a submission close the progress dialog a submit method may
        // already have opened, and the error is shown.
        holder.sendAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                     submitDraft(draftItem);
                } catch (Exception e) {
                    e.printStackTrace();
                    ZKCustomDialogUtils.cancel();
                    if (mContext instanceof Activity) {
                        DialogInfo dialogInfo = new DialogInfo();
                        // String.valueOf turns a null message into the text "null" instead of
                        // throwing.
                        dialogInfo.setmDialogMessage(String.valueOf(e.getMessage()));
                        dialogInfo.setmSingleText(mContext.getString(R.string.action_close));
                        dialogInfo.setmDialogStyle(1);
                        ZKCustomDialogUtils.show((Activity) mContext, dialogInfo);
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Builds the year, month and day with their unit strings, followed by the weekday name.
     */
    public String convertDate(long mills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(mills);
        int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
        // For 1 to 6 the expression returns the value unchanged, and 7 gives 7, so the Calendar
        // value with Sunday = 1 is used as is.
        day_of_week = (day_of_week % 7 == 0) ? 7 : (day_of_week % 7 + 1 - 1);
        String result = null;
        switch (day_of_week) {
            case 1:
                result = mContext.getString(R.string.sunday);
                break;
            case 2:
                result = mContext.getString(R.string.monday);
                break;
            case 3:
                result = mContext.getString(R.string.tuesday);
                break;
            case 4:
                result = mContext.getString(R.string.wednesday);
                break;

            case 5:
                result = mContext.getString(R.string.thursday);
                break;
            case 6:
                result = mContext.getString(R.string.friday);
                break;
            case 7:
                result = mContext.getString(R.string.saturday);
                break;
        }
        String year = calendar.get(Calendar.YEAR) + mContext.getResources().getString(R.string.date_year);
        // Calendar months start at 0 and the two ints add before string concatenation: March gives
        // 2 + 1 = 3, then "3" plus the month unit.
        String month = calendar.get(Calendar.MONTH) + 1 + mContext.getResources().getString(R.string.date_month);
        String day = calendar.get(Calendar.DAY_OF_MONTH) + mContext.getResources().getString(R.string.date_day);
        return year + month + day + result;
    }

    /**
     * Formats with the default locale and time zone; a new formatter is built on each call.
     */
    public String convertTime(long mills, String format) {
        Date d = new Date(mills);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(d);
    }

    /**
     * Values of zero or less are left out: start only gives "09:00", end only gives "-18:00", both
     * give "09:00-18:00", and neither gives "".
     */
    public String requestTime(long startTime, long endTime, String format) {
        String time = "";
        if (startTime > 0) {
            time += convertTime(startTime, format);
        }
        if (endTime > 0) {
            time += "-" + convertTime(endTime, format);
        }
        return time;
    }

    /**
     * Deletes each checked draft from the database and from the list, then redraws once.
     */
    public void removeSelectedDraft() {
        if (mList != null) {
            DBManager manager = new DBManager(mContext, DraftApproval.class);
            // Going from the end means a removal never shifts the indexes still to be visited.
            for (int i = mList.size() - 1; i >= 0; i--) {
                DraftApproval draftApproval = mList.get(i);
                if (draftApproval.isChecked()) {
                    manager.delete(draftApproval);
                    mList.remove(draftApproval);
                    Log.d("DraftBoxAdapter", "removeSelectedDraft,draftApproval :" + draftApproval);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Clears every flag without notifying, so the checkboxes on screen change only on the next
     * redraw.
     */
    public void cancelAllSelectStatus() {
        if (mList != null) {
            for (DraftApproval item : mList) {
                item.setChecked(false);
            }
        }
    }

    /**
     * Routes by type code; a type other than 1003 to 1007 does nothing, and no dialog opens. 1004
     * is sent as overtime even though getView has no color branch for it.
     */
    private void submitDraft(DraftApproval draftApproval) throws Exception {
        int type = draftApproval.getType();
        if (type == 1003) {
            submitReClockRequset(draftApproval);
        } else if (type == 1004) {
            submitOverWorkRequset(draftApproval);
        } else if (type == 1005) {
            submitTimeOffRequset(draftApproval);
        } else if (type == 1006) {
            submitBusinessTripRequset(draftApproval);
        } else if (type == 1007) {
            submitFieldRequest(draftApproval);
        }
    }

    /**
     * Called only from submitCallback after the server reports success, so the draft is removed
     * from the database and the list together.
     */
    private void removeHasSubmitSuccessDraft(DraftApproval draftApproval) {
        if (mList != null) {
            DBManager manager = new DBManager(mContext, DraftApproval.class);
            manager.delete(draftApproval);
            mList.remove(draftApproval);
            Log.d("DraftBoxAdapter", "removeHasSubmitSuccessDraft, draftApproval" + draftApproval);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Checks every draft and redraws so all checkboxes show as checked.
     */
    public void selectAll() {
        if (mList != null) {
            for (DraftApproval item : mList) {
                item.setChecked(true);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Each submit method casts mContext to Activity for the progress dialog, so the adapter must
     * be built with an Activity; a failed cast is caught by the resend click handler.
     */
    public void submitReClockRequset(final DraftApproval draftApproval) throws Exception {
        ZKCustomDialogUtils.show((Activity)mContext, 0);
        // The re-clock request sends the draft's start time along with the employee, approver,
        // company and reason.
        RequestService.getInstance().signCard(mContext, draftApproval.getEmpId(), draftApproval.getApproveManId(),
                draftApproval.getCmpId(), draftApproval.getReason(),
                draftApproval.getStartTime(), new OperateCallback() {
                    @Override
                    public void done(Map<String, Object> data, IZKException e) {
                        submitCallback(e, draftApproval);
                    }
                });
    }

    public void submitOverWorkRequset(final DraftApproval draftApproval) throws Exception {
        ZKCustomDialogUtils.show((Activity)mContext, 0);
        // Overtime also sends the total minutes along with the start and end times.
        RequestService.getInstance().requestOverTimeWork(mContext,
                draftApproval.getEmpId(),
                draftApproval.getApproveManId(),
                draftApproval.getCmpId(),
                draftApproval.getTotalMinutes(),
                draftApproval.getStartTime(),
                draftApproval.getEndTime(),
                draftApproval.getReason(),
                new OperateCallback() {
                    @Override
                    public void done(Map<String, Object> data, IZKException e) {
                        submitCallback(e, draftApproval);
                    }
                });
    }

    public void submitTimeOffRequset(final DraftApproval draftApproval) throws Exception {
        ZKCustomDialogUtils.show((Activity)mContext, 0);
        // Leave also sends the draft's sub-type.
        RequestService.getInstance().askForLeave(mContext, draftApproval.getEmpId(),
                draftApproval.getApproveManId(),
                draftApproval.getCmpId(),
                draftApproval.getStartTime(),
                draftApproval.getEndTime(),
                draftApproval.getReason(),
                draftApproval.getSubType(),
                new OperateCallback() {
                    @Override
                    public void done(Map<String, Object> data, IZKException e) {
                        submitCallback(e, draftApproval);
                    }
                });
    }

    public void submitBusinessTripRequset(final DraftApproval draftApproval) throws Exception {
        ZKCustomDialogUtils.show((Activity)mContext, 0);
        // A business trip also sends the longitude, latitude and address.
        RequestService.getInstance().requestBusinessTrip(mContext, draftApproval.getEmpId(),
                draftApproval.getApproveManId(),
                draftApproval.getCmpId(),
                draftApproval.getCoordLon(),
                draftApproval.getCoordLat(),
                draftApproval.getAddress(),
                draftApproval.getStartTime(),
                draftApproval.getEndTime(),
                draftApproval.getReason(),
                new OperateCallback() {
                    @Override
                    public void done(Map<String, Object> data, IZKException e) {
                        submitCallback(e, draftApproval);
                    }
                });
    }

    public void submitFieldRequest(final DraftApproval draftApproval) throws Exception {
        ZKCustomDialogUtils.show((Activity)mContext, 0);
        // The field-out request sends the same time range and reason as leave, without a sub-type.
        RequestService.getInstance().requestFiled(mContext, draftApproval.getEmpId(),
                draftApproval.getApproveManId(),
                draftApproval.getCmpId(),
                draftApproval.getStartTime(),
                draftApproval.getEndTime(),
                draftApproval.getReason(),
                new OperateCallback() {
                    @Override
                    public void done(Map<String, Object> data, IZKException e) {
                        submitCallback(e, draftApproval);
                    }
                });
    }

    /**
     * A null exception means success. Any other value closes the progress dialog and shows the
     * exception's message with a close button.
     */
    public void submitCallback(IZKException e, DraftApproval draftApproval) {
        DialogInfo dialogInfo = new DialogInfo();
        if(e == null){
            // Removal comes first, so the listener gets the count after this draft is gone: with
            // three drafts, it receives 2.
            removeHasSubmitSuccessDraft(draftApproval);
            mOnDataChangeListener.onDataRemove(mList.size());
            // The progress dialog opened by the submit method is closed before the result dialog
            // is shown.
            ZKCustomDialogUtils.cancel();
            dialogInfo.setmDialogTitle(mContext.getString(R.string.prompt_warn));
            dialogInfo.setmDialogMessage(mContext.getString(R.string.prompt_submit_success));
            dialogInfo.setmSingleText(mContext.getString(R.string.action_ok));
            dialogInfo.setmDialogStyle(1);
            ZKCustomDialogUtils.show((Activity)mContext, dialogInfo);
        }else{
            ZKCustomDialogUtils.cancel();
            dialogInfo.setmDialogMessage(e.getMessage().toString());
            dialogInfo.setmSingleText(mContext.getString(R.string.action_close));
            dialogInfo.setmDialogStyle(1);
            ZKCustomDialogUtils.show((Activity)mContext, dialogInfo);
        }
    }

    public void setOnDataChangeListener(onDataChangeListener listener) {
        mOnDataChangeListener = listener;
    }
    /**
     * Receives the number of drafts left after one is submitted and removed.
     */
    public interface onDataChangeListener {
        void onDataRemove(int size);
    }


    /**
     * Looks up the row's child views once per inflated view, so rebinding avoids repeated
     * findViewById calls.
     */
    class ViewHolder {
        RelativeLayout timeLayout;
        LinearLayout contentLayout;
        LinearLayout loadLayout;
        TextView commitRequestDate;
        TextView commitRequestTime;
        LinearLayout requestTypeLayout;
        TextView requestType;
        ImageView avatar;
        TextView name;
        TextView type;
        TextView timeDescription;
        TextView reason;
        ImageView state;
        TextView stateText;
        RelativeLayout checkLayout;
        CheckBox checkBtn;
        Button sendAgainBtn;

        public ViewHolder(View view) {
            timeLayout = (RelativeLayout) view.findViewById(R.id.time_layout);
            contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
            loadLayout = (LinearLayout) view.findViewById(R.id.load_layout);
            commitRequestDate = (TextView) view.findViewById(R.id.commit_request_date);
            commitRequestTime = (TextView) view.findViewById(R.id.commit_request_time);
            requestTypeLayout = (LinearLayout) view.findViewById(R.id.request_type_layout);
            requestType = (TextView) view.findViewById(R.id.request_type);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            name = (TextView) view.findViewById(R.id.name);
            type = (TextView) view.findViewById(R.id.type);
            timeDescription = (TextView) view.findViewById(R.id.time_description);
            reason = (TextView) view.findViewById(R.id.reason);
            state = (ImageView) view.findViewById(R.id.state);
            stateText = (TextView) view.findViewById(R.id.state_text);
            checkLayout = (RelativeLayout) view.findViewById(R.id.drafts_check_layout);
            checkBtn = (CheckBox) view.findViewById(R.id.drafts_check_btn);
            sendAgainBtn = (Button) view.findViewById(R.id.draft_send_again_btn);
        }
    }
}
