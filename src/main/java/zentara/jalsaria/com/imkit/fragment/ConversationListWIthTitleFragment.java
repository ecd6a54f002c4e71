/*
 * Same conversation list as its parent, but it inflates a layout that also holds a title; all
 * loading, event handling and click handling are inherited.
 */
package zentara.jalsaria.com.imkit.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import zentara.jalsaria.com.imkit.R;

/**
 * 带标题的会话列表界面
 */
public class ConversationListWIthTitleFragment extends ConversationListFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rc_fragment_conversation_list_contain_title, container, false);
    }

}
