/*
 * Drives four selection widgets inside a plain activity. BottomListView and PopupListView walk a
 * small tree of Node items built in setUp: root with A (which has A1 and A2) and B.
 * AreaBottomListView walks the real region tree from CityAreaManager. LinearContainer lays out a
 * MultiStyleAdapter's items. Each picker test clicks list rows by position, reads the shown titles
 * through titles(), and checks the order of listener events, which are recorded in one shared
 * list.
 */
package com.jalsaria.kongbase.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.tools.GsonHelper;
import com.google.gson.reflect.TypeToken;
import com.jalsaria.kongbase.R;
import com.jalsaria.kongbase.data.CityArea;
import com.jalsaria.kongbase.data.GeneralItem;
import com.jalsaria.kongbase.data.SelectionItem;
import com.jalsaria.kongbase.list.MultiStyleAdapter;
import com.jalsaria.kongbase.list.MultiStyleAdapterTest;
import com.jalsaria.kongbase.manager.CityAreaManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectionWidgetsTest {
    private Activity activity;
    /**
     * Listener calls appended in order; compared as a list string such as "[A2, 2 picked]".
     */
    private final List<String> events = new ArrayList<>();

    /** A node of a small tree: root, A (A1, A2), B. */
    static class Node extends SelectionItem<String> {
        final List<Node> children = new ArrayList<>();

        Node(String name, Node parent) {
            super(name, parent, parent == null ? -1 : parent.getLevel() + 1);
            // Each node adds itself to its parent's children as it is built, so lists show
            // children in construction order: A before B, A1 before A2.
            if (parent != null) {
                parent.children.add(this);
            }
        }

        @Override
        public String getItemTitle() {
            return item;
        }

        @Override
        public Bitmap getItemIcon() {
            return null;
        }

        /**
         * Both next-level methods return the same in-memory list, so no network is involved.
         */
        @Override
        public List<Node> getNextLevel(Context context) {
            return children;
        }

        @Override
        public List<Node> getNextLevelFromNetwork(Context context) {
            return children;
        }

        /**
         * A node with no children is a leaf: A1, A2 and B.
         */
        @Override
        public boolean isLastLevel() {
            return children.isEmpty();
        }
    }

    private Node root;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new Node("root", null);
        Node a = new Node("A", root);
        new Node("A1", a);
        new Node("A2", a);
        new Node("B", root);
    }

    /**
     * Joins the title of every adapter row with spaces; CityArea rows give their name, other rows
     * their item title.
     */
    private static String titles(AbsListView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            titles.append(item instanceof CityArea ? ((CityArea) item).getName() : ((SelectionItem<?>) item).getItemTitle()).append(' ');
        }
        return titles.toString().trim();
    }

    @Test
    public void bottomListWalksDownAndBackThenReportsTheChoice() {
        BottomListView view = new BottomListView(activity).setData(root, 2, null).setListener(new BottomListView.onItemSelectListener() {
            @Override
            public void onItemSelected(SelectionItem<?> clickedItem) {
                events.add(clickedItem.getItemTitle());
            }

            @Override
            public void onItemsSelected(List<SelectionItem<?>> itemsList) {
                events.add(itemsList.size() + " picked");
            }

            @Override
            public void onCancel() {
            }
        }).start();
        AbsListView list = (AbsListView) view.getContentView().findViewById(R.id.bottom_list);
        // The list starts with the root's children.
        assertEquals("A B", titles(list));
        list.performItemClick(null, 0, 0);
        // Inside A, row 0 is a back row titled "返回上一级", followed by A's children.
        assertEquals("返回上一级 A1 A2", titles(list));
        // Clicking that back row at position 0 returns to the root's children.
        list.performItemClick(null, 0, 0);
        assertEquals("A B", titles(list));
        // A is clicked again, then position 2, which is A2 after the back row and A1.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 2, 2);
        // Clicking A added no event; only the leaf A2 fires onItemSelected, followed by
        // onItemsSelected with two items, one per level walked.
        assertEquals("[A2, 2 picked]", events.toString());
    }

    @Test
    public void areaListGoesBackUpThePickedPath() {
        CityArea country = CityAreaManager.getInstance(activity).getRootArea(activity);
        AreaBottomListView view = new AreaBottomListView(activity).setData(country, 3, null).setListener(new AreaBottomListView.OnItemSelectListener() {
            @Override
            public void onItemSelected(CityArea clickedItem) {
                events.add(clickedItem.getName());
            }

            @Override
            public void onItemsSelected(List<CityArea> itemsList) {
                events.add(itemsList.size() + " picked");
            }

            @Override
            public void onCancel() {
            }
        }).start();
        AbsListView list = (AbsListView) view.getContentView().findViewById(R.id.bottom_list);
        View back = view.getContentView().findViewById(R.id.bottom_back);
        String provinces = titles(list);
        assertEquals(View.GONE, back.getVisibility());
        // The area list has no back row; opening a province only makes the separate bottom_back
        // view visible.
        list.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        // Going back must show the same province list as at the start.
        assertEquals(provinces, titles(list));

        // Three clicks on row 0 pick the first province, then its first city, then its first
        // district.
        for (int level = 0; level < 3; level++) {
            list.performItemClick(null, 0, 0);
        }
        // Opening a province earlier added no event, so index 0 holds the district's name from
        // onItemSelected and index 1 the count of three levels picked.
        assertEquals("3 picked", events.get(1)); // province, city, district
    }

    @Test
    public void popupColumnsFillToTheRightUntilALeafIsPicked() {
        PopupListView popup = new PopupListView(activity, 400, 300, 2);
        popup.setData(root);
        popup.setListener(new PopupListView.onItemSelectListener() {
            @Override
            public void onItemSelected(SelectionItem<?> item) {
                events.add(item.getItemTitle());
            }

            @Override
            public void onCancel() {
                events.add("closed");
            }
        });
        // The popup is shown before its columns are read, which also lets the test check it closes
        // after the pick.
        popup.showAsDropDown(activity.getWindow().getDecorView());
        LinearLayout columns = (LinearLayout) popup.getContentView();
        ListView first = (ListView) columns.getChildAt(0);
        ListView second = (ListView) columns.getChildAt(1);
        assertEquals("A B", titles(first));
        // Clicking A, which has children, fills the second column with them and makes it visible.
        first.performItemClick(null, 0, 0);
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals("A1 A2", titles(second));
        // Clicking A2, a leaf, reports it and closes the popup, and the close then adds "closed"
        // through onCancel.
        second.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        assertEquals("[A2, closed]", events.toString());
    }

    @Test
    public void linearContainerLaysOutEveryItemWithDividersBetween() {
        List<GeneralItem> items = GsonHelper.getGson().fromJson("[{\"id\":\"1\",\"display\":{\"style\":\"title\"}},"
                + "{\"id\":\"2\",\"display\":{\"style\":\"title\"}}]", new TypeToken<List<GeneralItem>>() {}.getType());
        MultiStyleAdapter<GeneralItem> adapter = new MultiStyleAdapter<>(activity, items);
        adapter.registerStyle("title", MultiStyleAdapterTest.TitleHolder.class);
        LinearContainer container = new LinearContainer(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setAdapter(adapter);
        // Two items give three children, item, divider, item; item i sits at child 2i, so child 2
        // is the second item with text "2".
        assertEquals(3, container.getChildCount());
        assertEquals("2", ((TextView) container.getChildAt(2)).getText().toString());

        // Appends the first item again, so the list holds three entries.
        items.add(items.get(0));
        adapter.notifyDataSetChanged();
        // After notifyDataSetChanged the container rebuilds: three items and two dividers make
        // five children.
        assertEquals(5, container.getChildCount());
    }
}
