/*
 * Renders a feedback card for a rich-content chat message and posts the user's answer to the
 * feedback endpoint. createView replaces the base shell with its own layout and wires the commit
 * button. bindView only records the message, so the click handler always works on the most
 * recently bound message. On a successful reply it adds a local notification message to the
 * adapter, deletes the feedback message from storage and from the list, and refreshes; the base
 * content hooks are empty because the shared shell is never built here.
 */
package zentara.jalsaria.com.imkit.chat;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsaria.imsdk.RongClientWrapper;
import com.jalsaria.kongbase.bxnetwork.DefaultApiClient;
import com.jalsaria.network.ErrorInfo;
import com.jalsaria.network.callback.Callback;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RichContentMessage;

import zentara.jalsaria.com.imkit.R;
import zentara.jalsaria.com.imkit.adapter.MultiTypeAdapter;
import zentara.jalsaria.com.imkit.model.EmojiEntry;

import okhttp3.FormBody;

import org.json.JSONObject;

public class FeedbackMessageStyle extends MessageStyle {

    TextView textView;
    RadioButton resolvedBox;
    RatingBar ratingBar;
    /**
     * Set by bindView and read when the commit button is tapped; because rows are recycled it
     * refers to the message last bound to this view.
     */
    Message currentMessage;

    @Override
    public View createView(final Context context, ViewGroup container, final MultiTypeAdapter<Message> adapter) {
        // The adapter parameter is captured by the listener below; the base adapter field is not
        // set on this path.
        this.context = context;
        shell = LayoutInflater.from(context).inflate(R.layout.item_chat_message_customer, container, false);
        if (shell == null) {
            return null;
        }
        textView = (TextView) shell.findViewById(R.id.chat_message_customer_text);
        resolvedBox = (RadioButton) shell.findViewById(R.id.radioButtonYes);
        ratingBar = (RatingBar) shell.findViewById(R.id.ratingBar);
        shell.findViewById(R.id.commitMark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast assumes only RichContentMessage content is rendered with this style.
                RichContentMessage msgContent = (RichContentMessage) currentMessage.getContent();
                JSONObject json = null;
                String session_id = "";
                // session_uuid is read from the nested object under the key weini in the content's
                // JSON extra; a missing key or bad JSON leaves session_id as the empty string and
                // the request is still sent.
                try {
                    json = new JSONObject(msgContent.getExtra());
                    session_id = json.getJSONObject("weini").getString("session_uuid");
                } catch (Exception e) {
                    json = new JSONObject();
                }

                // The rating is truncated to an int, so 3.5 stars is sent as 3; is_resolved is
                // sent as the text true or false from the radio button.
                FormBody RequestBody = new FormBody.Builder()
                        .add("is_resolved", String.valueOf(resolvedBox.isChecked()))
                        .add("stars", String.valueOf((int) ratingBar.getRating()))
                        .add("session_uuid", session_id)
                        .build();
                // The response body is parsed into an EmojiEntry, which success then receives as a
                // plain Object and casts back.
                DefaultApiClient.getClient().createRequest("api/public/v2/feedback").setBody(RequestBody).build(new com.google.gson.reflect.TypeToken<EmojiEntry>() {
                }.getType()).enqueue(new Callback() {
                    @Override
                    public void success(Object o) {
                        onFeedbackResult((EmojiEntry) o);
                    }

                    @Override
                    public void error(ErrorInfo error) {
                        super.error(error);
                        Log.d("error", String.valueOf(error.getMessage()));
                        // Request errors are only logged and shown as a short toast; the card
                        // stays in the list.
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    public void onFeedbackResult(EmojiEntry entry) {
                        // A code of 0 counts as success; any other code shows the entry's own text
                        // instead.
                        if (entry.getCode() == 0) {
                            Toast.makeText(context, R.string.feedback_success, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, entry.getText(), Toast.LENGTH_SHORT).show();
                        }
                        if (context != null && entry.getCode() == 0) {
                            // The success notice becomes a new local Message added to the list,
                            // while the feedback message is deleted by id from storage and removed
                            // from the adapter, so the card is replaced by the notice.
                            InformationNotificationMessage msg = new InformationNotificationMessage(context.getResources().getString(R.string.feedback_success));
                            Message message = new Message();
                            message.setContent(msg);
                            adapter.addItem(message);
                            RongClientWrapper.getInstance().deleteMessages2(currentMessage.getMessageId());
                            adapter.removeItem(currentMessage);
                            adapter.notifyDataSetChanged();
                        }
                    }

                });


            }
        });
        return shell;
    }

    @Override
    public void bindView(int position, Message data) {
        // Only stores the message; the card shows the same fixed layout for every message.
        currentMessage = data;
    }

    @Override
    protected View createContent(Direction dir, ViewGroup layoutContainer) {
        return null;
    }

    @Override
    protected Object findContentView(View content) {
        return null;
    }

    @Override
    protected void bindContent(Object contentHolder, Message message) {

    }

    @Override
    public String getSummary(MessageContent message) {
        // Fixed label used as the summary for this message type.
        return "评论";
    }
}
