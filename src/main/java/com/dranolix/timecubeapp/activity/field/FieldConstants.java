/*
 * Integer codes used by field-work location handling, grouped by name prefix: location flag types,
 * location event types, track status, and track statistic kinds.
 */
package com.dranolix.timecubeapp.activity.field;

public class FieldConstants {
	
	/**
	 * Flag types are negative for task address, task end address and not-tracked entries, and
	 * positive for start, end and other.
	 */
	public final static int LocFlagType_TaskAddr = -1;
	public final static int LocFlagType_TaskEndAddr = -2;
	public final static int LocFlagType_TaskNotTrack = -3;
	public final static int LocFlagType_Start = 1;
	public final static int LocFlagType_End = 2;
	public final static int LocFlagType_Other = 9;
	
	public final static int LocEventType_Exception = -1;
	public final static int LocEventType_Normal = 10;
	public final static int LocEventType_Move = 3;
	public final static int LocEventType_Stop = 4;
	
	/**
	 * TrackStatus_Normal and LocEventType_Normal share the value 10, so a value alone does not
	 * show which group it belongs to.
	 */
	public final static int TrackStatus_Normal = 10;	
	public final static int TrackStatus_GpsOff = -2;
	
	public final static int TrackStatistic_NormalTrack = 0;
	public final static int TrackStatistic_Empty = 1;
	public final static int TrackStatistic_TrackNotFull = 3;
	public final static int TrackStatistic_NoTask = 5;
}
