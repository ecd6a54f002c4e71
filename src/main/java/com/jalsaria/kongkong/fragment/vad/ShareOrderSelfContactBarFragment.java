/*
 * Shows a control bar under a topic where the user can like or unlike it, write a comment with an
 * optional emoji panel, and delete the topic if they own it. onCreateView only inflates the layout
 * and looks up views. bindTopic must follow it with a non-null topic: it sets up the emoji panel,
 * decides ownership and attaches listener objects built with this fragment, which call back into
 * the package-level methods here. Like, unlike, comment, reply and delete requests are enqueued
 * with callback objects that also receive this fragment. The topic, the reply target and the panel
 * flag are fragment state shared by these methods and their listeners.
 */
package com.jalsaria.kongkong.fragment.vad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.kongbase.api.CommentApi;
import com.jalsaria.kongbase.api.TopicPublisher;
import com.jalsaria.kongbase.data.Comment;
import com.jalsaria.kongbase.data.Events;
import com.jalsaria.kongbase.data.Topic;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.helper.ViewStateWatcher;
import com.jalsaria.kongkong.widgets.PopupDialog;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.kongkong.widgets.recyclerView.CustomIndicator;
import com.jalsaria.widgets.OnlyView;
import zentara.jalsaria.com.imkit.adapter.EmojiPagerAdapter;
import com.jalsaria.kongkong.util2.DisplayUtil;

public class ShareOrderSelfContactBarFragment extends Fragment {

    ImageView likeIcon;
    TextView likeText;
    EditText commentEditText;
    LinearLayout deleteLayout;
    Button sendButton;
    LinearLayout likeButton;
    LinearLayout emojiButton;
    // >>>>> 表情 面板
    OnlyView boxView;
    LinearLayout emotionLayout;
    private ViewPager emotionPager;
    CustomIndicator emotionIndicator;
    private EmojiPagerAdapter emotionAdapter;
    // <<<<< 表情 面板

    Topic topic;
    boolean isOwner;
    ShareCallback callback;
    /**
     * Reply text and target comment are stored only through setReplyTarget; none of the methods
     * shown here reads them.
     */
    String replyText;
    Comment replyComment;
    /**
     * Starts false, so the emoji panel counts as hidden until a listener changes it.
     */
    boolean emotionPanelShown = false;

    private View rootView;

    /**
     * Compares the event's gift id with the topic id. Events for other topics, and events that
     * arrive before bindTopic has set a topic, leave the count unchanged.
     */
    public void onEventMainThread(Events.EventAddComment event) {
        if (event != null && topic != null && topic.getId() != null && topic.getId().equals(event.getGiftId())) {
            incrementCommentCount();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.share_order_self_control_bar, container, false);
        likeIcon = (ImageView)rootView.findViewById(R.id.likeIcon);
        likeText = (TextView)rootView.findViewById(R.id.likeText);
        commentEditText = (EditText)rootView.findViewById(R.id.commentTextView);
        deleteLayout = (LinearLayout) rootView.findViewById(R.id.delete);
        sendButton = (Button)rootView.findViewById(R.id.chat_send_button);
        likeButton = (LinearLayout) rootView.findViewById(R.id.likeButton);
        emojiButton = (LinearLayout) rootView.findViewById(R.id.emojiBtn);

        // >>>> 表情面板
        boxView = (OnlyView) rootView.findViewById(R.id.box_view);
        emotionLayout = (LinearLayout) rootView.findViewById(R.id.emotionLinearLayout);
        emotionPager = (ViewPager) rootView.findViewById(R.id.emotionViewPager);
        emotionIndicator = (CustomIndicator) rootView.findViewById(R.id.emotionIndicator);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Needs onCreateView to have run, because it uses rootView and the looked-up views. A topic
     * with no user is treated as not owned by the current user.
     */
    public void bindTopic(Topic t) {
        // Runs before the topic is stored; it needs only the views, and it passes commentEditText
        // to the emoji adapter.
        initEmotionPanel();
        this.topic = t;
        isOwner = t.getUser() != null && UserSession.getInstance().isCurrentUser(t.getUser());
        new ViewStateWatcher(rootView).setListener(new ControlBarStateListener(this));
        if (isOwner) {
            // R.id.delete is the same view held in deleteLayout; only the owner branch attaches a
            // click listener, and that listener carries the topic id for confirmation.
            View delete = rootView.findViewById(R.id.delete);
            delete.setVisibility(View.VISIBLE);
            String topicId = t.getId();
            delete.setOnClickListener(new DeleteTopicClickListener(this, topicId));
        }else{
            deleteLayout.setVisibility(View.GONE);
        }


        likeButton.setOnClickListener(new LikeClickListener(this, t));
        // Sets the icon and label from the topic's current like state right away instead of
        // waiting for a like request to finish.
        refreshLikeState();
        sendButton.setOnClickListener(new SendCommentClickListener(this));

    }

    private void initEmotionPanel() {
        emotionAdapter = new EmojiPagerAdapter(getContext(), commentEditText);
        emotionPager.setAdapter(emotionAdapter);
        // There is one indicator dot per adapter page, each 5dp square with 10dp spacing.
        // refreshDots runs last so it draws with these sizes.
        emotionIndicator.setDotCount(emotionAdapter.getCount());
        emotionIndicator.setDotHeight(DisplayUtil.dpToPx(5.0F));
        emotionIndicator.setDotWidth(DisplayUtil.dpToPx(5.0F));
        emotionIndicator.setDotMargin(DisplayUtil.dpToPx(10.0F));
        emotionIndicator.refreshDots();
        emotionPager.setOnPageChangeListener(new EmotionPageChangeListener(this));

        // >>>>> 点击emoji表情
        emojiButton.setOnClickListener(new EmojiClickListener(this));
        // <<<<< 点击emoji表情
        commentEditText.setOnFocusChangeListener(new CommentFocusChangeListener(this));
    }

    /**
     * The cast requires boxView's parent to be a LinearLayout. The panel is set to a fixed 230dp
     * height with no bottom margin, the keyboard is hidden so the panel and the keyboard do not
     * stack, and the like button is hidden to leave room for it.
     */
    final void showEmotionPanel() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) boxView.getLayoutParams();
        layoutParams.height = DisplayUtil.dpToPx(230.0F);
        layoutParams.bottomMargin = 0;
        boxView.setLayoutParams(layoutParams);
        boxView.setVisibility(View.VISIBLE);
        hideKeyboard();

