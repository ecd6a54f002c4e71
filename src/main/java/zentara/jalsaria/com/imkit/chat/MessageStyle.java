/*
 * Abstract renderer for one chat message row in a MultiTypeAdapter. createView inflates a shell
 * with a left layout for received messages and a right layout for all others. It builds a Holder
 * for each side by asking the subclass for its content view, bubble view and content holder, and
 * attaches click listeners once. bindView decides whether to show a send time and rejection
 * notices from flags in the message's JSON extra, shows one side, and fills that side's avatar,
 * send status and content through bindContent. The listeners read the message field at tap time,
 * so they act on the message last bound to this shell.
 */
package zentara.jalsaria.com.imkit.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsaria.imsdk.IMManager;
import com.jalsaria.imsdk.data.ConversationUser;
import com.jalsaria.kongbase.widgets.AvatarImageView;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import zentara.jalsaria.com.imkit.R;
import zentara.jalsaria.com.imkit.adapter.MultiTypeAdapter;

import org.json.JSONObject;

public abstract class MessageStyle implements MultiTypeAdapter.ItemRenderer<Message> {

    /**
     * Side of the row: LEFT for received messages, RIGHT for everything else.
     */
    public enum Direction {
        LEFT,
        RIGHT;
    }

    public Context context;

    /**
     * Root view of the row; subclasses that replace createView assign it themselves.
     */
    public View shell;

    protected MultiTypeAdapter.ItemListener<Message> listener;

    @Override
    public void setItemListener(MultiTypeAdapter.ItemListener<Message> itemListener) {
        listener = itemListener;
    }

    View leftLayout;
    View rightLayout;
    TextView sendTimeText;
    TextView rejectedText;
    TextView rejectOtherText;
    TextView rejectNotInGroupText;

    /**
     * Both holders are built once per shell and reused across bindings; only the one matching the
     * message direction is filled.
     */
    Holder leftHolder;
    Holder rightHolder;

    MultiTypeAdapter<Message> adapter;

    /**
     * An adapter implementing this supplies the comparison message for the send-time rule in
     * bindView; with any other adapter the time is always shown.
     */
    public interface MessageProvider {
        Message getMessage(int position);
    }

    /**
     * Per-side view references; contentHolder is whatever findContentView returned and is handed
     * back unchanged to bindContent.
     */
    protected static class Holder {
        public void setContentHolder(Object contentHolder) {
            this.contentHolder = contentHolder;
        }

        AvatarImageView avatar;
        View failIcon;
        View progressView;
        View contentView;
        View bubbleView;
        Object contentHolder;
    }

