/*
 * Renders a donation-type chat message as one row. createView inflates the layout once and caches
 * its child views in fields, and bindView fills those views for each message. bindView reads the
 * title, content and image URL from the DonateMessage, then parses the message's extra JSON into
 * SystemMessageExtra. The display part of that JSON can swap the title for a user nick and supply
 * an avatar, ad text, hint and info text, while the click part decides where taps go. createView
 * must run before bindView, since bindView writes through the cached views, shell and context.
 */
package com.jalsaria.kongkong.im.messageStyle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.imsdk.IMManager;
import com.jalsaria.imsdk.data.ConversationInfo;
import com.jalsaria.kongbase.data.ChatFriend;
import com.jalsaria.kongbase.link.ClickActionLinks;
import com.jalsaria.kongbase.f.AppContextHolder;
import com.jalsaria.kongbase.f.CircleCrop;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.HelloLKKActivity;
import com.jalsaria.kongkong.util2.TextViewUtil;
import com.jalsaria.kongkong.im.data.ChatMessageAction;
import com.jalsaria.kongkong.im.data.DonateMessage;
import com.jalsaria.kongkong.im.util.MessageUtils;
import com.jalsaria.router.UriRouter;
import com.base.tools.GsonHelper;
import com.bumptech.glide.Glide;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import zentara.jalsaria.com.imkit.adapter.MultiTypeAdapter;
import zentara.jalsaria.com.imkit.chat.MessageStyle;

/**
 * One instance holds one inflated row; the view fields below are set by createView and then reused
 * by every later bindView call on this instance.
 */
public class DonateMessageStyle extends MessageStyle {
    TextView statusView;
    TextView contentView;
    ImageView photoView;
    TextView dateView;
    TextView actionView;
    ImageView avatarView;
    TextView adInfoView;
    View adLayout;
    /**
     * One formatter per style instance is reused for every bind; the pattern prints the received
     * time as year, month and day, then hours, minutes and seconds, in the device's default time
     * zone.
     */
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");

    @Override
    public View createView(Context context, ViewGroup container, MultiTypeAdapter<Message> adapter) {
        this.context = context;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false, so the row is returned rather than added to container,
        // and the caller places it.
        shell = layoutInflater.inflate(R.layout.item_chat_message_donate, container, false);
        if (shell == null) {
            return null;
        }
        statusView = (TextView) shell.findViewById(R.id.status);
        contentView = (TextView) shell.findViewById(R.id.content);
        photoView = (ImageView) shell.findViewById(R.id.imageView);
        dateView = (TextView) shell.findViewById(R.id.dateTextView);
        actionView = (TextView) shell.findViewById(R.id.actionLabel);
        adInfoView = (TextView) shell.findViewById(R.id.adInfo);
        avatarView = (ImageView) shell.findViewById(R.id.avatar);
        adLayout = shell.findViewById(R.id.adLayout);
        return shell;
    }

    @Override
    public void bindView(int position, final Message msg) {
        // bind view
        if (msg.getContent() instanceof DonateMessage) {
            // Title, content and image URL come straight from the message; the title is shown
            // unless a user nick from the extra replaces it below.
            String status = ((DonateMessage) msg.getContent()).getTitle();
            String content = ((DonateMessage) msg.getContent()).getContent();
            String imgUrl = ((DonateMessage) msg.getContent()).getImgUrl();
            // The time goes straight into Date, which reads it as milliseconds since the epoch.
            long time = msg.getReceivedTime();
            String dateText = dateFormat.format(new Date(time));

            dateView.setText(dateText);
            statusView.setText(status);

            // The extra field is JSON; Gson returns null for a null or empty string, in which case
            // display and click are both treated as absent, while malformed JSON throws and ends
            // the bind here.
            final SystemMessageExtra extra = GsonHelper.getGson().fromJson(MessageUtils.getExtraField(msg.getContent()), SystemMessageExtra.class);
            final SystemMessageExtra.SystemMessageDisplay display = extra == null ? null : extra.getDisplay();
            // Records whether an avatar from the extra was loaded; if not, the conversation icon
            // is tried further down.
            boolean realAvatar = false;
            if (display != null) {
                if (display.getUser() != null) {
                    if (!TextUtils.isEmpty(display.getUser().getAvatar())) {
                        // Loaded with the application context rather than the row's context, with
                        // a circular crop and no animation.
                        Glide.with(AppContextHolder.getInstance().getContext())
                            .load(display.getUser().getAvatar())
                            .dontAnimate()
                            .transform(new CircleCrop(AppContextHolder.getInstance().getContext()))
                            .into(avatarView);
                        realAvatar = true;
                    }
                    if (!TextUtils.isEmpty(display.getUser().getNick())) {
                        statusView.setText(display.getUser().getNick());
                    }
                    // Tapping the avatar opens the other user's page through the router, with the
                    // id passed as the user_id parameter.
                    if (display.getUser().getId() != null) {
                        avatarView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("user_id", display.getUser().getId());
                                Uri uri = com.jalsaria.kongbase.route.UriRouter.otherUserUri(params);
                                com.jalsaria.router.UriRouter.open(context, uri, null);
                            }
                        });
                    }
                }

                // Ad text decides the ad block: when present, adLayout is shown with that text and
                // imgUrl is loaded into photoView; when absent, adLayout is hidden. These
                // visibility updates run only when display is non-null.
                if (display.getAdContent() != null) {
                    adLayout.setVisibility(View.VISIBLE);
                    TextViewUtil.setTextSafely(adInfoView, display.getAdContent());
                    Glide.with(AppContextHolder.getInstance().getContext())
                            .load(imgUrl)
                        .into(photoView);
                }else{
                    adLayout.setVisibility(View.GONE);
                }

