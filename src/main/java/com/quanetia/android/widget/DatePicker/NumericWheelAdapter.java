/*
 * Wheel adapter over a closed integer range, formatting each value with an optional format string.
 */
package com.quanetia.android.widget.DatePicker;

/**
 * 数字的滚轮适配器，第 index 项为 min + index
 */
public class NumericWheelAdapter implements WheelAdapter {

    private int mMinValue;
    private int mMaxValue;
    /** 显示格式，例如 "%02d"；为空时直接显示数字 */
    private String mFormat;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, null);
    }

    public NumericWheelAdapter(int minValue, int maxValue, String format) {
        this.mMinValue = minValue;
        this.mMaxValue = maxValue;
        this.mFormat = format;
    }

    @Override
    public String getItem(int index) {
        // Indexes outside 0..count-1 give null, which WheelView skips when drawing.
        if (index >= 0 && index < getItemsCount()) {
            int value = mMinValue + index;
            return mFormat != null ? String.format(mFormat, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included: 1..12 gives 12 items.
        return mMaxValue - mMinValue + 1;
    }

    @Override
    public int getMaximumLength() {
        // Longest value in characters, plus one for a minus sign: -5..10 gives "10", length 2,
        // then 3; the format string is not taken into account.
        int max = Math.max(Math.abs(mMaxValue), Math.abs(mMinValue));
        int maxLen = Integer.toString(max).length();
        if (mMinValue < 0) {
            maxLen++;
        }
        return maxLen;
    }
}
