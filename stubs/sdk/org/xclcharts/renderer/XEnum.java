/*
 * Stand-in for the xclcharts XEnum (the chart library is not served by any registry): only the
 * two choices its callers pass to DountChart.
 */
package org.xclcharts.renderer;

public class XEnum {

    /** Where a slice's label is drawn: in the middle of the ring, or just outside it. */
    public enum SliceLabelStyle {
        INSIDE, OUTSIDE
    }

    /** Which positions DountChart keeps for click lookup: every slice drawn. */
    public enum LabelSaveType {
        ALL
    }
}
