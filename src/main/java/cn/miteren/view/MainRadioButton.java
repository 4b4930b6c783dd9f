package cn.miteren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * A tab of the main screen: its icon above its text, with no radio circle.
 */
public class MainRadioButton extends RadioButton {

    public MainRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(null);
        setGravity(Gravity.CENTER);
    }
}
