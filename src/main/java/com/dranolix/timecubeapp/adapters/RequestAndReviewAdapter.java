/*
 * Binds Message records to rows of the request_and_review_item layout through the inherited
 * CommonAdapter, which supplies the holder, context and data list. Each row gets a left-strip
 * colour chosen by message code, a state icon and text picked by approval status, and the sender's
 * avatar, name and message. It also gets a formatted time and a dot shown while the message status
 * is 0.
 */
package com.dranolix.timecubeapp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.database.Message;
import com.dranolix.timecubeapp.utils.ZKTools;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * @describe 请假审批adapter
 */
public class RequestAndReviewAdapter extends CommonAdapter<Message> {
	/**
	 * Picked by approval status; each index pairs with the icon at the same index in the array
	 * below.
	 */
	public static final int[] STR_STATUS_REQUEST_AND_REVIEW_ARRAY = { R.string.action_request_wait,
			R.string.action_request_pass, R.string.action_request_deny };
	public static final int[] ICON_STATUS_REQUEST_AND_REVIEW_ARRAY = { R.drawable.request_ico_wait_review,
			R.drawable.request_ico_agree, R.drawable.request_ico_reject };

	/**
	 * Message code to row colour; codes missing from the map get the layout's own colour, so a
	 * recycled row does not keep its old colour.
	 */
	public static Map<Integer, Integer> mColorMap = new Hashtable<Integer, Integer>();

	static {
		// Codes 2003 and 3005 share a colour; a lookup by any code not put here returns null.
		mColorMap.put(2003, R.color.sign_card);
		mColorMap.put(3005, R.color.sign_card);
		mColorMap.put(3002, R.color.overwork);
		mColorMap.put(3001, R.color.time_off);
		mColorMap.put(3004, R.color.business_trip);
		mColorMap.put(3007, R.color.field_out);
	}

	/**
	 * @describe 请假审批adapter传入参数
	 * @param context
	 * @param list
	 */
	public RequestAndReviewAdapter(Context context, List<Message> list) {
		super(context, list, R.layout.request_and_review_item);
	}

	@Override
	protected void getView(int position, ViewHolder holder, ViewGroup parent) {
		Message message = getData().get(position);
		TextView mLeftText = (TextView) holder.getView(R.id.request_and_review_left_text);
		TextView mNameText = (TextView) holder.getView(R.id.request_and_review_title_name);
		TextView mTimeText = (TextView) holder.getView(R.id.request_and_review_time_txt);
		ImageView mNewsDotImg = (ImageView) holder.getView(R.id.request_and_review_news_reddot);
		ImageView mIconImg = (ImageView) holder.getView(R.id.request_and_review_icon);
		ImageView mStatusImg = (ImageView) holder.getView(R.id.request_and_review_status_icon);
		TextView mStatusText = (TextView) holder.getView(R.id.request_and_review_status);
		RelativeLayout mLeftLayout = (RelativeLayout) holder.getView(R.id.request_and_review_left_layout);

		// The code is autoboxed for the lookup, and a null result takes the else branch.
		Integer colorId = mColorMap.get(message.getMsgCode());
		if (colorId != null) {
			mLeftLayout.setBackgroundColor(mContext.getResources().getColor(colorId));
		} else {
			mLeftLayout.setBackgroundResource(R.color.normal_signin);
		}

		// Status must be 0, 1 or 2: status 1 gives the second string and the second icon, and any
		// other value throws ArrayIndexOutOfBoundsException.
		mStatusText.setText(STR_STATUS_REQUEST_AND_REVIEW_ARRAY[message.getApproveStatus()]);
		mStatusImg.setImageResource(ICON_STATUS_REQUEST_AND_REVIEW_ARRAY[message.getApproveStatus()]);

		ImageLoader.getInstance().displayImage(message.getFromEmpPhotoPath(), mIconImg);
		mLeftText.setText(message.getMessage());
		mNameText.setText(message.getFromName());
		mTimeText.setText(ZKTools.convertDate(mContext, message.getTime()));
		// INVISIBLE rather than GONE keeps the dot's space, so the row layout is the same whatever
		// the status.
		mNewsDotImg.setVisibility(message.getStatus() == 0 ? View.VISIBLE : View.INVISIBLE);
	}

}
