/*
 * Runs a search screen whose query field lives in the toolbar. Typing drives a throttled
 * suggestion step, a three-column grid shows hot-word tags, and a stored list shows past searches.
 * initTitleBar inflates the field and right-hand action into the toolbar, and initBackButton then
 * attaches listeners to that field, so the field must exist first. afterInit wires both lists,
 * shows saved history and starts the location and area loads. doSearch opens the result screen,
 * records the keyword in searchHistory and closes this page; updateSuggestions shares
 * lastSearchTime and searching as its throttle and scans hotTags for a prefix match.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaria.kongbase.action.ActionUriBuilder;
import com.jalsaria.kongbase.api.AreaDataManager;
import com.jalsaria.kongbase.bxnetwork.BxNetUtil;
import com.jalsaria.kongbase.data.Gift;
import com.jalsaria.kongbase.data.SearchHistory;
import com.jalsaria.kongbase.data.SearchSuggestion;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.list.FullyLinearLayoutManager;
import com.jalsaria.kongbase.list.BaseViewHolder;
import com.jalsaria.kongbase.list.GridSpacingItemDecoration;
import com.jalsaria.kongbase.list.ListAdapterBase;
import com.jalsaria.kongbase.list.DividerItemDecoration;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.fragment.SearchResultFragment;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.utils.TextViewUtil;
import com.jalsaria.location.LocationManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索页
 */
public class SearchActivity extends BaseActivity {
    private TextView hotWordsLabel;
    private RecyclerView hotWordsList;
    private TextView historyLabel;
    /**
     * Time in milliseconds of the last suggestion run that was let through; updateSuggestions
     * drops queries that arrive less than 300 ms after it.
     */
    long lastSearchTime = 0;
    private ImageView clearSearchButton;
    /**
     * Set on entry to updateSuggestions' work and cleared at the end of the same call, so it
     * blocks a second run nested inside that call.
     */
    boolean searching = false;
    private ListAdapterBase<Gift.Tag> hotWordAdapter;
    TextView cityTextView;
    LinearLayout suggestLayout;
    private ListAdapterBase<SearchSuggestion> historyAdapter;
    private RecyclerView historyList;

