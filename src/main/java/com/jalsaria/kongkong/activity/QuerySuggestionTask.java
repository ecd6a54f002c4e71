/*
 * Suggests one city for the search page from the text typed so far. SearchActivity starts the
 * task, doInBackground walks the region tree off the main thread, and onPostExecute fills the
 * suggestion views on the main thread. Nothing is shown when there is no match.
 */
package com.jalsaria.kongkong.activity;

import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import com.jalsaria.kongbase.data.CityArea;
import com.jalsaria.kongbase.manager.CityAreaManager;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.router.UriRouter;

/**
 * Looks the typed text up among the cities of the region tree; the first city whose name starts
 * with it is suggested, and a tap on the suggestion lists that city's gifts.
 */
class QuerySuggestionTask extends AsyncTask<Void, Void, String> {
    private final SearchActivity activity;
    private final String query;

    QuerySuggestionTask(SearchActivity activity, String query) {
        this.activity = activity;
        // The query is trimmed once here, so the empty check and the prefix match use the same
        // text; a null query throws here.
        this.query = query.trim();
    }

    @Override
    protected String doInBackground(Void... params) {
        // The tree has provinces as the root's children and cities as their children.
        CityArea root = CityAreaManager.getInstance(activity).getRootArea(activity);
        // An empty query returns no suggestion, because every name would start with it.
        if (root == null || root.getChildren() == null || query.isEmpty()) {
            return null;
        }
        // Only cities are matched, not province names, and the first match in tree order wins.
        for (CityArea province : root.getChildren()) {
            if (province != null && province.getChildren() != null) {
                for (CityArea city : province.getChildren()) {
                    if (city != null && city.getName() != null && city.getName().startsWith(query)) {
                        return city.getName();
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(final String city) {
        // The finishing check keeps a late result from touching a closing screen; with no match,
        // the suggestion views are left as they were.
        if (city == null || activity.isFinishing()) {
            return;
        }
        activity.suggestLayout.setVisibility(View.VISIBLE);
        activity.citySuggestView.setVisibility(View.VISIBLE);
        activity.citySuggestView.setText(Html.fromHtml("查看全部<font color=\"#10B7F5\">" + city + "</font>闲置"));
        // The city is captured as final, so the tap opens the listing of that city even if the
        // text changes later.
        activity.citySuggestView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.ClickSuggestCity).send();
                UriRouter.open(activity, activity.buildCityListingUri(city));
            }
        });
    }
}
