/*
 * Binds a list of MyField records to list rows, each showing a small embedded AMap with one marker
 * at the record's coordinates, plus date, clock time, photo, reason and address. getView inflates
 * a row once, attaches a SupportMapFragment to the row's map container and keeps the resulting
 * AMap in the ViewHolder; recycled rows reuse that map, which addMarkersToMap redraws. The adapter
 * is also each map's info-window adapter: a marker's title carries a photo URL that getInfoWindow
 * loads. Tapping that photo shows it full size in mBg inside mParent, and the click listener set
 * in the constructor hides it again.
 */
package com.dranolix.timecubeapp.adapters;

import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dranolix.android.api.field.meta.MyField;
import com.dranolix.timecubeapp.R;
import com.quanetia.android.widget.view.Info;
import com.quanetia.android.widget.view.PhotoView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyFieldAdapter extends BaseAdapter
		implements AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener {

	LayoutInflater mInflater = null;
	ViewGroup mContainer = null;
	Info mInfo;
	AlphaAnimation in;
	AlphaAnimation out;
	FragmentActivity mAct;
	List<MyField> mList;
	static final CameraPosition LUJIAZUI = new CameraPosition.Builder().target(new LatLng(31.238068, 121.501654))
			.zoom(18f).bearing(0).tilt(30).build();

	/**
	 * Shared by every row's map fragment: scrolling, zoom gestures and zoom and scale controls are
	 * off, so each small map stays on the position addMarkersToMap moves it to; the (0,0) target
	 * is only the starting view.
	 */
	AMapOptions aOptions = new AMapOptions().scaleControlsEnabled(false).scrollGesturesEnabled(false)
			.zoomControlsEnabled(false).zoomGesturesEnabled(false)
			.camera(new CameraPosition.Builder().target(new LatLng(0.0, 0.0)).zoom(12f).build());

	FrameLayout mParent;
	ImageView mBg;
	PhotoView mPhotoView;

	public MyFieldAdapter(FragmentActivity act, LayoutInflater inflater, ViewGroup container, List<MyField> list,
			FrameLayout parent, ImageView bg, PhotoView photoView) {
		this.in = new AlphaAnimation(0, 1);
		this.out = new AlphaAnimation(1, 0);
		this.mAct = act;
		this.mList = list;
		this.mInflater = inflater;
		this.mContainer = container;
		this.mParent = parent;
		this.mBg = bg;
		this.mPhotoView = photoView;

		// Tapping the enlarged photo closes the overlay that the photo click in getInfoWindow
		// opens.
		mBg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mParent.setVisibility(View.GONE);
			}
		});

	}

	@Override
	public int getCount() {
		return null != mList ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Null when the list is null or empty; an index past the end still reaches List.get.
		return mList != null && mList.size() > 0 ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mAct).inflate(R.layout.my_field_item, null);
			holder = new ViewHolder(convertView);
			// FragmentTransaction.replace needs the container to have an id, so it is taken from
			// the position at inflation time: the row inflated for position 3 gets 10003.
			holder.smallMapLayout.setId(position + 10000);
			SupportMapFragment aMapFragment = SupportMapFragment.newInstance(aOptions);
			FragmentTransaction fragmentTransaction = mAct.getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(holder.smallMapLayout.getId(), aMapFragment);
			fragmentTransaction.commit();
			// 初始化地图
			try {
				// If map setup throws RemoteException, the trace is printed and holder.map stays
				// null for this row.
				MapsInitializer.initialize(this.mAct.getApplicationContext());
				AMap map = aMapFragment.getMap();
				// Registering this adapter sends every marker's info window on this map through
				// getInfoWindow below.
				map.setOnInfoWindowClickListener(this);
				map.setInfoWindowAdapter(this);
				holder.map = map;
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int listSize = mList.size();
		if (null != mList && listSize > 0) {
			if (position < listSize) {
				MyField myField = mList.get(position);
				Log.d("myField", "myField lat=" + myField.getCoorWeft() + ",lng=" + myField.getCoorLongitude());
				aOptions.camera(new CameraPosition.Builder()
						.target(new LatLng(myField.getCoorWeft(), myField.getCoorLongitude())).zoom(12).build());
				// Redraws the reused map for this record, whichever record the recycled row showed
				// before.
				addMarkersToMap(holder.map, myField);
				holder.time.setText(convertDate(myField.getCommitDate()));

				Date date = new Date(myField.getCommitDate());
				// 24-hour pattern in the default time zone, so a commit at 2:05 pm shows 14:05.
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
				holder.clockText.setText(sdf.format(date).toString());
				myField.getEmpPhotoUrl();

				// update img
				ImageLoader.getInstance().displayImage(myField.getEmpPhotoUrl(), holder.photoImg);

				// update msg
				holder.draftsText.setText(myField.getReason());
				holder.addressText.setText(myField.getAddress());
			}
		}
		return convertView;
	}

	// 添加marker
	private void addMarkersToMap(AMap map, MyField myField) {
		// The map travels with the recycled row, so without clearing it the markers of earlier
		// records would stay.
		map.clear();
		map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
				.target(new LatLng(myField.getCoorWeft(), myField.getCoorLongitude())).zoom(12).build()));
		// The photo URL is stored as the marker title so getInfoWindow can load it; the 0.5/0.5
		// anchor centres the icon on the point.
		Marker marker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
				.position(new LatLng(myField.getCoorWeft(), myField.getCoorLongitude()))
				.title(myField.getPhotoUrl())
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.gps_my_position_dot)).draggable(true)
				.period(10));
		if (marker != null) {
			marker.showInfoWindow();
		}

	}

	/**
	 * Caches the row's views and its AMap, so recycled rows skip findViewById and keep their map
	 * fragment.
	 */
	class ViewHolder {
		TextView time, addressText, clockText, draftsText;
		RelativeLayout smallMapLayout;
		ImageView photoImg;
		AMap map;

		public ViewHolder(View view) {
			smallMapLayout = (RelativeLayout) view.findViewById(R.id.small_map_layout);
			time = (TextView) view.findViewById(R.id.time);
			photoImg = (ImageView) view.findViewById(R.id.photo_img);
			addressText = (TextView) view.findViewById(R.id.address_text);
			clockText = (TextView) view.findViewById(R.id.clock_text);
			draftsText = (TextView) view.findViewById(R.id.drafts_text);
		}
	}

	/** 根据时间返回当前时间及星期 */
	public String convertDate(long mills) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mills);

		// Calendar numbers Sunday 1 through Saturday 7; % 7 turns Saturday into 0, which the
		// branch sets back to 7, so every day keeps its 1 to 7 number.
		int day_of_week = calendar.get(Calendar.DAY_OF_WEEK) % 7;
		if ((calendar.get(Calendar.DAY_OF_WEEK) % 7) == 0) {
			day_of_week = 7;
		} else {
			day_of_week = calendar.get(Calendar.DAY_OF_WEEK) % 7;
		}
		String week = null;
		switch (day_of_week) {
		case 1:
			week = mAct.getString(R.string.sunday);
			break;
		case 2:
			week = mAct.getString(R.string.monday);
			break;
		case 3:
			week = mAct.getString(R.string.tuesday);
			break;
		case 4:
			week = mAct.getString(R.string.wednesday);
			break;
		case 5:
			week = mAct.getString(R.string.thursday);
			break;
		case 6:
			week = mAct.getString(R.string.friday);
			break;
		case 7:
			week = mAct.getString(R.string.saturday);
			break;
		}
		String year = calendar.get(Calendar.YEAR) + mAct.getResources().getString(R.string.date_year);
		// Calendar months start at 0, so January becomes 1.
		String month = (calendar.get(Calendar.MONTH) + 1) + mAct.getResources().getString(R.string.date_month);
		String day = calendar.get(Calendar.DAY_OF_MONTH) + mAct.getResources().getString(R.string.date_day);

		return year + month + day + week;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public View getInfoWindow(final Marker marker) {
		// A fresh view is inflated on each call, and marker.setObject keeps its ImageView on the
		// marker.
		View view = LayoutInflater.from(mAct).inflate(R.layout.window_take_photo, null);
		ImageView img = (ImageView) view.findViewById(R.id.address_photo);
		ImageLoader.getInstance().displayImage(marker.getTitle(), img);
		marker.setObject(img);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loads the same URL into the full-size mBg and shows mParent; the listener on mBg
				// hides it again.
				ImageLoader.getInstance().displayImage(marker.getTitle(), mBg);
				mParent.setVisibility(View.VISIBLE);
			}
		});
		return view;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}
	
}
