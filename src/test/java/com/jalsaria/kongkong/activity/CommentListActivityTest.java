/*
 * Exercises the comment screen against the stub server. A comment is posted, tapping its row
 * prefills a reply, the reply is posted, and the original comment is liked. row measures and lays
 * out the list on every poll, so rows exist without a real window. The server's store is checked
 * at the end.
 */
package com.jalsaria.kongkong.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalsaria.kongkong.R;
import com.jalsaria.stubserver.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer("token-user-1");

    /** The row at the position, once the list shows count rows. */
    static View row(final RecyclerView list, final int count, int position) throws Exception {
        // Lays the list out at 1000x2000 px on every poll, because a RecyclerView binds no child
        // views without layout; it returns once exactly count rows are bound.
        TestServer.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 2000);
            return list.getChildCount() == count;
        });
        // position is a child index, not an adapter position.
        return list.getChildAt(position);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aCommentOnAGiftIsRepliedToAndLiked() throws Exception {
        CommentListActivity screen = Robolectric.buildActivity(CommentListActivity.class,
                new Intent(app, CommentListActivity.class).putExtra("adId", "g1")).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.comment_list);
        screen.commentInput.setText("这本书还在吗");
        screen.findViewById(R.id.comment_send_button).performClick();

        // After the reply is sent it becomes row 0 and the first comment moves to row 1, as the
        // assertions below expect.
        row(list, 1, 0).performClick();
        assertEquals("回复小明：", screen.commentInput.getText().toString());
        screen.commentInput.append("还在");
        screen.findViewById(R.id.comment_send_button).performClick();
        assertEquals("回复小明：还在", text(row(list, 2, 0), R.id.reason));

        row(list, 2, 1).findViewById(R.id.button_like).performClick();
        // The like count is read from the button's text and polled, because it changes only after
        // a server round trip.
        TestServer.await(() -> "1".equals(text(row(list, 2, 1), R.id.button_like)));
        assertEquals("这本书还在吗", text(row(list, 2, 1), R.id.reason));
        // A commentNum of 2 counts both the comment and the reply on gift g1.
        assertEquals(2, server.store.find("gifts", "g1").get("commentNum").getAsInt());
    }
}
