/*
 * Hosts the field-work screens as fragments in one container and switches between them by hiding
 * and showing. Users whose roleFieldId is "app.legwork.manager" get four fragments in two modes,
 * an admin mode (position task and track) and a user mode (field attendance and my field), toggled
 * by right_layout; other users get only the two user-mode fragments and no toggle. The tab buttons
 * set index and onTabClick hides fragments[currentTabIndex] and shows fragments[index], so each
 * index value depends on which array initView built. In admin mode the track tab first opens
 * EmployeeListActivity for a result, and the returned empId opens the track fragment for that
 * employee. Opening with the "notify_arrive_and_sign" extra records the time in preferences and,
 * for managers, starts in field attendance.
 */
package com.dranolix.timecubeapp.activity.field;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranolix.android.api.util.Log;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.activity.addresslist.EmployeeListActivity;
import com.dranolix.timecubeapp.fragment.FieldAttFragment;
import com.dranolix.timecubeapp.fragment.MyFieldFragment;
import com.dranolix.timecubeapp.fragment.PositionTaskFragment;
import com.dranolix.timecubeapp.fragment.PositionTrackFragment;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.TimeUtil;
import com.quanetia.android.dialog.ZKCustomDialogUtils;

import java.util.Date;

public class FieldClockInActivity extends BaseActivity {

	/**
	 * Request code for the employee picker, matched in onActivityResult.
	 */
	public static final int GET_EMP = 1;
	/**
	 * 岗位任务
	 */
	private PositionTaskFragment positionTaskFragment;
	/**
	 * 岗位轨迹
	 */
	private PositionTrackFragment positionTrackFragment;
	/**
	 * 外勤考勤
	 */
	private FieldAttFragment fieldAttFragment;
	
	private MyFieldFragment myFieldFragment;

	/**
	 * 当前所选中的tab下标
	 */
	private int index;
	/**
	 * 当前显示的fragment的下标
	 */
	private int currentTabIndex;

	/**
	 * Managers: [task, track, attendance, my field] at indices 0 to 3; others: [attendance, my
	 * field] at 0 and 1.
	 */
	private Fragment[] fragments;

	/**
	 * 左右顶部按钮图片及文字
	 */
	private ImageView mLeftSwitchImg,mRightSwitchImg;
	private TextView mLeftSwitchText,mRightSwitchText;
	/**
	 * Set in onCreate to 27 when UserService.isAdmin, else 28.
	 */
	public int mFieldReviewerId = 27;
	private RelativeLayout mRightLayout;
	/**
	 * True while a manager is in admin (task and track) mode; right_layout flips it, and it is
	 * always false for other users.
	 */
	private boolean mIsUseAdmin = true;

	private boolean isNotifyArriveAndSign = false;

	@Override
	public int getLayoutId() {
		return R.layout.activity_field_clock_in;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("FieldClockInActivity", "FieldClockInActivity onCreate ");

		if(UserService.isAdmin){
			mFieldReviewerId = 27;
		}else{
			mFieldReviewerId = 28;
		}

		setTitleAndReturnText(getString(R.string.title_activity_field_clock_in), getString(R.string.title_activity_main));
		initView();
	}

