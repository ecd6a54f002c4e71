package com.jalsaria.kongkong.activity;

import static com.jalsaria.kongkong.activity.CommentListActivityTest.row;
import static com.jalsaria.kongkong.activity.CommentListActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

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
        PostActivityTest.locateAt(app, "31.23", "121.47", "上海市", "上海市", "黄浦区");
    }

    @Test
    public void aPostedTopicIsCommentedOnRepliedToAndLiked() throws Exception {
        PostTopicActivity post = Robolectric.buildActivity(PostTopicActivity.class,
                PostTopicActivity.createIntent(app, "t1", "#晒单#")).setup().get();
        TestServer.await(() -> post.regionId.length() > 0);
        post.descEditText.setText("收到的台灯 #晒单#");
        RecyclerView grid = (RecyclerView) post.findViewById(R.id.post_share_order_grid);
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).performClick();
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
        row(comments, 3, 1).performClick();
        assertEquals("回复小明：", input.getText().toString());
        input.append("谢谢");
        detail.findViewById(R.id.chat_send_button).performClick();
        assertEquals("回复小明：谢谢", text(row(comments, 4, 1), R.id.reason));
        TestServer.await(() -> "评论 (2)".equals(((TextView) detail.findViewById(R.id.commentsCountTextView)).getText().toString()));

        row(comments, 4, 2).findViewById(R.id.button_like).performClick();
        TestServer.await(() -> "1".equals(text(row(comments, 4, 2), R.id.button_like)));
        detail.findViewById(R.id.likeButton).performClick();
        TestServer.await(() -> "1".equals(((TextView) detail.findViewById(R.id.likeText)).getText().toString()));
        assertEquals(1, detail.topic.getLikedUsers().size());
    }
}
