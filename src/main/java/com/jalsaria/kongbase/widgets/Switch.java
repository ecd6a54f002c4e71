/*
 * Extends the platform Switch, and only on API levels 16 through 19 replaces the track and thumb
 * with the app's drawables. On those levels it also sets a 40 dp minimum width and blank on/off
 * texts. On other levels it behaves as the stock widget.
 */
package com.jalsaria.kongbase.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.jalsaria.kongbase.R;
import com.jalsaria.kongkong.util2.DisplayUtil;

public class Switch extends android.widget.Switch {
    public Switch(Context context) {
        super(context);
        applyCompatStyle(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCompatStyle(context);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCompatStyle(context);
    }

    private void applyCompatStyle(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The drawables match the checked state at construction; setChecked keeps them in step
            // afterwards.
            setTrackResource(isChecked() ? R.drawable.track_switch_on : R.drawable.track_switch);
            setThumbResource(isChecked() ? R.drawable.knob_switch_on : R.drawable.knob_switch);
            setSwitchMinWidth(DisplayUtil.dpToPx(40f));
            setTextOn("");
            setTextOff("");
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Uses the same API range as applyCompatStyle; the platform's toggle also goes through
        // setChecked, so taps swap the drawables too.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setTrackResource(checked ? R.drawable.track_switch_on : R.drawable.track_switch);
            setThumbResource(checked ? R.drawable.knob_switch_on : R.drawable.knob_switch);
        }
    }
}
