package com.lanlatro.epark.view.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * Wheel for picking a value, e.g. the parking duration.
 */
public class NumberPickerView extends NumberPicker {

    /**
     * Only the XML constructor exists, so the view is made by inflating a layout.
     */
    public NumberPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