    /**
     * Passing 0, 0 removes the exit animation, which pairs with the no-animation flag doSearch
     * puts on the result intent.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private Button clearButton;
    TextView citySuggestView;
    private TextView tagsSuggestView;

    /**
     * Null or empty input hides both the label and the grid so no empty header shows; otherwise
     * the adapter's items are replaced and the whole grid is redrawn.
     */
    void showHotWords(List<Gift.Tag> words) {
        if (words == null || words.size() == 0) {
            hotWordsLabel.setVisibility(View.GONE);
            hotWordsList.setVisibility(View.GONE);
        } else {
            hotWordsLabel.setVisibility(View.VISIBLE);
            hotWordsList.setVisibility(View.VISIBLE);
            hotWordAdapter.setItems(words);
            hotWordAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Works like showHotWords but also toggles the clear button, so it is visible only when there
     * is history to clear.
     */
    void showSearchHistory(List<SearchSuggestion> history) {
        if (history == null || history.size() == 0) {
            historyLabel.setVisibility(View.GONE);
            historyList.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
        } else {
            historyLabel.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            historyAdapter.setItems(history);
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter is kept in historyAdapter as well as returned, because showSearchHistory later
     * pushes items through that field.
     */
    private RecyclerView.Adapter createHistoryAdapter() {
        historyAdapter = new SearchHistoryAdapter(this, this);
        historyAdapter.setListener(new SearchHistoryClickListener(this));
        return historyAdapter;
    }

    private RecyclerView.Adapter createHotWordAdapter() {
        hotWordAdapter = new HotWordAdapter(this, this);
        hotWordAdapter.setListener(new HotWordClickListener(this));
        return hotWordAdapter;
    }

    EditText searchEditText;
    SearchHistory searchHistory;
    ArrayList<Gift.Tag> hotTags;

    /**
     * Creates searchHistory lazily: it tries load() on a fresh instance and falls back to an empty
     * instance when that returns null, so callers can use the field right after this call.
     */
    final void ensureSearchHistory(){
        if (searchHistory == null) {
            searchHistory = new SearchHistory(null).load();
            if (searchHistory == null) {
                searchHistory = new SearchHistory(null);
            }
        }
    }

    /**
     * Builds the "Listing.cityListing" URL with the city name as its only parameter, then wraps it
     * with ActionUriBuilder, which also gets the city name.
     */
    final Uri buildCityListingUri(String cityName) {
        Map<String, String> params = new HashMap<>();
        params.put("cityName", cityName);
        String uri = BxNetUtil.buildUrl("Listing.cityListing", params);
        return ActionUriBuilder.build(uri, cityName);
    }

    /**
     * Each call first hides the whole suggestion area. Work continues only for non-blank trimmed
     * text, at least 300 ms after the last accepted run, and while no run is in progress. For
     * example, keystrokes at 0 ms and 200 ms leave only the first run; a keystroke at 350 ms runs
     * again.
     */
    final void updateSuggestions(String query) {
        query = query == null ? null : query.trim();

        suggestLayout.setVisibility(View.GONE);
        citySuggestView.setVisibility(View.GONE);
        tagsSuggestView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(query)) {
            long now = System.currentTimeMillis();
            if (now - lastSearchTime < 300 || searching) {
                return;
            }
            lastSearchTime = now;
            searching = true;
            // The untrimmed text from the field goes to QuerySuggestionTask, not the trimmed
            // parameter; the tag match below trims it again.
            String userQuery = searchEditText.getText().toString();
            new QuerySuggestionTask(this, userQuery).execute();

            Gift.Tag foundTag = null;
            // 查询标签
            if (hotTags != null) {
                // The first tag in hotTags order whose title starts with the trimmed query wins.
                // For example, "ca" matches "camera" but not "pcase".
                for (Gift.Tag tag : hotTags) {
                    String tagTitle = tag.getTitle();
                    if (tagTitle != null && tagTitle.startsWith(userQuery.trim())) {
                        // 找到匹配的标签
                        foundTag = tag;
                        break;
                    }
                }
            }

            if (foundTag != null) {
                suggestLayout.setVisibility(View.VISIBLE);
                tagsSuggestView.setVisibility(View.VISIBLE);
                // Html.fromHtml renders the matched title in the highlight colour inside the
                // surrounding Chinese text.
                tagsSuggestView.setText(Html.fromHtml("查看全部<font color=\"#10B7F5\">" + foundTag.getTitle() + "</font>闲置"));
                final String tagAction = foundTag.getAction();
                final String title = foundTag.getTitle();
                tagsSuggestView.setOnClickListener(new TagSuggestClickListener(this, title, tagAction));
            }

            // Cleared before the method returns, so later calls are held back only by the 300 ms
            // window.
            searching = false;
        }

    }

    /**
     * Null or blank queries return without doing anything. Otherwise the trimmed keyword goes into
     * the bundle under "keyword" for SearchResultFragment, which is hosted through ActionActivity.
     */
    void doSearch(String query, String sourceLabel) {
        if (query != null) {
            query = query.trim();
        }
        if (TextUtils.isEmpty(query)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("keyword", query);
        Intent intent = ActionActivity.createIntent(SearchActivity.this, SearchResultFragment.class, bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);

        // record search item to search history
        SearchSuggestion item = new SearchSuggestion();
        item.setLabel(query);

        // Keeps doSearch from dereferencing a null searchHistory if it runs before afterInit has
        // loaded it.
        ensureSearchHistory();
        searchHistory.add(item);
        // refresh history
        showSearchHistory(searchHistory.getHistory());

        // Finishing after starting the result screen removes this page from the back stack, so
        // Back from the results does not land here.
        finish();
    }

    /**
     * Replaces the base back-button setup with search wiring: the IME action, the text watcher and
     * a "搜索" right action. It relies on searchEditText already having been assigned by
     * initTitleBar.
     */
    @Override
    protected void initBackButton() {
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        setRightText("搜索");
        setRightActionListener(new SearchActionClickListener(this));
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        hotWordsLabel = (TextView)findViewById(R.id.hot_words_label);
        hotWordsList = (RecyclerView)findViewById(R.id.hot_words);
        historyLabel = (TextView)findViewById(R.id.history_label);
        cityTextView = (TextView) findViewById(R.id.cityTextView);
        cityLayout = (PercentRelativeLayout) findViewById(R.id.cityLayout);
        historyList = (RecyclerView)findViewById(R.id.history);
        clearButton = (Button)findViewById(R.id.clear);
        suggestLayout = (LinearLayout)findViewById(R.id.suggestLayout);
        citySuggestView = (TextView)findViewById(R.id.citySuggestTextView);
        tagsSuggestView = (TextView)findViewById(R.id.tagsSuggestTextView);

        // The spacing decoration's column count of 3 must match the GridLayoutManager's span of 3
        // below, or the gaps land in the wrong places.
        int hotWordSpacing = DisplayUtil.dpToPx(12.0F);
        hotWordsList.addItemDecoration(new GridSpacingItemDecoration(3, hotWordSpacing, false));
        hotWordsList.setAdapter(createHotWordAdapter());
        hotWordsList.setLayoutManager(new GridLayoutManager(this, 3));

        historyList.addItemDecoration(new DividerItemDecoration(this));
        historyList.setAdapter(createHistoryAdapter());
        historyList.setLayoutManager(new FullyLinearLayoutManager(this));

        // Lists start hidden; showHotWords and showSearchHistory reveal them once data exists, and
        // the call just below sets historyLabel.
        hotWordsLabel.setVisibility(View.GONE);
        hotWordsList.setVisibility(View.GONE);
        historyList.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);

        clearButton.setOnClickListener(new ClearHistoryClickListener(this));

        ensureSearchHistory();
        showSearchHistory(searchHistory.getHistory());

        // Both loads are asynchronous; their listeners get this activity so they can update the
        // city views later.
        LocationManager2.getInstance().requestLocation(new CityLocationListener(this));
        cityTextView.setOnClickListener(new CityClickListener(this));
        AreaDataManager.getInstance()
                .load(new AreaDataListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.SEARCH)
                .send();

    }

    @Override
    protected void initTitleBar(Toolbar toolbar) {

        toolbar.setContentInsetsAbsolute(0, 0);

        // Inflates the custom search bar straight into the toolbar and fills the base-class fields
        // rightAction, rightText and rightIcon, so base helpers such as setRightText act on these
        // views.
        titleBar = LayoutInflater.from(this).inflate(R.layout.ui_title_search, toolbar);
        searchEditText = (EditText) titleBar.findViewById(R.id.search);
        clearSearchButton = (ImageView) titleBar.findViewById(R.id.search_delete);
        rightAction = titleBar.findViewById(R.id.right_action);
        rightText = (TextView) titleBar.findViewById(R.id.right_text);
        rightIcon = (ImageView) titleBar.findViewById(R.id.right_icon);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        if (null != clearSearchButton) {
            clearSearchButton.setOnClickListener(new SearchDeleteClickListener(this));
        }
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        toolbar.setBackgroundColor(-1);

    }

    PercentRelativeLayout cityLayout;

    /**
     * 搜索页面 热门搜索标签
     */
    public static class HotWordViewHolder extends BaseViewHolder {
        /**
         * Each cell's root view is the inflated label, which bindTag casts to TextView. bindData
         * expects a Gift.Tag, and any other object fails the cast.
         */
        @Override
        public void bindData(Object object) {
            bindTag((Gift.Tag) object);
        }

        public HotWordViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.textview_search_label, parent, false));
        }

        public void bindTag(Gift.Tag tag) {
            TextViewUtil.setText((TextView) itemView, tag.getTitle());

        }
    }
}
