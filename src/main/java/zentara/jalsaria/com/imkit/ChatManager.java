/*
 * Process-wide holder for the kit's integration points. A ChatHost supplies the app key, user id,
 * settings, request parameters, toolbox item views and user messages. A ChatCallback receives
 * connection, conversation and message events and performs sends, and a JsonConverter does
 * parsing. The single instance is created lazily by getInstance, and each setter simply replaces
 * the stored reference, so a getter returns null until its setter has run. Toolbox panel items are
 * kept in registration order, and an id that was already added is ignored.
 */
package zentara.jalsaria.com.imkit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalsaria.imsdk.data.ConversationInfo;
import com.jalsaria.kongbase.data.Application;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zentara.jalsaria.com.imkit.widget.ChatToolBox;

public class ChatManager {
    public interface ChatHost {
        String getAppKey();
        String getUserId();
        String getSettingValue(String key);
        HashMap<String, String> buildParams(String url, boolean needFp);
        ToolBoxItem createToolBoxItem(ViewGroup parent, Context context);
        void showMessage(Context context, String message, int duration);
    }

    public interface ChatCallback {
        void onConnected();

        void onDisconnected();

        void onError(RongIMClient.ErrorCode errorCode, Context context);

        void onConversationChanged(Conversation conversation);

        void onMessageReceived(String senderUserId, String targetId, MessageContent content, long timestamp);

        long sendMessage(MessageContent content, Message message, String pushText, String appData, HashMap<String, String> imageUrls);
    }

    public abstract static class ToolBoxItem {
        protected View view;
        protected Context context;
        protected Application application;

        /**
         * createView is called from this base constructor, so a subclass's own fields are not yet
         * assigned when its createView runs; only the arguments and the context field are usable
         * there. application stays null until setApplication.
         */
        public ToolBoxItem(ViewGroup parent, Context context) {
            this.context = context;
            this.view = createView(parent, context);
        }

        public Application getApplication() {
            return this.application;
        }

        public void setApplication(Application app) {
            this.application = app;
        }

        protected abstract View createView(ViewGroup parent, Context context);

        public abstract void bindConversation(ConversationInfo conversation);

        public View getView() {
            return view;
        }
    }

    public interface JsonConverter {
        <T> T fromJson(String str, Class<T> cls);
    }

    private static ChatManager instance;
    private JsonConverter jsonConverter;
    private ChatHost host;
    private ChatCallback callback;
    /**
     * Ids already added, kept beside toolBoxItems so addToolBoxItem can skip an id seen before.
     * Items added straight to the public list bypass this check.
     */
    private ArrayList<String> toolBoxIds = new ArrayList<>();
    public final List<ChatToolBox.PanelItem> toolBoxItems = new ArrayList<>();

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public void addToolBoxItem(ChatToolBox.PanelItem panelItem) {
        if (!toolBoxIds.contains(panelItem.getId())) {
            toolBoxIds.add(panelItem.getId());
            toolBoxItems.add(panelItem);
        }
    }

    public JsonConverter getJsonConverter() {
        return jsonConverter;
    }

    public void setJsonConverter(JsonConverter jsonConverter) {
        this.jsonConverter = jsonConverter;
    }

    public ChatHost getHost() {
        return host;
    }

    public void setHost(ChatHost host) {
        this.host = host;
    }

    public ChatCallback getCallback() {
        return callback;
    }

    public void setCallback(ChatCallback callback) {
        this.callback = callback;
    }
}
