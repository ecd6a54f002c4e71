/*
 * Builds the chat input bar: a text field with an emoji pager, a send button, and a tool panel
 * filled from ChatManager's PanelItems, all feeding one ContentCallback. The views only exist
 * after onViewCreated, so until then the panel and keyboard methods fall back to the remembered
 * visibility and keyboard flag. A tapped tool gets this fragment. Results come back through
 * onActivityResult, are matched to items by request code, and are turned into messages. Only one
 * of the emoji and tool panels is open at a time, and opening either hides the soft keyboard.
 */
package zentara.jalsaria.com.imkit.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import zentara.jalsaria.com.imkit.ChatManager;
import zentara.jalsaria.com.imkit.MessageUtil;
import zentara.jalsaria.com.imkit.R;
import zentara.jalsaria.com.imkit.adapter.EmojiPagerAdapter;

/**
 * The chat's input: a text box with emoji, a send button, and the tool panel with the items
 * registered in ChatManager. Whatever the user composes goes to the content callback.
 */
public class InputChatFragment extends Fragment {
    /**
     * Gets every message the user sends, typed or built by a tool. While it is null, send does
     * nothing and tool results are dropped.
     */
    private MessageUtil.ContentCallback contentCallback;
    /**
     * Kept so that a visibility set before onViewCreated is applied to inputBar there. It starts
     * as VISIBLE.
     */
    private int inputVisibility = View.VISIBLE;
    /**
     * Changed only by onSoftKeyboardShown and onSoftKeyboardHidden, which the host has to call,
     * because nothing here detects the keyboard.
     */
    private boolean keyboardShown;
    private View inputBar;
    private EditText editText;
    private ViewPager emojiPager;
    private ViewGroup toolPanel;

    public void setContentCallback(MessageUtil.ContentCallback callback) {
        contentCallback = callback;
    }

    /** May come before the view exists; it is applied when the view is made. */
    public void setInputVisibility(int visibility) {
        inputVisibility = visibility;
        if (inputBar != null) {
            inputBar.setVisibility(visibility);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_input_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        inputBar = view.findViewById(R.id.input_bar);
        inputBar.setVisibility(inputVisibility);
        editText = (EditText) view.findViewById(R.id.et_content);
        emojiPager = (ViewPager) view.findViewById(R.id.emoji_pager);
        emojiPager.setAdapter(new EmojiPagerAdapter(getContext(), editText));
        toolPanel = (ViewGroup) view.findViewById(R.id.tool_panel);
        // The tool row is built once per view from the list as it stands now, so items registered
        // later appear only when the view is made again.
        for (final ChatToolBox.PanelItem item : ChatManager.getInstance().toolBoxItems) {
            TextView tool = new TextView(getContext());
            tool.setText(item.getTitle());
            tool.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
            tool.setPadding(24, 0, 24, 0);
            tool.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item gets this fragment, so a screen it starts through it reports back
                    // to onActivityResult below.
                    item.onItemClick(InputChatFragment.this);
                }
            });
            toolPanel.addView(tool);
        }
        view.findViewById(R.id.btn_emoji).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(emojiPager, toolPanel);
            }
        });
        view.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePanel(toolPanel, emojiPager);
            }
        });
        view.findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Whitespace-only input is not sent and stays in the box. Other text goes out
                // untrimmed, so "  hi " keeps its spaces, and the box is cleared after the
                // callback returns.
                if (!TextUtils.isEmpty(text.trim()) && contentCallback != null) {
                    contentCallback.onMessage(TextMessage.obtain(text));
                    editText.setText("");
                }
            }
        });
    }

    private void togglePanel(View panel, View other) {
        // Tapping the button of an open panel closes it. Opening a panel always closes the other
        // one first. The keyboard is hidden only when a panel opens.
        boolean show = panel.getVisibility() != View.VISIBLE;
        other.setVisibility(View.GONE);
        panel.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        // Both are null before the view is made or while the fragment is detached, and then the
        // call is skipped.
        if (getActivity() != null && editText != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void onSoftKeyboardShown(int softKeyboardHeight) {
        keyboardShown = true;
        // A null emojiPager means the view is not made yet. toolPanel is assigned in the same
        // onViewCreated, so checking one covers both.
        if (emojiPager != null) {
            emojiPager.setVisibility(View.GONE);
            toolPanel.setVisibility(View.GONE);
        }
    }

    public void onSoftKeyboardHidden() {
        keyboardShown = false;
    }

    /** True while the keyboard or a panel takes room under the messages. */
    public boolean isInputExpanded() {
        // Before the view exists, only the keyboard flag counts.
        return keyboardShown || (emojiPager != null
                && (emojiPager.getVisibility() == View.VISIBLE || toolPanel.getVisibility() == View.VISIBLE));
    }

    public void hidePanels() {
        if (emojiPager != null) {
            emojiPager.setVisibility(View.GONE);
            toolPanel.setVisibility(View.GONE);
        }
        hideKeyboard();
    }

    /** The result of a tool item's screen becomes that item's messages. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Panels and keyboard close on every result, cancelled ones included, before the checks
        // below.
        hidePanels();
        if (resultCode != Activity.RESULT_OK || contentCallback == null) {
            return;
        }
        // Every item whose request code matches answers, so two items of one type both turn the
        // same Intent into messages. A code that no item owns sends nothing.
        for (ChatToolBox.PanelItem item : ChatManager.getInstance().toolBoxItems) {
            if (item.getRequestCode() == requestCode) {
                for (MessageContent content : item.buildMessages(data)) {
                    contentCallback.onMessage(content);
                }
            }
        }
    }
}