        likeButton.setVisibility(View.GONE);
    }

    final void hideKeyboard() {
        // Takes the token from the window's decor view, so the keyboard closes whichever view in
        // the window has focus.
        View peek = getActivity().getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(peek.getWindowToken(), 0);

    }

    /**
     * Null content is dropped without a message, while invalid content gets one from
     * checkCommentValid. The field is cleared and the keyboard hidden before the request is
     * enqueued, so the text is gone even if the request fails.
     */
    final void sendComment(final String content) {
        if (content != null && checkCommentValid(content)) {
            commentEditText.setText(null);
            hideKeyboard();
            CommentApi.postComment(topic.getId(), content).enqueue(new AddCommentCallback(this));
        }
    }

    /**
     * Posts the reply against the target comment's id rather than the topic id. A null target is
     * ignored without a message.
     */
    final void replyToComment(final Comment replyer, final String content) {
        if (replyer != null && checkCommentValid(content)) {
            commentEditText.setText(null);
            hideKeyboard();
            CommentApi.replyComment(replyer.getId(), content).enqueue(new ReplyCommentCallback(this));
        }
    }

    /**
     * Checks run in order: login first, which shows a toast and opens LoginActivity; then blank
     * text after trimming; then length. Length is counted on the untrimmed string, so 200
     * characters pass and 201 fail.
     */
    private boolean checkCommentValid(String content) {
        if (!UserSession.getInstance().isLoggedIn()) {
            ToastHelper.show(getContext(), "请登录");
            Intent intent = new Intent(getContext(), LoginActivity.class);
            getContext().startActivity(intent);
        } else if (content == null || TextUtils.isEmpty(content.trim())) {
            Toast.makeText(getContext(), "请输入有效的评论", Toast.LENGTH_SHORT).show();
        } else {
            if (content.length() > 200) {
                Toast.makeText(getContext(), "评论最多200字", Toast.LENGTH_LONG).show();
            } else {
                return true;
            }
        }
        return false;
    }

    final void confirmDeleteTopic(final String topicId) {
        // The last argument is false. The confirm action carries the topic id, so the dialog
        // itself holds no reference to the topic.
        PopupDialog dlg = new PopupDialog(getActivity(), "贴心提示", "确定要删除整个话题吗？", null, new ConfirmDeleteAction(this, "确定", topicId), new CancelDeleteAction(this, "取消"), false);
        dlg.show();
    }

    final void deleteTopic(String topicId) {
        TopicPublisher.delete(topicId).enqueue(new DeleteTopicCallback(this, topicId));
    }

    /**
     * A liked topic shows the like count next to the filled icon. A topic that is not liked shows
     * the fixed label instead of any count, even when others have liked it.
     */
    final void refreshLikeState() {
        if (topic != null) {
            if (topic.isUserLike()) {

                likeIcon.setImageResource(R.mipmap.ic_already_like);
                likeText.setText(topic.getLikeCount()+"");
            } else {

                likeIcon.setImageResource(R.mipmap.ic_not_yet_like);
                likeText.setText("赞");
            }
        }
    }

    /**
     * Does nothing before bindTopic; the callback object receives this fragment so it can update
     * the bar when the request returns.
     */
    final void likeTopic() {
        if (topic != null) {
            TopicPublisher.like(topic.getId()).enqueue(new LikeTopicCallback(this));
        }
    }

    final void unlikeTopic() {
        if (topic != null) {
            TopicPublisher.unlike(topic.getId()).enqueue(new UnlikeTopicCallback(this));
        }
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Changes only the in-memory topic's count; nothing on screen is refreshed here.
     */
    private void incrementCommentCount() {
        if (topic != null) {
            topic.increaseCommentCnt();
        }
    }

    public void setReplyTarget(final Comment comment, final String reply) {
        replyText = reply;
        replyComment = comment;
    }

}
