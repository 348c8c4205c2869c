package com.nortaria.zdtcq;

/**
 * Attribute arrays read by index with obtainStyledAttributes. Index i of each array is the
 * attribute the reading code expects at position i, and the ids must be in ascending order, which
 * holds because res/values/attrs.xml declares these attrs in this same order (aapt numbers attrs
 * in declaration order).
 */
public final class Styleable {
    /** Read by com.nortaria.zdtcq.ui.ColorArcProgressBar.readAttributes. */
    public static final int[] ColorArcProgressBar = {
        R.attr.back_color,      // 0  background colour (not read)
        R.attr.front_color1,    // 1  gradient colour 1
        R.attr.front_color2,    // 2  gradient colour 2
        R.attr.front_color3,    // 3  gradient colour 3
        R.attr.back_width,      // 4  background arc width
        R.attr.front_width,     // 5  progress width
        R.attr.is_need_title,   // 6
        R.attr.is_need_content, // 7  show the value
        R.attr.is_need_unit,    // 8
        R.attr.is_need_dial,    // 9
        R.attr.string_title,    // 10
        R.attr.string_unit,     // 11
        R.attr.total_angle,     // 12 sweep angle
        R.attr.current_value,   // 13
        R.attr.max_value,       // 14
        R.attr.min_value,       // 15
    };

    private Styleable() {
    }
}
