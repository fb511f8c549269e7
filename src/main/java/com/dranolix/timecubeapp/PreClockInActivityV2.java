/*
 * Map screen for a GPS pre-clock. On each location fix from mMapCallBack it saves and persists the
 * coordinates, computes the distance to the company and draws position markers with a locally
 * stored photo. It then enables the pre-clock button only when that distance is inside the
 * configured range. Pressing the button sends a pre-sign request with the current coordinates and
 * the user ids, then shows a success or failure dialog; the failure dialog's right button retries
 * through onClick. mCurLat and mCurLng are written by the callback and read by requestPreClock,
 * and mIcon is a cached bitmap released in onDestroy.
 */
package com.dranolix.timecubeapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranolix.android.api.callback.OperateCallback;
import com.dranolix.android.api.exception.IZKException;
import com.dranolix.android.api.util.FilePathManager;
import com.dranolix.android.api.util.Log;
import com.dranolix.android.api.util.SharePreferencesManager;
import com.dranolix.timecubeapp.activity.field.FieldClockInActivity;
import com.dranolix.timecubeapp.services.StatisticsService;
import com.dranolix.timecubeapp.services.UserService;
import com.dranolix.timecubeapp.utils.BitmapUtil;
import com.dranolix.timecubeapp.utils.Constants;
import com.quanetia.android.dialog.ZKCustomDialogUtils;
import com.quanetia.android.dialog.entity.DialogInfo;
import com.quanetia.android.map.activity.MapActivity;
import com.quanetia.android.map.callback.MapCallBack;
import com.quanetia.android.map.entity.MyMarkerOptions;
import com.quanetia.android.map.platform.GaodeMap;
import com.quanetia.android.tool.ZKLocationUtils;

import java.io.File;
import java.util.Map;

public class PreClockInActivityV2 extends MapActivity {