    @Override
    public View createView(Context context, ViewGroup container, MultiTypeAdapter<Message> adapter) {
        this.context = context;
        this.adapter = adapter;
        shell = LayoutInflater.from(context).inflate(R.layout.item_chat_shell, container, false);
        if (shell == null) {
            return null;
        }
        leftLayout = shell.findViewById(R.id.left_layout);
        rightLayout = shell.findViewById(R.id.right_layout);
        sendTimeText = (TextView) shell.findViewById(R.id.tv_sendtime);
        rejectedText = (TextView) shell.findViewById(R.id.tv_rejected_info);
        rejectOtherText = (TextView) shell.findViewById(R.id.tv_reject_other_info);
        rejectNotInGroupText = (TextView) shell.findViewById(R.id.tv_reject_not_in_group_info);
        leftHolder = new Holder();
        rightHolder = new Holder();
        // StatusMessageStyle, HiddenMessageStyle and FeedbackMessageStyle return null from
        // createContent but override createView, so this path does not run for them.
        initHolder(leftLayout, leftHolder, MessageStyle.Direction.LEFT);
        initHolder(rightLayout, rightHolder, MessageStyle.Direction.RIGHT);

        // Bubble taps fire onItemClick, failure-icon taps fire onItemRemoved and avatar taps fire
        // onItemRecycled, each only when a listener has been set.
        leftHolder.bubbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(message);
            }
        });
        leftHolder.failIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemRemoved(message);
            }
        });
        rightHolder.bubbleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemClick(message);
            }
        });
        rightHolder.failIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemRemoved(message);
            }
        });

        leftHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemRecycled(message);
            }
        });
        rightHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onItemRecycled(message);
            }
        });
        return shell;
    }

    private void initHolder(View layoutRoot, Holder holder, Direction dir) {
        holder.avatar = (AvatarImageView) layoutRoot.findViewById(R.id.iv_userimage);
        holder.failIcon = layoutRoot.findViewById(R.id.id_warning_fail);
        holder.progressView = layoutRoot.findViewById(R.id.id_progress_parent);
        ViewGroup holderContainer = (ViewGroup) layoutRoot.findViewById(R.id.msg_layout);
        // Order matters: the content view must exist before the subclass picks its bubble from it
        // and before findContentView searches it, and the bubble must be non-null because
        // createView attaches a listener to it.
        holder.contentView = createContent(dir, holderContainer);
        holder.bubbleView = getBubbleView(holder.contentView);
        holderContainer.addView(holder.contentView);
        holder.setContentHolder(findContentView(holder.contentView));
    }

    /**
     * Default bubble is the whole content view; the image and location styles return an inner
     * layer instead.
     */
    protected View getBubbleView(View internalView) {
        return internalView;
    }

    protected abstract View createContent(Direction dir, ViewGroup layoutContainer);

    protected abstract Object findContentView(View content);

    /**
     * Last bound message, read by the click listeners when a tap happens.
     */
    Message message;

    /**
     * Picks a format by comparing calendar fields with now: a different year gives the full date,
     * a day-of-year one less than today gives the yesterday form, the same day gives an
     * hour-period word plus HH:mm, anything else gives month and day. With today as day 70, a
     * message on day 69 uses the yesterday form, one on day 70 at 09:15 gives the 8–11 period word
     * plus 09:15, and one on day 60 or 71 gets the month-day form.
     */
    private static String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar theDay = Calendar.getInstance();
        theDay.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) != theDay.get(Calendar.YEAR)) {
            return formatDate(theDay.getTime(), "yyyy-MM-dd HH:mm");
        }

        boolean yesterday = now.get(Calendar.DAY_OF_YEAR) == theDay.get(Calendar.DAY_OF_YEAR) + 1;
        if (yesterday) {
            return formatDate(theDay.getTime(), "昨天 HH:mm");
        }

        boolean today = now.get(Calendar.DAY_OF_YEAR) == theDay.get(Calendar.DAY_OF_YEAR);
        int hour = theDay.get(Calendar.HOUR_OF_DAY);
        if (today) {
            return formatHourPeriod(hour) + " " + formatDate(theDay.getTime(), "HH:mm");
        }
        return formatDate(theDay.getTime(), "M月dd日 HH:mm");
    }

    /**
     * Buckets the 0–23 hour: 0–4, 5–7, 8–11, 12, 13–18, 19–22 and 23 each map to their own word.
     */
    private static String formatHourPeriod(int hour) {
        if (hour < 5) {
            return "凌晨";
        }
        if (hour > 4 & hour < 8) {
            return "早晨";
        }
        if (hour > 7 & hour < 12) {
            return "上午";
        }
        if (hour == 12) {
            return "中午";
        }
        if (hour > 12 & hour < 19) {
            return "下午";
        }
        if (hour > 18 & hour < 23) {
            return "晚上";
        }
        if (hour > 22) {
            return "深夜";
        }
        return "";
    }

    private static String formatDate(Date date, String format) {
        // A new SimpleDateFormat is created on every call, so no formatter instance is shared.
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    @Override
    public void bindView(int position, Message data) {
        // Stored before the null check so the click listeners see the current binding even when
        // the row is hidden.
        message = data;
        if (data == null || data.getContent() == null) {
            shell.setVisibility(View.GONE);
            return;
        }
        shell.setVisibility(View.VISIBLE);
        Message lastData = null;
        // Without a MessageProvider adapter lastData stays null and the time is always shown.
        if (adapter instanceof MessageProvider) {
            lastData = ((MessageProvider) adapter).getMessage(position);
        }

        JSONObject obj;
        // An extra that cannot be parsed becomes an empty object, so every flag below reads false.
        try {
            obj = new JSONObject(message.getExtra());
        } catch (Exception ex) {
            obj = new JSONObject();
        }

        // the send time is shown when it was shown before or more than ten minutes passed since the previous message
        if (lastData == null || obj.optBoolean("time")
                || 600000 < java.lang.Math.abs(message.getSentTime() - lastData.getSentTime())) {
            // 600000 ms is ten minutes: an 11-minute gap (660000) shows the time, while a 9-minute
            // gap (540000) hides it unless the flag was already set.
            sendTimeText.setVisibility(View.VISIBLE);
            sendTimeText.setText(formatTime(message.getSentTime()));
            try {
                // Writing time=true back into the message's extra makes the decision stick, so the
                // time stays visible on later rebinds even if the comparison message changes; a
                // failure here is ignored and only loses that persistence.
                message.setExtra(obj.put("time", true).toString());
            } catch (Exception ex) {

            }
        } else {
            sendTimeText.setVisibility(View.GONE);
        }

        // Each notice is set visible or gone on every bind because the shell is reused for other
        // messages.
        if (obj.optBoolean("rejected")) {
            rejectedText.setVisibility(View.VISIBLE);
        } else {
            rejectedText.setVisibility(View.GONE);
        }

        if (obj.optBoolean("rejectOther")) {
            rejectOtherText.setVisibility(View.VISIBLE);
        } else {
            rejectOtherText.setVisibility(View.GONE);
        }

        if (obj.optBoolean("isRejectNotInGroup")) {
            rejectNotInGroupText.setVisibility(View.VISIBLE);
        } else {
            rejectNotInGroupText.setVisibility(View.GONE);
        }

        // The unused side is INVISIBLE rather than GONE, so it keeps its layout space.
        if (Message.MessageDirection.RECEIVE == message.getMessageDirection()) {
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.INVISIBLE);
            bindHolder(leftHolder, message);
        } else {
            leftLayout.setVisibility(View.INVISIBLE);
            rightLayout.setVisibility(View.VISIBLE);
            bindHolder(rightHolder, message);
        }
    }

    private void bindHolder(Holder holder, Message message) {
        // Both indicators are reset first because the holder is reused; each status then turns on
        // at most one of them.
        holder.failIcon.setVisibility(View.GONE);
        holder.progressView.setVisibility(View.GONE);

        // Without a known user for the sender id the default avatar image is shown.
        ConversationUser user = IMManager.getInstance().getUser(message.getSenderUserId());
        if (user != null) {
            holder.avatar.setImageUri(user.getIcon());
        } else {
            holder.avatar.getAvatarImageView().setImageResource(R.mipmap.kit_icon_default_avatar);
        }
        // SENDING shows the progress view, FAILED or DESTROYED shows the failure icon, and SENT
        // leaves the progress view INVISIBLE; any other status keeps both hidden.
        Message.SentStatus status = message.getSentStatus();
        if (Message.SentStatus.SENDING == status) {
            holder.progressView.setVisibility(View.VISIBLE);
        } else if (Message.SentStatus.FAILED == status || Message.SentStatus.DESTROYED == status) {
            holder.failIcon.setVisibility(View.VISIBLE);
        } else if (Message.SentStatus.SENT == status) {
            holder.progressView.setVisibility(View.INVISIBLE);
        }
        // The subclass fills the side's content using the object it returned from findContentView.
        bindContent(holder.contentHolder, message);
    }

    protected abstract void bindContent(Object contentHolder, Message message);

    /**
     * Text summarising a message of this type; the image and location styles return fixed labels,
     * while the status and hidden styles return null.
     */
    public abstract String getSummary(MessageContent message);
}
