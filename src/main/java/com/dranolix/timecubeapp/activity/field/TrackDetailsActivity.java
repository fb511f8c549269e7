/*
 * Shows one day's track as a list. onCreate reads the points and the status text from the intent.
 * buildRows walks the points once and fills two parallel lists, mRows and mStayMinutes, which the
 * adapter reads by the same position. A run of stop points becomes one row that holds the run's
 * first point, and nextAfterStop supplies where the run ends and when.
 */
package com.dranolix.timecubeapp.activity.field;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dranolix.android.api.field.meta.Track;
import com.dranolix.timecubeapp.BaseActivity;
import com.dranolix.timecubeapp.R;
import com.dranolix.timecubeapp.adapters.CommonAdapter;
import com.dranolix.timecubeapp.models.TrackDetailHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 轨迹详情：岗位轨迹当天的定位点（extra "track_details_list"）按时间列出时间、开始/停留/移动/结束和地点，
 * 连续的停留点合为一行，停留到下一个不是停留的点为止；上方是当天的轨迹状态（extra "track_details_task_status_view"）。
 */
public class TrackDetailsActivity extends BaseActivity {

	private List<Track> mTracks;
	/** 列表的行，及每行停留的分钟数 */
	private List<Track> mRows = new ArrayList<Track>();
	/**
	 * Always the same length as mRows, since buildRows adds to both together.
	 */
	private List<Long> mStayMinutes = new ArrayList<Long>();

	@Override
	public int getLayoutId() {
		return R.layout.activity_track_details;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleAndReturnText(getString(R.string.field_track_details), getString(R.string.action_position_track));
		mTracks = (List<Track>) getIntent().getSerializableExtra("track_details_list");
		// A missing extra gives an empty list, so the screen shows only the status line.
		if (mTracks == null) {
			mTracks = new ArrayList<Track>();
		}
		((TextView) findViewById(R.id.track_details_status)).setText(getIntent().getStringExtra("track_details_task_status_view"));
		buildRows();
		((ListView) findViewById(R.id.track_details_listview)).setAdapter(new CommonAdapter<Track>(this, mRows, R.layout.track_details_item) {
			@Override
			protected void getView(int position, ViewHolder holder, ViewGroup parent) {
				Track track = getItem(position);
				TextView time = holder.getView(R.id.track_details_time);
				TextView kind = holder.getView(R.id.track_details_kind);
				TextView place = holder.getView(R.id.track_details_place);
				// getLocalTime is in milliseconds (buildRows divides differences of it by 60000)
				// and is formatted in the device's default time zone.
				time.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(track.getLocalTime()));
				String kindText = kindText(track);
				// Only stop rows can have a nonzero stay; a stay under one minute truncates to 0
				// and shows no minutes text.
				if (mStayMinutes.get(position) > 0) {
					kindText += " " + getString(R.string.field_stay_minutes, mStayMinutes.get(position));
				}
				kind.setText(kindText);
				// The coordinate fallback uses five decimals and Locale.US, so the decimal point
				// is a dot whatever the device locale.
				place.setText(!TextUtils.isEmpty(track.getLocName()) ? track.getLocName()
						: String.format(Locale.US, "%.5f, %.5f", track.getLocLatitude(), track.getLocLongtitude()));
			}
		});
	}

	private void buildRows() {
		for (int i = 0; i < mTracks.size(); i++) {
			Track track = mTracks.get(i);
			long stay = 0;
			if (track.getEventType() == FieldConstants.LocEventType_Stop) {
				TrackDetailHelper next = nextAfterStop(i);
				// Example: stops at 10:00 and 10:10 followed by a move at 10:25 give one row for
				// the 10:00 point with 1500000 ms / 60000 = 25 minutes; integer division drops the
				// seconds.
				stay = (next.getmMobileTime() - track.getLocalTime()) / 60000;
				// Skips the rest of the run, so the loop's i++ lands on the first non-stop point,
				// or past the end when the track ends stopped.
				i = next.getmNextIndex() - 1;
			}
			mRows.add(track);
			mStayMinutes.add(stay);
		}
	}

	/**
	 * The first point after the stop at index that is not a stop, and the time the stay ends: that
	 * point's time, or the last point's when the track ends stopped.
	 */
	private TrackDetailHelper nextAfterStop(int index) {
		int next = index + 1;
		while (next < mTracks.size() && mTracks.get(next).getEventType() == FieldConstants.LocEventType_Stop) {
			next++;
		}
		// When next equals the size, the index is clamped to the last point, so a trailing run
		// lasts until its own last point.
		long time = mTracks.get(Math.min(next, mTracks.size() - 1)).getLocalTime();
		return new TrackDetailHelper(next, time);
	}

	private String kindText(Track track) {
		// The start and end flags win over the event type, so a stop point flagged as start reads
		// as start; any other combination gives empty text.
		if (track.getLocFlag() == FieldConstants.LocFlagType_Start) {
			return getString(R.string.prompt_start);
		} else if (track.getLocFlag() == FieldConstants.LocFlagType_End) {
			return getString(R.string.prompt_end);
		} else if (track.getEventType() == FieldConstants.LocEventType_Stop) {
			return getString(R.string.prompt_stop);
		} else if (track.getEventType() == FieldConstants.LocEventType_Move) {
			return getString(R.string.field_move);
		}
		return "";
	}
}
