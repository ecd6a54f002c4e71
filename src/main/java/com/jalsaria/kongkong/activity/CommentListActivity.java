/*
 * Shows a comment list fragment for one ad above an input bar for posting a comment or replying to
 * one, plus an emoji panel whose height matches the saved keyboard height. sendComment chooses
 * post or reply by whether the text still starts with replyPrefix, validates login and length,
 * shows loading, then enqueues the API call with a callback class holding this activity. Click,
 * focus and page listeners are separate classes that call back into the package-visible methods
 * and fields.
 */
package com.jalsaria.kongkong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalsaria.kongbase.api.CommentApi;
import com.jalsaria.kongbase.data.Comment;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.fragment.comment.CommentListFragment;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.kongkong.widgets.recyclerView.CustomIndicator;
import com.jalsaria.widgets.OnlyView;
import zentara.jalsaria.com.imkit.adapter.EmojiPagerAdapter;
import com.jalsaria.kongkong.util2.DisplayUtil;

public class CommentListActivity extends BaseActivity {
    String adId;
    private CommentListPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hot_comment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new CommentListPresenter(this);

        if (savedInstanceState == null) {
            // The fragment is added only on a fresh start; after recreation the fragment manager
            // restores the earlier one and commentFragment stays null. newInstance receives
            // whatever adId holds at this point, which afterInit sets from the intent.
            commentFragment = CommentListFragment.newInstance(adId);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, commentFragment)
                    .commit();
        }
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitle("所有评论");
    }

    private CommentListFragment commentFragment;

    @Override
    protected void afterInit() {
        super.afterInit();
        adId = getIntent().getStringExtra("adId");
        commentInput = (EditText) findViewById(R.id.hotCommentCommit);
        sendButton = findViewById(R.id.comment_send_button);
        emojiButton = findViewById(R.id.hotCommentCommitEmoji);
        boxView = (OnlyView) findViewById(R.id.box_view);
        emotionLayout = (LinearLayout) findViewById(R.id.emotionLinearLayout);
        emotionPager = (ViewPager) findViewById(R.id.emotionViewPager);
        emotionIndicator = (CustomIndicator) findViewById(R.id.emotionIndicator);

        initEmotionPanel();

        sendButton.setOnClickListener(new SendCommentClickListener(this));
    }


    /**
     * Checks run in order, so only the first failure shows a message: login (opening LoginActivity
     * when logged out), non-blank after trimming, then at most 200 characters of the untrimmed
     * text. A 201-character comment fails with the 200-character toast.
     */
    private boolean validateComment(String comment) {
        if (!UserSession.getInstance().isLoggedIn()) {
            ToastHelper.show(CommentListActivity.this, "请登录");
            startActivity(new Intent(CommentListActivity.this, LoginActivity.class));
        } else if (comment == null || TextUtils.isEmpty(comment.trim())) {
            Toast.makeText(this, "请输入有效的评论", Toast.LENGTH_SHORT).show();
        } else if (comment.length() > 200) {
            Toast.makeText(this, "评论最多200字", Toast.LENGTH_LONG).show();
        } else {
            return true;
        }

        return false;
    }

    String replyPrefix;
    Comment replyTarget;

    final void sendComment() {
        String comment = commentInput.getText().toString();
        // A reply is sent only when replyPrefix is set and the text still starts with it, and the
        // prefix is stripped: with prefix "@x: " the text "@x: hi" replies "hi". If the user edits
        // the prefix away, the whole text goes out as a new comment.
        if (TextUtils.isEmpty(replyPrefix) || !comment.startsWith(replyPrefix)) {
            postComment(comment);
        } else {
            postReply(replyTarget, comment.substring(replyPrefix.length()));
        }
    }

    private void postComment(String comment) {
        if (!validateComment(comment)) {
            return;
        }

        // From a click on the UI thread, runOnUiThread runs the hide runnable at once, so it
        // completes before showLoading.
        hideProgress();
        showLoading();
        CommentApi.postComment(adId, comment).enqueue(new PostCommentCallback(this));
    }

    private void postReply(Comment target, String comment) {
        // A null target returns without any message, unlike a validation failure.
        if (target == null || !validateComment(comment)) {
            return;
        }

        hideProgress();
        showLoading();
        CommentApi.replyComment(target.getId(), comment).enqueue(new ReplyCommentCallback(this));
    }

    /**
     * Shows msg as a short toast and dismisses progress; the input text is left as it is.
     */
    final void showMessageAndReset(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();

        dismissProgress();
    }

    EditText commentInput;
    private View sendButton;
    private View emojiButton;
    OnlyView boxView;
    LinearLayout emotionLayout;
    private ViewPager emotionPager;
    CustomIndicator emotionIndicator;
    private EmojiPagerAdapter emotionAdapter;

    private void initEmotionPanel() {

        commentInput.setOnFocusChangeListener(new CommentInputFocusListener(this));
        commentInput.setOnClickListener(new CommentInputClickListener(this));
        emotionAdapter = new EmojiPagerAdapter(this, commentInput);
        emotionPager.setAdapter(emotionAdapter);
        // The dot count comes from the adapter's page count, so the adapter must be set first;
        // refreshDots then applies the size and margin set just before it.
        emotionIndicator.setDotCount(emotionAdapter.getCount());
        emotionIndicator.setDotHeight(DisplayUtil.dpToPx(5f));
        emotionIndicator.setDotWidth(DisplayUtil.dpToPx(5f));
        emotionIndicator.setDotMargin(DisplayUtil.dpToPx(10f));
        emotionIndicator.refreshDots();
        emotionPager.setOnPageChangeListener(new EmotionPageChangeListener(this));
        emojiButton.setOnClickListener(new EmojiButtonClickListener(this));
    }

    /**
     * boxView's params are cast to LinearLayout.LayoutParams, so boxView must sit in a
     * LinearLayout or this throws ClassCastException. The panel takes the keyboard's height so it
     * fills the same space.
     */
    final void  showEmotionPanel() {
        ViewGroup.LayoutParams params = boxView.getLayoutParams();
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) params;
        linearParams.height = getKeyboardHeight();
        linearParams.bottomMargin = 0;
        boxView.setLayoutParams(linearParams);

        boxView.setVisibility(View.VISIBLE);
        hideProgress();
    }

    private int keyboardHeight;

    /**
     * Reads the stored keyboard height once; when the preference is absent or 0 it falls back to
     * 230 dp, and whichever value results is cached, since 0 here means not yet loaded.
     */
    private int getKeyboardHeight() {
        if (keyboardHeight == 0) {
            keyboardHeight = getSharedPreferences("sys_variable", MODE_PRIVATE).getInt("virtual_keyboard_height", 0);

            if (keyboardHeight == 0) {
                keyboardHeight = DisplayUtil.dpToPx(230);
            }
        }
        return keyboardHeight;
    }

    private boolean busy = false;

    // Returns true while busy; otherwise runs the task and returns false.
    protected boolean runUnlessBusy(Runnable task) {
        if (busy) return true;

        if (task != null) {
            task.run();
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.COMMENT).send();

    }

    private void hideProgress() {
        runOnUiThread(new CommentHideProgressRunnable(this));
    }

    @Override
    public void onBackPressed () {
        // The first Back press clears any typed text and stays on screen; only a press with empty
        // input leaves.
        if (commentInput != null && !TextUtils.isEmpty(commentInput.getText())) {
            commentInput.setText("");
            return;
        }

        super.onBackPressed();
    }

    /**
     * Active means finish has not been called, so a paused or hidden activity still counts as
     * active.
     */
    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    public CommentListPresenter getPresenter() {
        return presenter;
    }

}
