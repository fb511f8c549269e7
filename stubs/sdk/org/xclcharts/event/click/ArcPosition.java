/*
 * Stand-in for the xclcharts ArcPosition (the chart library is not served by any registry): the
 * ring sector one slice was drawn in, so a touch point can be matched to its slice.
 */
package org.xclcharts.event.click;

public class ArcPosition {
    private final int mDataID;
    private final float mCenterX;
    private final float mCenterY;
    private final float mInnerRadius;
    private final float mRadius;
    private final float mStartAngle;
    private final float mSweepAngle;

    /**
     * @param dataID index of the slice in the chart's data source
     * @param startAngle degrees clockwise from three o'clock, as Canvas.drawArc takes them
     */
    public ArcPosition(int dataID, float centerX, float centerY, float innerRadius, float radius,
                       float startAngle, float sweepAngle) {
        mDataID = dataID;
        mCenterX = centerX;
        mCenterY = centerY;
        mInnerRadius = innerRadius;
        mRadius = radius;
        mStartAngle = startAngle;
        mSweepAngle = sweepAngle;
    }

    public int getDataID() {
        return mDataID;
    }

    /** Whether (x, y) lies on the ring between the two radii and inside the sector's angles. */
    public boolean contains(float x, float y) {
        double dx = x - mCenterX;
        double dy = y - mCenterY;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (distance < mInnerRadius || distance > mRadius) {
            return false;
        }
        double angle = Math.toDegrees(Math.atan2(dy, dx));
        double offset = ((angle - mStartAngle) % 360 + 360) % 360;
        return offset < mSweepAngle;
    }
}