	private static final String TAG = PreClockInActivityV2.class.getSimpleName();
	public RelativeLayout mWarnLayout;
	public TextView mWarnText;
	/**
	 * Stays true until the first location fix moves the camera and places the company marker;
	 * after that it is false.
	 */
	public boolean mIsShowLocation = true;
	/**
	 * Both stay 0.0 until onLocationChanged delivers a fix.
	 */
	private double mCurLat, mCurLng;
	/**
	 * Scaled photo decoded once in getPicFromLocal and reused for every later marker refresh.
	 */
	private Bitmap mIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores the last fix that onLocationChanged persisted as floats into the inherited
		// mPreLat and mPreLng, with 0f when nothing has been saved yet.
		mPreLat = SharePreferencesManager.getFloatExtra(
				getApplicationContext(), Constants.GPS_PRE_LAT, 0f);
		mPreLng = SharePreferencesManager.getFloatExtra(
				getApplicationContext(), Constants.GPS_PRE_LNG, 0f);
        // Centres the map on the company coordinates, routes location events to mMapCallBack and
        // passes the configured valid range.
        initMap(R.layout.activity_gaode_map, UserService.companyLat,UserService.companyLng, mMapCallBack, Config.AttSettingConfig.getGpsAttValidRange());
		AppManager.getInstance().addActivity(this);
		initPreClockView();
	}

	private void initPreClockView() {
		mWarnLayout = (RelativeLayout) getContentView().findViewById(R.id.warn_layout);
		mWarnText = (TextView) getContentView().findViewById(R.id.warn_text);
		mWarnText.setText(R.string.action_do_position);
		// The warning starts visible with the positioning prompt; only isValid hides it once a fix
		// is in range.
		mWarnLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-applies the header texts and back icon every time the screen comes back to the
		// foreground.
		setTopLayout();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Recycling frees the bitmap's pixel memory. Clearing the field means a recycled bitmap is
        // never handed to a marker again.
        if (mIcon != null) {
            mIcon.recycle();
            mIcon = null;
        }
	}

	public void setTopLayout() {
		((TextView) findViewById(R.id.title_text)).setText(R.string.title_activity_pre_clock_in);
		((TextView) findViewById(R.id.return_text)).setText(R.string.title_activity_main);
		((ImageView) findViewById(R.id.left_img)).setImageResource(R.drawable.nav_ico_back);
	}

	/**
	 * The left and single buttons only close the dialog. The right button closes it and opens
	 * field clock-in with the notify_arrive_and_sign extra set to true.
	 */
	public void onDialogClick(View view) {
		switch (view.getId()) {
		case R.id.dialog_button_left:
		case R.id.dialog_button_single:
			Log.d("base dialog", "left");
			ZKCustomDialogUtils.cancel();
			break;
		case R.id.dialog_button_right:
			Log.d("base dialog", "right");
			ZKCustomDialogUtils.cancel();
			Intent i = new Intent(PreClockInActivityV2.this, FieldClockInActivity.class);
			i.putExtra("notify_arrive_and_sign", true);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gps_pre_clock_btn:
			// The button's enabled state, set by isValid, is what decides whether this press is
			// possible.
			Log.d(TAG, "getmDistanceBetweenLat=" + getmDistanceBetweenLat());

			requestPreClock();
			break;
		case R.id.left_layout:
			finish();
			break;
		case R.id.dialog_button_left:
			ZKCustomDialogUtils.cancel();
			break;
		case R.id.dialog_button_right:
			ZKCustomDialogUtils.cancel();
			// A tag of dialog_gps marks the GPS prompt, whose right button turns GPS on. Any other
			// right-button press, such as retry on the failure dialog, sends the request again.
			if (v.getTag() != null && "dialog_gps".equals(v.getTag())) {
				turnGPSOn();
			} else {
				requestPreClock();
			}
			break;
		case R.id.dialog_button_single:
			ZKCustomDialogUtils.cancel();
			break;
		}
	}

	private void preClockFailureDialog(String msg) {
		DialogInfo dialogInfo = new DialogInfo();
		dialogInfo.setmDialogTitle(getString(R.string.preclock_failure));
		dialogInfo.setmDialogMessage(msg);
		dialogInfo.setmLeftText(getString(R.string.action_exit));
		dialogInfo.setmRightText(getString(R.string.action_retry));
		// two-button dialog
		dialogInfo.setmDialogStyle(2);
		ZKCustomDialogUtils.show(PreClockInActivityV2.this, dialogInfo);
	}

	private void preClockSuccessDialog() {
		DialogInfo dialogInfo = new DialogInfo();
		dialogInfo.setmDialogMessage(getString(R.string.preclock_success));
		dialogInfo.setmSingleText(getString(R.string.action_ok));
		// single-button dialog
		dialogInfo.setmDialogStyle(1);
		ZKCustomDialogUtils.show(PreClockInActivityV2.this, dialogInfo);
	}

	public void requestPreClock() {
        try {
            // Opens a dialog, style argument 0, that the callback cancels before showing the
            // result dialog.
            ZKCustomDialogUtils.show(PreClockInActivityV2.this, 0);
            // Argument order is current latitude, an empty string, employee id, current longitude,
            // then company id.
            StatisticsService.getInstance().preSignCard(getApplicationContext(),mCurLat,"",UserService.empId,mCurLng,UserService.companyId,new OperateCallback(){
				@Override
				public void done(Map<String, Object> resultMap, IZKException e) {
					ZKCustomDialogUtils.cancel();
					// A null exception counts as success. Otherwise the exception's message
					// becomes the body of the failure dialog.
					if (e == null) {
						preClockSuccessDialog();
					} else {
						String msg = e.getMessage().toString();
						preClockFailureDialog(msg);
					}

				}
            });
        } catch (Exception e) {
            // Exceptions thrown synchronously by show or preSignCard are only printed.
            e.printStackTrace();
        }

	}

	/**
	 * Adds the markers for the current position to the map.
	 * 
	 * @param lat
	 * @param lng
	 */
	public void locationCallback(double lat, double lng) {

		// First marker: the gps_my_position_bg drawable at index 0 with a vertical anchor of 1.22.
		MyMarkerOptions myPositionBgMarker = new MyMarkerOptions();
		myPositionBgMarker.setmLatitude(lat);
		myPositionBgMarker.setmLongitude(lng);
		myPositionBgMarker.setmAnchor_x(0.5f);
		myPositionBgMarker.setmAnchor_y(1.22f);
		myPositionBgMarker.setmDraggable(true);
		myPositionBgMarker.setmIconResourceId(R.drawable.gps_my_position_bg);
		myPositionBgMarker.setmFixed(false);
		myPositionBgMarker.setmIndex(0);
		mMap.addMarker(myPositionBgMarker);

		// The same options object is reused for a second marker. getPicFromLocal swaps in the
		// photo and sets the anchor to 1.52, and the index becomes 10.
		myPositionBgMarker.setmLatitude(lat);
		myPositionBgMarker.setmLongitude(lng);
		myPositionBgMarker.setmAnchor_x(0.5f);
		myPositionBgMarker.setmDraggable(true);

		getPicFromLocal(myPositionBgMarker);

		myPositionBgMarker.setmFixed(false);
		myPositionBgMarker.setmIndex(10);
		mMap.addMarker(myPositionBgMarker);

		// Only on the first fix: animate to zoom 16 with a duration of 3000, create the company
		// marker, then clear the flag so later fixes leave the camera alone.
		if (true == mIsShowLocation) {
			mMap.animateCamera(lat, lng, 16, 3000);
            mMap.initCompanyMarker();
			mIsShowLocation = false;
		}

        ((GaodeMap)mMap).refreshCompanySignCircle(Config.AttSettingConfig.getGpsAttValidRange());
	}

	public void getPicFromLocal(MyMarkerOptions myPositionBgMarker) {

		// The photo is read from a fixed file name under FilePathManager.picPath.
		String fileName = FilePathManager.picPath + "pre_clock_in_image.jpg";
		File file = new File(fileName);

		if (file.exists()) {
            // Decodes only when nothing is cached, so the file is read once per activity instance
            // even if it changes later.
            if (mIcon == null) {
                Log.d(TAG, "new file exit.");
                BitmapFactory.Options optionsTmp = new BitmapFactory.Options();
                optionsTmp.inJustDecodeBounds = true;
                Bitmap bitmapTmp = BitmapFactory.decodeResource(getResources(),
                        R.drawable.gps_my_position_bg);
                // The target size comes from the gps_my_position_bg drawable, so the photo is
                // scaled to the size of the background marker it sits on.
                int reqWidth = bitmapTmp.getWidth();
                int reqHeight = bitmapTmp.getHeight();
                optionsTmp.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(fileName);
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                mIcon = BitmapUtil.scaleImage(bitmap, reqWidth, reqHeight, width,
                        height);
            }
			myPositionBgMarker.setmIconBitmap(mIcon);
			myPositionBgMarker.setmAnchor_y(1.52f);

		} else {
			Log.d(TAG, "new file not exit.");
			// Without a saved photo the photo drawable is used, with the same 1.52 anchor as the
			// cached icon.
			myPositionBgMarker.setmIconResourceId(R.drawable.photo);
			myPositionBgMarker.setmAnchor_y(1.52f);
		}

	}

	/**
	 * Enables pre-clock only when the company position and the current position are both set (not
	 * 0,0) and the distance is above 0 and below the valid range. Otherwise it shows the
	 * matching warning and disables the button.
	 */
	public void isValid(double curLat, double curLng) {

		// The company counts as unset only when both coordinates are exactly 0.0; for example
		// (0.0, 113.2) counts as set.
		boolean isValidCompanyPosition = (UserService.companyLat != 0.0 || UserService.companyLng != 0.0);
		if (isValidCompanyPosition) {
			boolean isValidLocation = (curLat != 0.0 || curLng != 0.0);
            if (isValidLocation) {
				// The distance was computed in onLocationChanged just before this call. Both
				// bounds are strict: with a range of 300, a distance of 120 enables the button,
				// while 0 or exactly 300 shows the out-of-range prompt.
				boolean isValidLocationRange = (getmDistanceBetweenLat() > 0 && getmDistanceBetweenLat() < Config.AttSettingConfig.getGpsAttValidRange());
				if (isValidLocationRange) {
					mWarnLayout.setVisibility(View.GONE);
					mGpsPreClockBtn.setEnabled(true);
					return;
				} else {
					mWarnText.setText(getString(R.string.prompt_not_location_company_range));
				}
			} else {
				mWarnText.setText(getResources().getString(R.string.prompt_current_task_not));
			}
		} else {
			mWarnText.setText(getResources().getString(R.string.prompt_company_position_not_found));
		}
		// All three failure branches end here, showing the prompt chosen above and disabling the
		// button.
		mWarnLayout.setVisibility(View.VISIBLE);
		mGpsPreClockBtn.setEnabled(false);
	}

    /**
     * Instance field initializers run during construction, before onCreate, so this callback
     * already exists when it is passed to initMap.
     */
    private MapCallBack mMapCallBack = new MapCallBack() {
		@Override
		public void onLocationChanged(double lat, double lng, String address) {

			Log.d(TAG, "onLocationChanged called. lat = " + lat + " ,lng= "
					+ lng + " ,address = " + address);

			// The order matters. isValid reads mDistanceBetweenLat, which must be computed first
			// from the new fix. The persisted values are floats, so only about seven significant
			// digits survive for the next onCreate.
			mCurLat = lat;
			mCurLng = lng;
			SharePreferencesManager.putExtra(getApplicationContext(),
                    Constants.GPS_PRE_LAT, (float) lat);
			SharePreferencesManager.putExtra(getApplicationContext(),
                    Constants.GPS_PRE_LNG, (float) lng);
			mDistanceBetweenLat = mMap.distanceBetweenLat(lat, lng);

			Log.d(TAG, "mDistanceBetweenLat = " + mDistanceBetweenLat);
			if (mGpsPreClockBtn != null) {
				mGpsPreClockBtn.setVisibility(View.VISIBLE);
			}
			locationCallback(lat, lng);
			isValid(lat, lng);
		}

		@Override
		public void locationConnect() {

			Log.d(TAG, "locationConnect called.");

			// Nothing is requested when mMap is null or when mArea is neither 1 nor 2.
			if (mMap != null) {
				android.util.Log.d("mapactivity", "mapactivity locationConnect not null");
				// 1: mainland area (Gaode), 2: abroad (Google)
				if (1 == ZKLocationUtils.mArea) {
					android.util.Log.d("mapactivity", "mapactivity locationConnect iland");
					mMap.requestLocation(mGaodeProvider, mGaodeIntervalTime,
							mGaodeIntervalMeter);
				} else if (2 == ZKLocationUtils.mArea) {
					mMap.requestLocation(mGoogleInterval,
							mGoogleFastestInterval, mGooglePriority);
				}
			}

			Log.d(TAG, "startLocService.");

		}

		// Disconnection is ignored; the markers and button state stay as they were.
		@Override
		public void locationDisconnect() {
		}
	};
}
