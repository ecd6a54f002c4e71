/*
 * Composite view: it inflates a layout holding a ViewPager and a CustomIndicator, and setData
 * fills the pager with one Glide-loaded ImageView per URL. Swiping to a page moves the indicator
 * to the matching dot, and tapping an image reports its position and the whole list to an optional
 * listener. The stored context is shared by the adapter for creating and loading its image views.
 */
package com.jalsaria.kongkong.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.widgets.recyclerView.CustomIndicator;
import com.bumptech.glide.Glide;

import java.util.List;

/** 带有指示器并且指示器显示图片中间的，ViewPager */
public class ViewPagerWithIndexCenter extends RelativeLayout {

    ViewPager          viewPager;

    CustomIndicator    indicator;

    Context            context;

    ImagePagerAdapter  pagerAdapter;

    OnImageSelectListener imageSelectListener;

    public ViewPagerWithIndexCenter(final Context context) {
        this(context, null);
    }

    public ViewPagerWithIndexCenter(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, so the findViewById calls below can find the pager
        // and the indicator as its children.
        LayoutInflater.from(context).inflate(R.layout.viewpager_witn_index_center, this);
        viewPager = (ViewPager)findViewById(R.id.vp_vad_img);
        indicator = (CustomIndicator)findViewById(R.id.indicator);
        this.context = context;
    }

    /**
     * Each call installs a new adapter and adds one more page-change listener; listeners from
     * earlier calls stay registered, and all of them move the same indicator.
     */
    public void setData(final List<String> imagUrls) {
        pagerAdapter = new ImagePagerAdapter(imagUrls);
        // The list must not be null here, even though the adapter itself accepts null; the dot
        // count is set even when the indicator is then hidden.
        indicator.setDotCount(imagUrls.size());
        // With zero or one image the indicator is hidden, since there is nothing to page through.
        if (imagUrls.size() <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            // Dots are 5dp square with 10dp margins, and refreshDots runs only after all three
            // sizes are set.
            indicator.setDotHeight(DisplayUtil.dpToPx(5.0F));
            indicator.setDotWidth(DisplayUtil.dpToPx(5.0F));
            indicator.setDotMargin(DisplayUtil.dpToPx(10.0F));
            indicator.refreshDots();
            indicator.setVisibility(View.VISIBLE);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(final int arg0) {
            }

            @Override
            public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
            }

            @Override
            public void onPageSelected(final int position) {
                // 设置对应的指示器位置
                indicator.setCurrentPosition(position);
            }
        });
    }

    public class ImagePagerAdapter extends PagerAdapter {

        /**
         * Holds the caller's list itself, so it is the same list handed to the image listener on a
         * tap.
         */
        final List<String> images;

        public ImagePagerAdapter(List<String> imgs) {
            this.images = imgs;
        }

        @Override
        public int getCount() {
            // A null list yields an empty pager instead of an exception.
            return null == images ? 0 : images.size();
        }

        @Override
        public boolean isViewFromObject(final View arg0, final Object arg1) {
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The loading drawable shows until Glide delivers the image.
            Glide.with(context).load(images.get(position)).placeholder(R.drawable.img_loading).into(imageView);
            container.addView(imageView, layoutParams);
            // The final position is captured per page, so a tap reports that page's index together
            // with the full list.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (imageSelectListener != null) {
                        imageSelectListener.onImageSelected(position, images);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // The key is the ImageView itself, so it can be removed from the container directly.
            container.removeView((View)object);
        }
    }

    /**
     * Can be set before or after setData, because the click handler reads the field only at tap
     * time.
     */
    public void setOnImageSelectListener(OnImageSelectListener listener) {
        imageSelectListener = listener;
    }

    public interface OnImageSelectListener {
        void onImageSelected(int position, List<String> images);
    }
}
