/*
 * Posts a topic with one chosen image and follows it to the topic's detail screen. There a comment
 * is sent, a reply to it gets the author's name as a prefix, and both a comment and the topic are
 * liked. A second test fills one full page of 30 comments and checks that a new comment reloads
 * the list from the first page. The row and text helpers come from CommentListActivityTest, and
 * the location setup from PostActivityTest.
 */
package com.jalsaria.kongkong.activity;

import static com.jalsaria.kongkong.activity.CommentListActivityTest.row;
import static com.jalsaria.kongkong.activity.CommentListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.jalsaria.bximage.crop.CropImageActivityTest;
import com.jalsaria.kongkong.R;
import com.jalsaria.stubserver.TestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public final TestServer server = new TestServer("token-user-1");

    @Before
    public void setUp() throws Exception {
        // A stored 上海市 黄浦区 location gives the post its region, which the detail screen later shows
        // as "上海市|上海市|黄浦区".
        PostActivityTest.locateAt(app, "31.23", "121.47", "上海市", "上海市", "黄浦区");
    }

    @Test
    public void aPostedTopicIsCommentedOnRepliedToAndLiked() throws Exception {
        PostTopicActivity post = Robolectric.buildActivity(PostTopicActivity.class,
                PostTopicActivity.createIntent(app, "t1", "#晒单#")).setup().get();
        // Waits for the region id, which the screen fills in only after setup.
        TestServer.await(() -> post.regionId.length() > 0);
        post.descEditText.setText("收到的台灯 #晒单#");
        RecyclerView grid = (RecyclerView) post.findViewById(R.id.post_share_order_grid);
        // Laid out so the grid's first cell exists; clicking it starts an image chooser for a
        // result, which is answered below with one written 40 by 40 image.
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).performClick();
        // The result answers the same intent the grid started, with a photo_choose_result list
        // that holds the single image.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("photo_choose_result", new ArrayList<>(Collections.singletonList(CropImageActivityTest.writeImage(40, 40)))));
        post.sendButton.performClick();
        TestServer.await(post::isFinishing);
        assertEquals("t1", server.store.list("topics").get(0).get("topicId").getAsString());

        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
        TestServer.await(() -> detail.topic != null && detail.commentAdapter != null);
        assertEquals("上海市|上海市|黄浦区", ((TextView) detail.findViewById(R.id.location)).getText().toString());
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.comment_list);
        EditText input = (EditText) detail.findViewById(R.id.commentTextView);
        input.setText("好漂亮");
        detail.findViewById(R.id.chat_send_button).performClick();
        // Clicking the new comment's row puts "回复小明：" in the input, so the next send goes out as a
        // reply to that comment's author.
        row(comments, 3, 1).performClick();
        assertEquals("回复小明：", input.getText().toString());
        input.append("谢谢");
        detail.findViewById(R.id.chat_send_button).performClick();
        // The reply's row is read without any wait, while the count below waits for the server.
        assertEquals("回复小明：谢谢", text(row(comments, 4, 1), R.id.reason));
        // Two comments in all: the first comment and the reply.
        TestServer.await(() -> "评论 (2)".equals(((TextView) detail.findViewById(R.id.commentsCountTextView)).getText().toString()));

        row(comments, 4, 2).findViewById(R.id.button_like).performClick();
        // The comment's like count shows "1" once the server has answered.
        TestServer.await(() -> "1".equals(text(row(comments, 4, 2), R.id.button_like)));
        detail.findViewById(R.id.likeButton).performClick();
        TestServer.await(() -> "1".equals(((TextView) detail.findViewById(R.id.likeText)).getText().toString()));
        assertEquals(1, detail.topic.getLikedUsers().size());
    }

    @Test
    public void aNewCommentReloadsTheCommentsFromTheFirstPage() throws Exception {
        // A commentNum of 30 seeds the count, so the new comment should raise it to 31.
        server.store.list("topics").add(JsonParser.parseString("{\"id\":\"tp1\",\"topicId\":\"t1\",\"userId\":\"2\",\"content\":\"晒单\","
                + "\"images\":[],\"createdAt\":1500000000,\"likes\":[],\"readTimes\":0,\"commentNum\":30}").getAsJsonObject());
        for (int i = 1; i <= 30; i++) { // one full page
            server.store.list("comments").add(JsonParser.parseString("{\"id\":\"c" + i + "\",\"targetId\":\"tp1\",\"userId\":\"2\",\"content\":\"评论" + i + "\",\"likes\":[]}").getAsJsonObject());
        }
        TopicDetailActivity detail = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent(app, TopicDetailActivity.class).putExtra("topicId", "tp1")).setup().get();
        // The first page holds all 30, so a load that appended the new comment would give 31 rows.
        TestServer.await(() -> detail.commentAdapter != null && detail.commentAdapter.getItemCount() == 30);
        ((EditText) detail.findViewById(R.id.commentTextView)).setText("好漂亮");
        detail.findViewById(R.id.chat_send_button).performClick();
        TestServer.await(() -> "评论 (31)".equals(((TextView) detail.findViewById(R.id.commentsCountTextView)).getText().toString()));
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.comment_list);
        comments.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        comments.layout(0, 0, 1000, 2000);
        // The new comment sits at child 1 and the adapter still holds 30 rows, so the list was
        // reloaded as one fresh page rather than extended.
        assertEquals("好漂亮", text(comments.getChildAt(1), R.id.reason));
        assertEquals(30, detail.commentAdapter.getItemCount());
    }
}