                // photoView visibility follows imgUrl separately from the ad block, and an empty
                // but non-null URL still counts as present.
                if (imgUrl == null){
                    photoView.setVisibility(View.GONE);
                }else{
                    photoView.setVisibility(View.VISIBLE);
                }

                // Hint and info fall back differently: an empty hint leaves actionView unchanged,
                // while an empty info falls back to the message content.
                if (!TextUtils.isEmpty(display.getHint())){
                    actionView.setText(display.getHint());
                }

                if (!TextUtils.isEmpty(display.getInfo())) {
                    contentView.setText(display.getInfo());
                }else{
                    contentView.setText(content);
                }
            }
            // no avatar in the message: fall back to the conversation's icon
            if (!realAvatar) {
                IMManager im = IMManager.getInstance();
                IMManager.ConversationKey key = new IMManager.ConversationKey(msg.getTargetId(), msg.getConversationType());
                ConversationInfo c = im.getCachedConversation(key);
                if (c != null) {
                    Glide.with(AppContextHolder.getInstance().getContext())
                        .load(c.getTargetIcon())
                        .dontAnimate()
                        .transform(new CircleCrop(AppContextHolder.getInstance().getContext())).into(avatarView);
                }
            }
            // This listener replaces the user-page one whenever no user id is available. It opens
            // HelloLKKActivity only when display or its user is missing, and only from an Activity
            // that is not finishing; with a user but no id, a tap does nothing.
            if (display == null || display.getUser() == null || display.getUser().getId() == null) {
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                        if (display == null || display.getUser() == null) {
                            Intent intent = new Intent(context, HelloLKKActivity.class);
                            context.startActivity(intent);
                        }
                    }
                }
            });
            }


            // click action
            adLayout.setOnClickListener(null);
            shell.setOnClickListener(null);
            if (extra != null && extra.click != null) {
                final SystemMessageExtra.ClickAction click = extra.click;
                // A non-empty ad link makes the ad block open it through the router, again only
                // from an Activity that is not finishing.
                if (!TextUtils.isEmpty(click.ad)) {
                    adLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                                UriRouter.open(context, click.getAd());
                            }
                        }
                    });
                }
                // A schema makes the whole row open that link. Otherwise, at tap time the row
                // re-reads the extra JSON as ChatMessageAction and opens its click through
                // ClickActionLinks, doing nothing when that has no click.
                if (!TextUtils.isEmpty(click.schema)){
                    shell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                                UriRouter.open(context, click.schema);
                            }
                        }
                    });
                } else {
                    shell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (msg.getContent() != null) {
                                MessageContent mc = msg.getContent();
                                ChatMessageAction action = GsonHelper.getGson().fromJson(MessageUtils.getExtraField(mc), ChatMessageAction.class);
                                if (action != null && action.getClick() != null) {
                                    UriRouter.open(context, ClickActionLinks.toUri(action.getClick()));
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Casts without checking, so any content other than a DonateMessage throws ClassCastException;
     * the summary is the message body text.
     */
    @Override
    public String getSummary(MessageContent messageContent) {
        return ((DonateMessage) messageContent).getContent();
    }

    /**
     * Returns null, as do findContentView and bindContent below; this style builds and binds the
     * whole row in createView and bindView instead.
     */
    @Override
    protected View createContent(Direction direction, ViewGroup viewRoot) {
        return null;
    }

    @Override
    protected Object findContentView(View shell) {
        return null;
    }

    @Override
    protected void bindContent(Object contentView, Message msg) {

    }

    /**
     * Shape of the message's extra JSON as filled by Gson: display drives what bindView shows and
     * click drives where taps go.
     */
    private class SystemMessageExtra implements Serializable{
        class ClickAction implements Serializable{
            String schema;
            String ad;

            public String getAd() {
                return ad;
            }

            public String getSchema() {
                return schema;
            }

            public void setAd(String ad) {
                this.ad = ad;
            }

            public void setSchema(String schema) {
                this.schema = schema;
            }
        }
        /**
         * info replaces the body text, adContent turns on the ad block, hint labels the action,
         * and user supplies the avatar, nick and id; self and type are also carried.
         */
        class SystemMessageDisplay implements Serializable{
            String info;
            String adContent;
            String hint;
            ChatFriend self;
            String type;
            SimpleUser user;

            public String getAdContent() {
                return adContent;
            }

            public String getHint() {
                return hint;
            }

            public String getInfo() {
                return info;
            }

            public String getType() {
                return type;
            }

            public SimpleUser getUser() {
                return user;
            }

            public ChatFriend getSelf() {
                return self;
            }

            public void setAdContent(String ad) {
                this.adContent = ad;
            }

            public void setHint(String hint) {
                this.hint = hint;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUser(SimpleUser user) {
                this.user = user;
            }

            public void setSelf(ChatFriend self) {
                this.self = self;
            }
        }
        /**
         * Getters only, so these values come solely from JSON parsing.
         */
        class SimpleUser{
            private String id;
            private String avatar;
            private String nick;

            public String getId() {
                return id;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getNick() {
                return nick;
            }
        }
        SystemMessageDisplay display;
        ClickAction click;

        public SystemMessageDisplay getDisplay() {
            return display;
        }

        public ClickAction getClick() {
            return click;
        }

        public void setDisplay(SystemMessageDisplay display) {
            this.display = display;
        }

        public void setClick(ClickAction click) {
            this.click = click;
        }
    }
}
