/*
 * Checks that MultiStyleAdapter picks a view holder by each item's display style. An item styled
 * "title" gets the registered TitleHolder, which binds the item's id into a TextView and passes
 * clicks on to the listener. An item with an unregistered style gets DefaultViewHolder.
 * TitleHolder is public and static, and SelectionWidgetsTest's container test reuses it.
 */
package com.jalsaria.kongbase.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.base.tools.GsonHelper;
import com.google.gson.reflect.TypeToken;
import com.jalsaria.kongbase.data.GeneralItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MultiStyleAdapterTest {

    /**
     * Registered with registerStyle by class, not as an instance, and takes only the parent
     * ViewGroup in its constructor.
     */
    public static class TitleHolder extends BaseViewHolder<GeneralItem> {
        public TitleHolder(ViewGroup parent) {
            // The item view is a bare TextView, which lets bindData cast itemView directly and
            // tests read its text.
            super(new TextView(parent.getContext()));
        }

        @Override
        public void bindData(GeneralItem item) {
            ((TextView) itemView).setText(item.getId());
        }
    }

    @Test
    public void aRegisteredStyleGetsItsHolderAndAnUnknownOneTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        List<GeneralItem> items = GsonHelper.getGson().fromJson("[{\"id\":\"1\",\"display\":{\"style\":\"title\"}},"
                + "{\"id\":\"2\",\"display\":{\"style\":\"unknown\"}}]", new TypeToken<List<GeneralItem>>() {}.getType());
        MultiStyleAdapter<GeneralItem> adapter = new MultiStyleAdapter<>(context, items);
        adapter.registerStyle("title", TitleHolder.class);
        final List<GeneralItem> tapped = new ArrayList<>();
        adapter.setListener(new BaseListAdapter.ItemEventListener<GeneralItem>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, GeneralItem item) {
                tapped.add(item);
            }
        });
        ViewGroup parent = new FrameLayout(context);

        // getItemViewType maps position 0's "title" style to a view type, and onCreateViewHolder
        // must turn that type back into the registered holder.
        RecyclerView.ViewHolder title = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        assertTrue(title instanceof TitleHolder);
        adapter.onBindViewHolder((BaseViewHolder) title, 0);
        assertEquals("1", ((TextView) title.itemView).getText().toString());
        // After binding, a click on the item view must reach the listener with the item at
        // position 0.
        title.itemView.performClick();
        assertEquals(items.get(0), tapped.get(0));

        // For the unknown style only creation is checked; the holder is never bound.
        assertTrue(adapter.onCreateViewHolder(parent, adapter.getItemViewType(1)) instanceof DefaultViewHolder);
    }
}
