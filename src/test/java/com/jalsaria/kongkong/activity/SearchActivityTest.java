/*
 * Drives the search screen against the stub server. A typed keyword is trimmed, put at the head of
 * a history kept to ten entries, and searched. A blank keyword does nothing, a hot word from the
 * server searches, and typing a city name offers a link that lists that city's gifts. Each search
 * is checked through the fragment class and the keyword carried by the intent it starts.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsaria.kongbase.data.SearchHistory;
import com.jalsaria.kongbase.data.SearchSuggestion;
import com.jalsaria.kongbase.framework.ActionActivity;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.fragment.SearchResultFragment;
import com.jalsaria.kongkong.widgets.recyclerView.BxPullToRefreshRecyclerView;
import com.jalsaria.stubserver.TestServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer(null);

    @After
    public void tearDown() {
        // the screen's location request ends at its timeout, so no later test finds it running
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
    }

    /**
     * Measuring at exactly 480 wide with a height spec of 0, which is UNSPECIFIED, and laying out
     * at 480 by 2000 makes the list bind its rows, so getChildAt finds them.
     */
    private static RecyclerView laidOut(SearchActivity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /**
     * Asserts that the intent hosts SearchResultFragment and returns the keyword from its fragment
     * bundle, so each check sees both where the search goes and what it searches.
     */
    private static String keywordOf(Intent intent) {
        assertEquals(SearchResultFragment.class, intent.getSerializableExtra("fragment_class"));
        return intent.getBundleExtra("fragment_bundle").getString("keyword");
    }

    @Test
    public void aKeywordJoinsTheHistoryAtMostTenAndAnEntrySearchesAgain() throws Exception {
        // Seeds a full history of ten labels, 词0 first through 词9 last, so the next keyword must
        // push one out.
        ArrayList<SearchSuggestion> stored = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            SearchSuggestion s = new SearchSuggestion();
            s.setLabel("词" + i);
            stored.add(s);
        }
        new SearchHistory(stored).save();

        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.search)).setText(" 书 ");
        // Submitting trims the spaces around " 书 ", so "书" is the keyword that is searched and
        // stored.
        screen.findViewById(R.id.right_action).performClick();
        assertEquals("书", keywordOf(shadowOf(screen).getNextStartedActivity()));
        assertTrue(screen.isFinishing());

        // A new screen reads the saved history back with "书" at the head, then 词0 to 词8, so 词9 at
        // the tail is dropped to keep ten.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView history = laidOut(again, R.id.history);
        assertEquals(10, history.getAdapter().getItemCount());
        assertEquals("书", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals("词8", ((TextView) history.getChildAt(9)).getText().toString());
        // Row 1 is the first seeded entry, 词0, and clicking it searches that label again.
        history.getChildAt(1).performClick();
        assertEquals("词0", keywordOf(shadowOf(again).getNextStartedActivity()));
    }

    @Test
    public void anEmptyKeywordDoesNotSearchAndAHotWordDoes() throws Exception {
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.search)).setText("   ");
        screen.findViewById(R.id.right_action).performClick();
        // No started intent and no finish show that a keyword of only spaces is not searched.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());

        // Hot words load from the server, so this waits for their list to become visible.
        TestServer.await(() -> screen.findViewById(R.id.hot_words).getVisibility() == View.VISIBLE);
        RecyclerView hotWords = laidOut(screen, R.id.hot_words);
        assertEquals("书籍", ((TextView) hotWords.getChildAt(1)).getText().toString());
        hotWords.getChildAt(1).performClick();
        assertEquals("书籍", keywordOf(shadowOf(screen).getNextStartedActivity()));
    }

    @Test
    public void aSuggestedCityListsTheGiftsOfThatCity() throws Exception {
        // One gift in region 330100, with the names 浙江省 and 杭州市, gives the city's listing exactly
        // one gift.
        JsonObject gift = new JsonObject();
        gift.addProperty("id", "g2");
        gift.addProperty("title", "一把伞");
        gift.addProperty("userId", "1");
        gift.add("region", JsonParser.parseString("{\"id\":\"330100\",\"names\":[\"浙江省\",\"杭州市\"]}"));
        server.store.list("gifts").add(gift);

        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.search)).setText("杭州");
        TextView city = screen.findViewById(R.id.citySuggestTextView);
        // The suggestion shows once the typed "杭州" is matched, and its text uses the full name
        // 杭州市.
        TestServer.await(() -> city.getVisibility() == View.VISIBLE);
        assertEquals("查看全部杭州市闲置", city.getText().toString());
        city.performClick();

        ActionActivity listing = Robolectric.buildActivity(ActionActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) ((BxPullToRefreshRecyclerView) listing.findViewById(R.id.bxPullToRefreshView)).getRefreshableView();
        // the list's header and footer, the gifts' title and the city's one gift
        TestServer.await(() -> list.getAdapter().getItemCount() == 4);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 480, 3000);
        // Child 2 is the gift row, after the header at 0 and the title at 1.
        assertEquals("一把伞", ((TextView) list.getChildAt(2).findViewById(R.id.title)).getText().toString());
    }
}
