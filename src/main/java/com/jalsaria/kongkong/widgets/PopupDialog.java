/*
 * A popup dialog 90% as wide as the visible window, with a title, a text body or a custom view,
 * and up to three buttons. The main constructor fills the views and binds each button to a
 * DialogButton or hides it. show then picks left, center, right or single backgrounds from the
 * visible buttons, so visibility must be settled before show. Each button click calls its
 * DialogButton's cancelDialog, which by default cancels the dialog.
 */
package com.jalsaria.kongkong.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaria.kongkong.util2.DisplayUtil;

public class PopupDialog extends Dialog {
    private final Button confirmButton;
    private final Button secondButton;
    private final Button cancelButton;
    /**
     * Holds the caller's custom view, not the body TextView of the same name inside the
     * constructor.
     */
    protected final View contentView;

    public PopupDialog(Context context, String title, String content, View customView, final DialogButton confirm, final DialogButton second) {
        this(context, title, content, customView, confirm, second, false);
    }

    public PopupDialog(Context context, String title, String content, final DialogButton confirm, Boolean isShowCancelBtn) {
        this(context, title, content, null, confirm, null, isShowCancelBtn);
    }

    public PopupDialog(Context context, String title, String content, View customView, final DialogButton confirm, final DialogButton second, Boolean isShowCancelBtn) {
        super(context, R.style.PopupDialogStyle);
        setContentView(getLayoutResId());

        // Screen width is the fallback. For an Activity, the visible display frame is used
        // instead, which can be narrower.
        int width = DisplayUtil.getScreenWidth(context);
        if (context instanceof Activity) {
            Rect rect = new Rect();
            Window window = ((Activity) context).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            width = rect.width();
        }
        // The cast truncates: a 1080 px frame gives 972 px, and 1001 px gives 900.
        getWindow().setLayout((int) (width * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView titleView = (TextView)findViewById(R.id.dialog_title);
        TextView contentView = (TextView)findViewById(R.id.dialog_content);
        LinearLayout contentViewView = (LinearLayout)findViewById(R.id.dialog_content_view);

        // With no content, a non-empty title is shown in the body, centered. The body is hidden
        // only when both title and content are empty.
        if (contentView != null) {
            if (TextUtils.isEmpty(content)) {
                if (!TextUtils.isEmpty(title)) {
                    contentView.setText(title);
                    contentView.setGravity(Gravity.CENTER);
                }else{
                    contentView.setVisibility(View.GONE);
                }
            } else {
                contentView.setText(content);
            }
        }
        // An empty or null title hides the title bar; otherwise the title is shown as given.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(title)) {
            titleView.setText("提示");
        } else {
            titleView.setText(title);
        }

        this.contentView = customView;
        // A custom view replaces the text body. addView throws if customView already has a parent.
        if (customView != null) {
            if (contentView != null)
                contentView.setVisibility(View.GONE);
            contentViewView.setVisibility(View.VISIBLE);
            contentViewView.addView(customView);
        } else {
            contentViewView.setVisibility(View.GONE);
        }

        confirmButton = (Button)findViewById(R.id.btn_confirm);
        secondButton = (Button)findViewById(R.id.btn_second);
        cancelButton = (Button)findViewById(R.id.btn_cancel);
        bindButton(confirmButton, confirm);
        bindButton(secondButton, second);
        // The cancel button gets the default cancel action. isShowCancelBtn is a Boolean, so null
        // throws on unboxing.
        setCancelAction(isShowCancelBtn ? new DialogButton("取消") : null);
    }

    protected int getLayoutResId() {
        return R.layout.popup_dialog;
    }

    /**
     * Lets subclasses replace or hide the cancel button after construction. It must be called
     * before show for the backgrounds to match.
     */
    protected PopupDialog setCancelAction(final DialogButton cancel) {
        return bindButton(cancelButton, cancel);
    }

    /**
     * Returns this for chaining. A click does not dismiss directly; closing depends on the
     * action's cancelDialog.
     */
    private PopupDialog bindButton(Button button, final DialogButton action) {
        if (action == null) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(action.text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.cancelDialog(PopupDialog.this);
                }
            });
        }
        return this;
    }

    @Override
    public void show() {
        // Buttons are scanned in the order second, confirm, cancel. The first visible button is
        // marked left only once a second visible one appears, each later one gets center, and the
        // last one is then switched to right. For example, with confirm and cancel visible,
        // confirm is left and cancel ends right; with only confirm visible, it gets single.
        Button lastButton = null;
        boolean isLeft = false;
        Button[] buttons = new Button[]{secondButton, confirmButton, cancelButton};
        for (Button curButton : buttons) {
            if (curButton.getVisibility() == View.VISIBLE) {
                if (lastButton == null) {
                    lastButton = curButton;
                    isLeft = true;
                } else {
                    if (isLeft) {
                        lastButton.setBackgroundResource(R.drawable.common_dlg_btn_left);
                        isLeft = false;
                    }

                    curButton.setBackgroundResource(R.drawable.common_dlg_btn_center);
                    lastButton = curButton;
                }
            }
        }

        if (lastButton != null) {
            if (isLeft)
                lastButton.setBackgroundResource(R.drawable.common_dlg_btn_single);
            else
                lastButton.setBackgroundResource(R.drawable.common_dlg_btn_right);
        }

        // Any exception from showing, such as a window token that is no longer valid, is
        // swallowed, so show may do nothing.
        try {
            super.show();
        }catch (Exception e){
        }
    }
}
