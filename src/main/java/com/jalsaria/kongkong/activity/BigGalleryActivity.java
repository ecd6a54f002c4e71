/*
 * Shows a swipeable full-screen gallery. afterInit reads the media list from the launching Intent
 * and sets up the pager with an inner adapter that inflates and loads one page per item. It also
 * keeps the title in step with the current page. The adapter and the title code share the media
 * list, which afterInit makes non-null.
 */
package com.jalsaria.kongkong.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalsaria.kongbase.data.BxImage;
import com.jalsaria.kongbase.data.BxMedia;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongkong.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen pager over the media under "rich_media_uris", opened at "selected_index". With
 * "arg_has_toolbar" the title bar shows which one is shown, e.g. "2/5".
 */
public class BigGalleryActivity extends BaseActivity {

    ArrayList<BxMedia> media;
    ViewPager pager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_gallery;
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        media = getIntent().getParcelableArrayListExtra("rich_media_uris");
        // A missing extra becomes an empty list, so getCount and the title never dereference null.
        if (media == null) {
            media = new ArrayList<BxMedia>();
        }
        // The toolbar stays only when the caller passes arg_has_toolbar as true.
        if (!getIntent().getBooleanExtra("arg_has_toolbar", false)) {
            hideToolbar();
        }
        pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new MediaPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the third page of five shows "3/5".
                setTitle((position + 1) + "/" + media.size());
            }
        });
        // ViewPager clamps an out-of-range index into the pages it has.
        pager.setCurrentItem(getIntent().getIntExtra("selected_index", 0));
        // The title is set here as well because setCurrentItem to the page already shown, e.g.
        // index 0, fires no page change.
        setTitle((pager.getCurrentItem() + 1) + "/" + media.size());
    }

    private class MediaPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return media.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so plain identity matches
            // them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            BxMedia item = media.get(position);
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.item_big_gallery, container, false);
            // An image shows its big version; other media their uri.
            String url = item instanceof BxImage ? ((BxImage) item).getBig() : item.getUri();
            // Glide loads the url into the page's image asynchronously, tied to the container's
            // context.
            Glide.with(container.getContext()).load(url).into((ImageView) view.findViewById(R.id.real_img));
            // A PagerAdapter must add its page to the container itself before returning it.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view, so it can be removed directly.
            container.removeView((View) object);
        }
    }
}
