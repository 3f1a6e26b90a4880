package com.zenleMex.checkin.framework.picker;

import android.app.Activity;

/**
 * Option picker over a range of whole numbers, each shown with a unit label ("5分钟").
 */
public class NumberPicker extends OptionPicker {

    public NumberPicker(Activity activity) {
        super(activity);
    }

    /**
     * Options min, min+step, ... up to max, each followed by the label.
     */
    public void setRangeWithLabel(int min, int max, int step, String label) {
        // Replaces any earlier options. For example, 0, 30, 10, "分钟" gives 0分钟 to 30分钟 in four
        // steps. max is included only when the steps land on it exactly.
        options.clear();
        for (int i = min; i <= max; i += step) {
            options.add(i + label);
        }
    }
}
