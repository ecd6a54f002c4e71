/*
 * Pages through a list of celebrity items in a ViewPager. beforeSetContent reads an optional
 * "defaultPage" extra. afterInit sizes the pager from the screen height, attaches the adapter and
 * the back, touch and page-change listeners, and then requests the list through CelebrityApi,
 * handing the result to CelebrityLoadCallback. findCurrentPageIndex chooses a page by item status.
 * A page view is tracked on every resume.
 */
package com.jalsaria.kongkong.activity.celebrity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsaria.kongbase.api.CelebrityApi;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig.TrackMobile.PV;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.util2.DisplayUtil;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CelebrityActivity extends BaseActivity {
    ViewPager viewPager;
    TextView pageIndicator;
    CelebrityPagerAdapter pagerAdapter;
    ArrayList<GeneralItem> items = new ArrayList<>();
    ImageView backgroundView;
    CelebrityPageListener imageTarget;
    private RelativeLayout contentLayout;
    private LinearLayout backButton;
    private View emptyView;
    
    Future preloadTask;

    /**
     * Stays -1 when the extra is absent or is not an integer.
     */
    int defaultPage = -1;
    private int minHeight = 250;
    private int videoHeight = 440;
    ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    protected void beforeSetContent() {
        super.beforeSetContent();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // getStringExtra returns null when the key is missing. Integer.parseInt(null) then
            // throws NumberFormatException, which is caught below, so defaultPage keeps -1.
            String pageStr = getIntent().getStringExtra("defaultPage");
            try {
                this.defaultPage = Integer.parseInt(pageStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void afterInit() {
        backgroundView = (ImageView) findViewById(R.id.background);
        imageTarget = new CelebrityPageListener(this);
        emptyView = findViewById(R.id.emptyView);
        pageIndicator = (TextView) findViewById(R.id.page);
        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Replaces the 440 default with the screen height minus 36dp and 150dp. The result becomes
        // the pager's height.
        videoHeight = DisplayUtil.getScreenHeight(this) -
                DisplayUtil.dpToPx(36.0F) -
                DisplayUtil.dpToPx(150.0F);
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = videoHeight;
        viewPager.setLayoutParams(params);

        pagerAdapter = new CelebrityPagerAdapter(CelebrityActivity.this);
        viewPager.setAdapter(pagerAdapter);
        backButton = (LinearLayout) findViewById(R.id.back_button);
        backButton.setOnClickListener(new BackClickListener(this));
        contentLayout.setOnTouchListener(new TouchListener(this));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));

        // The ViewPager keeps up to 4 pages on each side of the current one alive instead of
        // recreating them.
        viewPager.setOffscreenPageLimit(4);

        loadCelebrities();

    }

    private void loadCelebrities() {
        CelebrityApi.getCelebrityList().enqueue(new CelebrityLoadCallback(this));
    }

    /**
     * Returns the index of the first item whose display content has a "status" of 2. A null list
     * gives -1, and so does an empty list (size 0 minus 1). For example, statuses [1, missing, 2,
     * 2] give 2. Three items with no status 2 give 2, the last index.
     */
    public int findCurrentPageIndex(ArrayList<GeneralItem> items){
        int i = 0;
        if (items == null) {
            return -1;
        } else {
            for(GeneralItem generalItem : items){
                try{
                    // A missing key yields null, and unboxing it in the comparison below throws. A
                    // non-Double value fails the cast. Both are caught, and the item is skipped.
                    Double status = (Double)generalItem.getDisplay().getContent().get("status");
                    if (status == 2)
                        return i;
                } catch (Exception ignored) {
                }

                i++;
            }
        }
        return items.size()-1;// no item has status 2: fall back to the last one
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_celebrity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(PV.CELEBRITY).send();
    }
}
