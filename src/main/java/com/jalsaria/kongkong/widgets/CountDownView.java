/*
 * Row of count-down cells for days, hours, minutes and seconds, each a number box followed by its
 * unit label, built once from XML attributes. The constructor reads colors, background, text size
 * and a bit mask of units to show, then createItems inflates the four pairs, styles them, collects
 * the number views in unit order and hides pairs whose mask bit is clear.
 */
package com.jalsaria.kongkong.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaria.kongkong.util2.DisplayUtil;

import java.util.ArrayList;

public class CountDownView extends LinearLayout {

    /**
     * Bit 0 is days, bit 1 hours, bit 2 minutes, bit 3 seconds; 0xF shows all four.
     */
    private int containsMask = 0xF;
    private ArrayList<TextView> textViews = new ArrayList<>();
    private OnCountDownListener listener;
    private long displayOffsetMills = 0;

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
        if (t != null) {
            int countTextColor = t.getColor(R.styleable.CountDownView_countTextColor, 0);
            int labelTextColor = t.getColor(R.styleable.CountDownView_labelTextColor, 0);
            int countBg = t.getResourceId(R.styleable.CountDownView_countBgRes, -1);
            // Unset colors default to 0, fully transparent; a missing background id stays -1 and
            // is skipped in createItems; text size falls back to 14 sp converted to pixels.
            float textSize = t.getDimensionPixelSize(R.styleable.CountDownView_textSize, (int) DisplayUtil.spToPx(14.0F));

            // The mask must be read before createItems, which consults it for each unit.
            containsMask = t.getInt(R.styleable.CountDownView_contains, 0xF);

            t.recycle();

            // Unit labels in Chinese for day, hour, minute and second, in mask bit order.
            String[] labels = new String[]{
                    "天", "时", "分", "秒"
            };
            createItems(context, labels, countTextColor, labelTextColor, countBg, textSize);

            setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * create the whole view
     */
    private void createItems(Context context, String[] labels, int countColor, int labelColor, int countBg, float textSize) {
        int size = labels.length;
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < size; i++) {
            String label = labels[i];
            inflater.inflate(R.layout.count_down_item, this, true);
            // Indexing assumes each inflation appends exactly two children, number then label, so
            // unit i sits at children 2i and 2i+1.
            TextView count = (TextView) getChildAt(2 * i);
            TextView label_ = (TextView) getChildAt(2 * i + 1);

            count.setText("00");
            count.setTextColor(countColor);
            if (-1 != countBg)
                count.setBackgroundResource(countBg);
            count.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            ViewGroup.LayoutParams lp = count.getLayoutParams();
            lp.width = DisplayUtil.dpToPx(18);
            lp.height = DisplayUtil.dpToPx(18);
            count.setLayoutParams(lp);

            label_.setText(label);
            label_.setTextColor(labelColor);
            label_.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            ViewGroup.LayoutParams lp1 = label_.getLayoutParams();
            lp1.width = DisplayUtil.dpToPx(18);
            lp1.height = DisplayUtil.dpToPx(18);
            label_.setLayoutParams(lp1);

            // Hidden units are added too, so textViews indexes 0 to 3 map to days through seconds.
            textViews.add(count);

            // hide the units whose bit is not set in the mask
            if ((containsMask >> i & 0x1) == 0) {
                count.setVisibility(GONE);
                label_.setVisibility(GONE);
            }
        }
    }

    public void setDisplayOffsetMills(long offset) {
        this.displayOffsetMills = offset;
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        this.listener = listener;
    }


    public static interface OnCountDownListener {
    }
}
