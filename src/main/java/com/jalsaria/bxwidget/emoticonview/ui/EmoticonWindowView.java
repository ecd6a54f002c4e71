/*
 * Container view that inflates a layout holding an emoticon pager and a dot indicator, then keeps
 * the indicator's highlighted dot in step with the selected page. setEmoticonAdapter hands the
 * adapter to the pager and sizes the indicator with one dot per page. It also declares the
 * listener interface through which the grid views report taps and drags.
 */
package com.jalsaria.bxwidget.emoticonview.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalsaria.bxwidget.R;
import com.jalsaria.kongkong.widgets.recyclerView.CustomIndicator;
import com.jalsaria.bxwidget.emoticonview.adapter.BaseEmoticonAdapter;
import com.jalsaria.bxwidget.emoticonview.data.Emoticon;
import com.jalsaria.bxwidget.emoticonview.data.EmoticonData;

public class EmoticonWindowView extends RelativeLayout {

    private EmoticonViewPager mEmoticonViewPager;
    private CustomIndicator emoticonIndicator;
    protected EmoticonEventListener mEmoticonEventListener;
    protected BaseEmoticonAdapter mAdapter;
    private Context mContext;

    public EmoticonWindowView(Context context) {
        this(context, null);
    }

    public EmoticonWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmoticonWindowView(Context context, AttributeSet attrs, int defStyle) {
        // init runs inside the constructor, so subclass overrides of inflateLayoutId, findViews
        // and setListener run before the subclass's own fields are initialized.
        super(context, attrs, defStyle);
        init(context);
        // Assigned after init, which does not read it; showEmoticonIndicator relies on it once an
        // adapter is set.
        mContext = context;
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Attaching to this layout lets findViews look the inflated views up on this.
        inflater.inflate(inflateLayoutId(), this, true);

        findViews();
        setListener();
    }

    protected int inflateLayoutId() {
        return R.layout.emotion_window_view;
    }

    protected void findViews() {
        mEmoticonViewPager = (EmoticonViewPager) this.findViewById(R.id.emoticonViewPager);
        emoticonIndicator = (CustomIndicator) this.findViewById(R.id.emoticonIndicator);
    }

    protected void setListener() {
        mEmoticonViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                emoticonIndicator.setCurrentPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public EmoticonViewPager getEmoticonViewPager() {
        return mEmoticonViewPager;
    }

    public void setEmoticonAdapter(BaseEmoticonAdapter adapter) {
        // The static type selects the pager's BaseEmoticonAdapter overload, which also records the
        // adapter's category.
        mEmoticonViewPager.setAdapter(adapter);
        mAdapter = adapter;

        showEmoticonIndicator(mAdapter.getCount());
    }

    public interface EmoticonEventListener {
        void onEmoticonClicked(Emoticon de, EmoticonData.EmoticonCategory emoticonCategory, View emoticonView);

        /**
         * A call with all three arguments null means the drag has ended.
         */
        void onEmoticonTouchChanged(Emoticon de, EmoticonData.EmoticonCategory emoticonCategory, View emoticonView);
    }

    private int dip2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 1.5, 5dp gives 8px and 10dp gives 15px.
        return (int) (dp * scale + 0.5f);
    }

    private void showEmoticonIndicator(int imgTotalCount) {
        emoticonIndicator.setDotCount(imgTotalCount);
        emoticonIndicator.setDotHeight(dip2px(mContext, 5));
        emoticonIndicator.setDotWidth(dip2px(mContext, 5));
        emoticonIndicator.setDotMargin(dip2px(mContext, 10));
        emoticonIndicator.refreshDots();
    }
}
