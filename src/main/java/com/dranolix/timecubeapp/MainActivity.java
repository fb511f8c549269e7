/*
 * Main screen of the app. It builds a navigation drawer with its toggle and sends every menu, view
 * or drawer id through onFunction, which either opens the matching activity or runs a clock task
 * that shows a result dialog. The toggle is created in initDrawer during onCreate. It must exist
 * before the other lifecycle and menu callbacks use it.
 */
package com.dranolix.timecubeapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dranolix.timecubeapp.activity.addresslist.EmployeeListActivity;
import com.dranolix.timecubeapp.activity.approval.RequestReviewActivity;
import com.dranolix.timecubeapp.activity.field.FieldClockInActivity;
import com.dranolix.timecubeapp.activity.setting.SettingsActivity;
import com.dranolix.timecubeapp.adapters.DrawerMenuListAdaptor.DrawerListItem;

import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends Activity {

	private TextView mTitleText;
	private DrawerLayout mDrawer;
	private ExpandableListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// initDrawer has to run here because onPostCreate, onConfigurationChanged and
		// onOptionsItemSelected all call methods on mDrawerToggle, and a null toggle would throw a
		// NullPointerException there.
		initDrawer();
		createLeaderBoardChart();
		createAttendanceStatisticsChart();
	}

	/**
	 * when using ActionBarDrawerToggle, this method is necessary.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the restored state is applied, so the drawer indicator matches whether the
		// drawer is open or closed.
		mDrawerToggle.syncState();
	}

	/**
	 * when using ActionBarDrawerToggle, this method is necessary.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle returns true when the item is the drawer icon in the action bar, so that tap
		// is consumed before any id routing happens.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		int id = item.getItemId();
		// The settings action is consumed without navigating anywhere; the settings screen is
		// opened through the R.id.setting case in onFunction instead.
		if (id == R.id.action_settings) {
			return true;
		}

		// All remaining ids go through the same routing as view clicks. An id with no matching
		// case does nothing there, and the call then falls through to the default handling.
		onFunction(id);

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Uses the clicked view's id as the key, so a view whose id matches a case in onFunction
	 * behaves like the matching menu or drawer entry.
	 */
	public void onClick(View view) {
		int id = view.getId();
		onFunction(id);
	}

	/**
	 * Maps resource ids to destinations. Each matching case except wifi_clock starts one activity;
	 * wifi_clock runs a ClockTask instead. Ids with no case are ignored.
	 */
	void onFunction(int id) {
		switch (id) {
		case R.id.attendance_record:
			startActivity(new Intent(this, AttendanceRecordActivity.class));
			break;
		case R.id.coming_feature:
			startActivity(new Intent(this, ComingFeatureActivity.class));
			break;
		case R.id.contact_book:
			startActivity(new Intent(this, EmployeeListActivity.class));
			break;
		case R.id.setting:
			startActivity(new Intent(this, SettingsActivity.class));
			break;
		case R.id.chart_leader_board:
			startActivity(new Intent(this, LeaderBoardActivity.class));
			break;
		case R.id.chart_attendance_statistics:
			startActivity(new Intent(this, AttendanceStatisticsActivity.class));
			break;
		case R.id.wifi_clock:{
			// A new task is created on every click because an AsyncTask instance can be executed
			// only once.
			new ClockTask().execute();
		}break;
		case R.id.pre_clock:
			startActivity(new Intent(this, PreClockInActivityV2.class));
			break;
		case R.id.field_clock:
			startActivity(new Intent(this, FieldClockInActivity.class));
			break;
		case R.id.request_review:
			startActivity(new Intent(this, RequestReviewActivity.class));
			break;
		}
	}

	private void initDrawer() {
		mTitleText = (TextView) findViewById(R.id.title_text);
		mTitleText.setText(R.string.title_activity_main);

		mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ExpandableListView) findViewById(R.id.left_drawer);

		// The anonymous subclass re-syncs the indicator and invalidates the options menu on every
		// open and close, so onCreateOptionsMenu runs again for the new drawer state.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer,
				R.drawable.ic_drawer, R.string.open_drawer,
				R.string.close_drawer) {

			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				mDrawerToggle.syncState();
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				mDrawerToggle.syncState();
				invalidateOptionsMenu();
			}
		};
		mDrawerToggle.setHomeAsUpIndicator(R.drawable.ic_drawer);
		mDrawerToggle.setDrawerIndicatorEnabled(true);

		// Registering the toggle as the listener is what sends the open and close events to the
		// overrides above.
		mDrawer.setDrawerListener(mDrawerToggle);
		mDrawer.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		// Builds one group, the main entry under R.id.main, with eight leaf children. Each leaf
		// passes null as its child list and carries an id that has a case in onFunction.
		ArrayList<DrawerListItem> drawerList = new ArrayList<DrawerListItem>();
		// Main
		ArrayList<DrawerListItem> children = new ArrayList<DrawerListItem>();
		children.add(new DrawerListItem(getString(R.string.wifi_check),
				R.id.wifi_clock, null));
		children.add(new DrawerListItem(getString(R.string.title_activity_field_clock_in),
				R.id.field_clock, null));
		children.add(new DrawerListItem(getString(R.string.title_activity_pre_clock_in),
				R.id.pre_clock, null));
		children.add(new DrawerListItem(getString(R.string.title_activity_request_review),
				R.id.request_review, null));
		children.add(new DrawerListItem(getString(R.string.title_activity_leader_board),
				R.id.chart_leader_board, null));
		children.add(new DrawerListItem(getString(R.string.title_activity_attendance_record),
				R.id.attendance_record, null));
		children.add(new DrawerListItem(getString(R.string.title_activity_attendance_statistics),
				R.id.chart_attendance_statistics, null));
		children.add(new DrawerListItem(getString(R.string.title_activity_coming_feature),
				R.id.coming_feature, null));

		DrawerListItem mainItem = new DrawerListItem(
				getString(R.string.title_activity_main), R.id.main, children);
		drawerList.add(mainItem);

	}

	private void createLeaderBoardChart() {

	}

	private void createAttendanceStatisticsChart() {

	}

	/**
	 * An inner, non-static class, so it can use MainActivity.this and its resources when building
	 * dialogs. onPostExecute runs on the UI thread, and since doInBackground returns true, it
	 * takes the success branch.
	 */
	public class ClockTask extends AsyncTask<Void, Void, Boolean> {

		ClockTask() {
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (success) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						MainActivity.this);
				dialog.setTitle(R.string.clock_success);
				// The current Date is passed as the format argument of the clock_success_message
				// string resource.
				String message = getResources().getString(R.string.clock_success_message,new Date());
				dialog.setMessage(message);
				// A null listener means the OK button only dismisses the dialog.
				dialog.setPositiveButton(R.string.action_ok, null);
				dialog.show();
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						MainActivity.this);
				dialog.setTitle(R.string.clock_failure);
				dialog.setMessage(R.string.clock_failure_message);
				dialog.setPositiveButton(R.string.action_ok, null);
				dialog.show();
			}
		}

	}
}
