package zentara.jalsaria.com.imkit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

import zentara.jalsaria.com.imkit.widget.ChatToolBox;

/**
 * Holds the hooks the host app supplies: the UI component, the UI action and the JSON
 * deserializer. It also holds the chat tools registered for the chat tool box. Each hook stays
 * null until its setter is called.
 */
public class RongContext {
	/**
	 * Items keep their registration order.
	 */
	public final List<ChatToolBox.ChatToolItem> chatToolItems = new ArrayList<ChatToolBox.ChatToolItem>();
	
	public interface JsonDeserializer{
		public <T> T fromJson(String data, Class<T> classOfT);
	}
	
	public interface UiComponent{
		public boolean isUserLogin();
		public Intent getLoginIntent();
		public KitDialog newKitDialog(Context context);
		public ProgressDialog newProgressDialog(Context context);
        public String getReportUri(String city, String uid);
        public String getWebViewUri(String uri);
        public String getHomeUri();
        public void showToast(Context context, String text, int duration);
        public void startFragment(Context context, Fragment fragment, Bundle bundle);
	}
	
	public interface KitDialog{  
		void show(boolean cancelable);  
        void dismiss();  
        void setTitle(String title);  
        void disableTitle();  
        void setData(List<String> items,final AdapterView.OnItemClickListener listener);  
    }  
	
	public interface UiAction{
		public void preSendMessage(MessageContent content, Message message, String userId, String userIcon);
		public void clickOnConversationList(Conversation info);
		public void conversationFragmentShow(String title, String userId);
		public void blackListFragmentShow();
		public void conversationListFragmentShow();
		public void messageSendSuccess(int messageId);
		public void messageSendFailed(RongIMClient.ErrorCode errorCode);
		public void deleteConversation(Conversation info);
		public void addConversationToBlackList(Conversation info);
		public void removeFromBlackList(String userId);
		
	}

	private UiComponent uiComponent;
	private UiAction uiAction;
	
	private static RongContext rongContext = null;
	private JsonDeserializer jsonDeserializer;
	
	/**
	 * Creates the single instance on the first call. Later calls return that same object, so hooks
	 * set once are seen everywhere.
	 */
	public static RongContext getInstance(){
		if(rongContext==null){
			rongContext = new RongContext();
		}
		return rongContext;
	}
	
	/**
	 * Appends without checking for duplicates, so registering the same item twice lists it twice.
	 */
	public void registerChatTool(ChatToolBox.ChatToolItem info){
		chatToolItems.add(info);
	}

	/**
	 * Null until setJsonDeserializer is called.
	 */
	public JsonDeserializer getJsonDeserializer() {
		return jsonDeserializer;
	}

	public void setJsonDeserializer(JsonDeserializer jsonDeserializer) {
		this.jsonDeserializer = jsonDeserializer;
	}

	public UiComponent getUiComponent() {
		return uiComponent;
	}

	public void setUiComponent(UiComponent uiComponent) {
		this.uiComponent = uiComponent;
	}

	public UiAction getUiAction() {
		return uiAction;
	}

	public void setUiAction(UiAction uiAction) {
		this.uiAction = uiAction;
	}
}
