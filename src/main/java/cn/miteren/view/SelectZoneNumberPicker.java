package cn.miteren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

public class SelectZoneNumberPicker extends NumberPicker {

    public SelectZoneNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows these values from the first on. The old values are dropped before the range changes,
     * so a longer or shorter list never meets a range that does not fit it.
     */
    public void setMyselfDisplayedValues(String[] values) {
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(0);
    }
}
