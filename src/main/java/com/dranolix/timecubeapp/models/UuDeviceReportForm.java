/*
 * Holds the summary rows and detail rows of one device report and gives null-tolerant helpers over
 * them. getUuSummaryData picks the first summary row. isMissData reports whether either list is
 * absent or empty. print dumps both lists to the log between separator lines. The lists are kept
 * by reference exactly as passed in or set, so later changes the caller makes to them show through
 * the getters.
 */
package com.dranolix.timecubeapp.models;

import com.dranolix.timecubeapp.database.UuDetailData;
import com.dranolix.timecubeapp.database.UuSummaryData;
import com.quanetia.android.tool.ZKLog;

import java.util.List;

public class UuDeviceReportForm {

    private static final String TAG = "UuDeviceReportForm";

    private List<UuSummaryData> mUuSummaryDataList;
    private List<UuDetailData> mDetailDataList;

    public UuDeviceReportForm(List<UuSummaryData> summaryDataList, List<UuDetailData> detailDataList) {
        this.mUuSummaryDataList = summaryDataList;
        this.mDetailDataList = detailDataList;
    }

    public List<UuSummaryData> getUuSummaryDataList() {
        return mUuSummaryDataList;
    }

    /**
     * Returns element 0 of the summary list, or null when the list is null or empty; with three
     * summary rows the first is returned and the other two are ignored here.
     */
    public UuSummaryData getUuSummaryData() {
        UuSummaryData uuSummaryData = null;
        if (mUuSummaryDataList != null && mUuSummaryDataList.size() > 0) {
            uuSummaryData = mUuSummaryDataList.get(0);
        }
        return uuSummaryData;
    }

    public void setUuSummaryDataList(List<UuSummaryData> uuSummaryDataList) {
        this.mUuSummaryDataList = uuSummaryDataList;
    }

    public List<UuDetailData> getDetailDataList() {
        return mDetailDataList;
    }

    public void setDetailDataList(List<UuDetailData> detailDataList) {
        this.mDetailDataList = detailDataList;
    }

    @Override
    public String toString() {
        return "UuDeviceReportForm{" +
                "mUuSummaryDataList=" + mUuSummaryDataList +
                ", mDetailDataList=" + mDetailDataList +
                '}';
    }

    /**
     * Each element is logged at debug level through its own toString. A null list is logged as an
     * error instead of throwing, so print works on a form where only one list was filled.
     */
    public void print() {
        ZKLog.d(TAG, "print: -------------------------------------------------------------");
        if (mUuSummaryDataList != null) {
            for (UuSummaryData uuSummaryData: mUuSummaryDataList) {
                ZKLog.d(TAG, uuSummaryData.toString());
            }
        } else {
            ZKLog.e(TAG, "mSummaryData is null");
        }
        ZKLog.d(TAG, "print: -------------------------------------------------------------");
        if (mDetailDataList != null) {
            for (UuDetailData uuDetailData: mDetailDataList) {
                ZKLog.d(TAG, uuDetailData.toString());
            }
        } else {
            ZKLog.e(TAG, "mDetailDataList is null");
        }
        ZKLog.d(TAG, "print: -------------------------------------------------------------");
    }

    /**
     * True when either list is null or has zero elements; a form with two summary rows and an
     * empty detail list therefore counts as missing data.
     */
    public boolean isMissData() {
        if (mDetailDataList == null || mUuSummaryDataList == null || mDetailDataList.size() == 0 || mUuSummaryDataList.size() == 0) {
            return true;
        }
        return false;
    }
}