	public void initView() {
		mLeftSwitchImg = (ImageView)findViewById(R.id.left_switch_img);
		mRightSwitchImg = (ImageView)findViewById(R.id.right_switch_img);
		mLeftSwitchText = (TextView)findViewById(R.id.left_switch_text);
		mRightSwitchText = (TextView)findViewById(R.id.right_switch_text);
		mRightLayout = (RelativeLayout)findViewById(R.id.right_layout);
		mLeftSwitchImg.setVisibility(View.VISIBLE);

		myFieldFragment = new MyFieldFragment();
		fieldAttFragment = new FieldAttFragment();
		if(UserService.roleFieldId.equals("app.legwork.manager")){
			setRightLayout("");
			positionTaskFragment = new PositionTaskFragment();
			positionTrackFragment = new PositionTrackFragment();

			fragments = new Fragment[] { positionTaskFragment,positionTrackFragment,fieldAttFragment,myFieldFragment };
			FragmentManager fm = getSupportFragmentManager();
			// All four fragments are added in one transaction; a second transaction below chooses
			// which one is visible.
			fm.beginTransaction()
				.add(R.id.fragment_container, positionTaskFragment)
				.add(R.id.fragment_container, positionTrackFragment)
				.add(R.id.fragment_container, fieldAttFragment)
				.add(R.id.fragment_container, myFieldFragment).commit();

			isNotifyArriveAndSign = getIntent().getBooleanExtra("notify_arrive_and_sign", false);
			if(isNotifyArriveAndSign){
				Log.d("isNotifyArriveAndSign", "isNotifyArriveAndSign admin isNotifyArriveAndSign "+isNotifyArriveAndSign);

				// Opening from the notification puts a manager straight into user mode on field
				// attendance (index 2), with the right icon offering the switch back to admin.
				mIsUseAdmin = false;
				setRightImg(R.drawable.nav_ico_switch_admin);
				// The current time is stored as a formatted string under "notify_and_sign_time".
				SharePreferencesManager.putExtra(this, "notify_and_sign_time",
						TimeUtil.DateFormatter.format(new Date(System.currentTimeMillis())));
				mLeftSwitchText.setText(R.string.action_field_att);
				mRightSwitchText .setText(R.string.action_my_field);

				fm.beginTransaction()
					.hide(myFieldFragment)
					.hide(positionTrackFragment)
					.hide(positionTaskFragment)
					.show(fieldAttFragment)
					.commit();
				// currentTabIndex must match the visible fragment so the next onTabClick hides the
				// right one.
				currentTabIndex = 2;
			}else{
				Log.d("isNotifyArriveAndSign", "isNotifyArriveAndSign admin isNotifyArriveAndSign "+isNotifyArriveAndSign);
				mIsUseAdmin = true;
				setRightImg(R.drawable.nav_ico_switch_user);
				mLeftSwitchText.setText(R.string.action_position_task);
				mRightSwitchText .setText(R.string.action_position_track);

				fm.beginTransaction()
					.hide(myFieldFragment)
					.hide(fieldAttFragment)
					.hide(positionTrackFragment)
					.show(positionTaskFragment)
					.commit();
				currentTabIndex = 0;
			}

		}else{
			isNotifyArriveAndSign = getIntent().getBooleanExtra("notify_arrive_and_sign", false);
			Log.d("isNotifyArriveAndSign", "isNotifyArriveAndSign user isNotifyArriveAndSign "+isNotifyArriveAndSign);

			if(isNotifyArriveAndSign){
				SharePreferencesManager.putExtra(this, "notify_and_sign_time",
						TimeUtil.DateFormatter.format(new Date(System.currentTimeMillis())));
			}

			mIsUseAdmin = false;
			mLeftSwitchText.setText(R.string.action_field_att);
			mRightSwitchText .setText(R.string.action_my_field);

			// Non-managers: the left tab is index 0 and the right tab is index 1.
			fragments = new Fragment[] { fieldAttFragment,myFieldFragment };
			FragmentManager fm = getSupportFragmentManager();
			fm.beginTransaction().add(R.id.fragment_container, fieldAttFragment).add(R.id.fragment_container, myFieldFragment)
                .hide(myFieldFragment).show(fieldAttFragment).commit();
			currentTabIndex = 0;

			// The mode toggle is hidden because non-managers have a single mode.
			mRightLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Nothing happens when index already equals currentTabIndex; otherwise the current fragment is
	 * hidden and the target is added if needed, then shown in one commit.
	 */
	public void onTabClick() {
		if (currentTabIndex != index) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction trx = fm.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fragment_container, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		currentTabIndex = index;
	}

	/**
	 * Only valid with the manager array, where index 1 is PositionTrackFragment; the employee id
	 * is set before the switch, and the mode toggle is made visible.
	 */
	public void goToPositionTrack(String empId){
		index = 1;
		((PositionTrackFragment)fragments[index]).setmEmpId(empId);
		mLeftSwitchImg.setVisibility(View.GONE);
		mRightSwitchImg.setVisibility(View.VISIBLE);
		mRightLayout.setVisibility(View.VISIBLE);
		onTabClick();
	}

	@Override
	public void onClick(View v) {
		Log.d("onClick", "onClick act");
		super.onClick(v);
		switch (v.getId()) {
		// Left tab: manager in admin mode goes to 0 (task), manager in user mode to 2
		// (attendance), others to 0 (attendance).
		case R.id.left_switch_layout:
			mLeftSwitchImg.setVisibility(View.VISIBLE);
			mRightSwitchImg.setVisibility(View.GONE);
			if(UserService.roleFieldId.equals("app.legwork.manager")){
				if(mIsUseAdmin){
					index = 0;
				}else{
					index = 2;
				}
			}else{
				index = 0;
			}
			onTabClick();
			break;
		case R.id.right_switch_layout:
			if(UserService.roleFieldId.equals("app.legwork.manager")){
				if(mIsUseAdmin){
					// In admin mode the right tab opens the employee picker instead of switching;
					// the track is shown later from onActivityResult, and break skips the tab
					// image change below.
					Intent intent = new Intent(FieldClockInActivity.this,EmployeeListActivity.class);
					intent.putExtra("isTrackSelect", true);

					startActivityForResult(intent, GET_EMP);
					break;
				}else{
					index = 3;
				}
			}else{
				index = 1;
			}
			mLeftSwitchImg.setVisibility(View.GONE);
			mRightSwitchImg.setVisibility(View.VISIBLE);
			onTabClick();
			break;
		case R.id.left_layout:
			finish();
			break;
		// Flips the manager's mode and lands on the left tab of the new mode (0 or 2), with the
		// left tab image selected.
		case R.id.right_layout:
			Log.d("right_layout", "right_layout");

			if(!mIsUseAdmin){
				mIsUseAdmin = true;
				setRightImg(R.drawable.nav_ico_switch_user);
				mLeftSwitchText.setText(R.string.action_position_task);
				mRightSwitchText .setText(R.string.action_position_track);

				index = 0;
			}else{
				mIsUseAdmin = false;
				setRightImg(R.drawable.nav_ico_switch_admin);
				mLeftSwitchText.setText(R.string.action_field_att);
				mRightSwitchText .setText(R.string.action_my_field);

				index = 2;
			}
			mLeftSwitchImg.setVisibility(View.VISIBLE);
			mRightSwitchImg.setVisibility(View.GONE);
			onTabClick();

			break;
		// Dialog buttons: left closes the screen; right or single only dismisses, and opens
		// location settings when the button is tagged "dialog_gps".
		case R.id.dialog_button_left:
			ZKCustomDialogUtils.cancel();
			finish();
			break;
		case R.id.dialog_button_right:
		case R.id.dialog_button_single:
			ZKCustomDialogUtils.cancel();
			if(v.getTag()!=null && "dialog_gps".equals(v.getTag())){
				turnGPSOn();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		Log.d("onActivityResult", "onActivityResult act="+requestCode);
		// Only RESULT_OK for GET_EMP is handled; a cancelled picker leaves the current tab as it
		// is.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case GET_EMP:
				if(intent != null){
					Bundle bundle = intent.getExtras();
					String empId = bundle.getString("empId");

					goToPositionTrack(empId);;

				}
				break;

			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("FieldClockInActivity", "FieldClockInActivity onResume ");
	}

	/**
	 * Tells whether the screen was opened with the "notify_arrive_and_sign" extra set.
	 */
	public boolean getIsNotifyArriveAndSign(){
		return isNotifyArriveAndSign;
	}

	public void turnGPSOn() {
		// Opens the system location source settings screen.
		startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
}
