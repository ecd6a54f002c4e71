/*
 * Builds a confirmation dialog from a layout with a title, a message text, a slot for a custom
 * view and up to three buttons. The main constructor sizes the window to 90% of the usable width,
 * decides which of title, message and custom view to show, and binds each button to a
 * DialogAction, hiding any button whose action is null. show then picks each visible button's
 * background by its position, in the order second, confirm, cancel, before displaying the dialog.
 * Subclasses supply a different layout through getLayoutId, and that layout must hold the same
 * view ids.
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

import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.utils.ScreenUtils;

public class CommonDlg extends Dialog {


    private final Button btConfirm;
    private final Button btSecond;
    private final Button btCancel;
    private CommonDlg dialog;
    protected final View contentView;

    public CommonDlg(Context context, String title, String message, View v, DialogAction positiveAction, DialogAction negativeAction, Boolean ifCancelBtn) {
        super(context, R.style.PopupDialogStyle);
        setContentView(getLayoutId());
        // Fallback width taken from the display; it is replaced below when the context is an
        // Activity.
        int width = ScreenUtils.getWidthByContext(context);


        if (context instanceof Activity) {



            Rect displayRectangle = new Rect();
            Window window = ((Activity) context).getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
            // The activity's visible display frame gives the usable width; for example, 1080px
            // here yields a dialog 972px wide below.
            width = displayRectangle.width();


        }
        // The cast truncates: 1080 * 0.9 = 972.0 gives 972. A width of 0 from a failed lookup
        // gives a window 0 pixels wide.
        getWindow().setLayout((int) (width * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView mTitle = (TextView) this.findViewById(R.id.dialog_title);
        TextView mContent = (TextView) this.findViewById(R.id.dialog_content);
        LinearLayout ll = (LinearLayout) findViewById(R.id.dialog_content_view);

        if (mContent != null) { // 内容区

            // With no message, the title moves into the content area and is centred, and the title
            // bar shows the fixed label "提示" instead. With neither title nor message, the content
            // text is hidden.
            if (TextUtils.isEmpty(message)) {
                if (!TextUtils.isEmpty(title)) {
                    mContent.setText(title);
                    mContent.setGravity(Gravity.CENTER);
                } else {
                    mContent.setVisibility(View.GONE);
                }
            } else {
                mContent.setText(message);
            }
        }

        // mTitle is used without a null check, unlike mContent, so every layout returned by
        // getLayoutId needs a dialog_title view.
        if (TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(message)) {
                mTitle.setText("提示");
            } else {
                mTitle.setText(title);
            }

        }

        contentView = v;
        // A custom view replaces the message text, and the content text is hidden even when a
        // message was given.
        if (contentView != null) {
            if (mContent != null)
                mContent.setVisibility(View.GONE);
            ll.setVisibility(View.VISIBLE);
            // addView requires contentView to have no parent yet, so one view instance cannot be
            // placed in two dialogs at once.
            ll.addView(contentView);

        } else {
            ll.setVisibility(View.GONE);
        }

        btConfirm = (Button) findViewById(R.id.btn_confirm);
        btSecond = (Button) findViewById(R.id.btn_second);
        btCancel = (Button) findViewById(R.id.btn_cancel);

        setButton(btConfirm, positiveAction);
        setButton(btSecond, negativeAction);
        // ifCancelBtn is a Boolean that is unboxed here, so null throws a NullPointerException.
        // true adds a "取消" button whose default action cancels the dialog.
        setBtCancel(ifCancelBtn ? new DialogAction("取消") : null);
    }

    public CommonDlg(Context context, String Title, String message, DialogAction positiveAction, Boolean ifCancelBtn) {
        this(context, Title, message, null, positiveAction, null, ifCancelBtn);
    }

    public CommonDlg(Context context, String Title, View v, DialogAction positiveAction, Boolean ifCancelBtn) {
        this(context, Title, null, v, positiveAction, null, ifCancelBtn);
    }

    public CommonDlg(Context context, String Title, String message, View v, DialogAction positiveAction, DialogAction negativeAction) {
        this(context, Title, message, v, positiveAction, negativeAction, false);
    }


    public CommonDlg(Context context, String Title, String message) {
        // No actions are given, so all three buttons are hidden.
        this(context, Title, message, null, null, null, false);
    }

    protected int getLayoutId() {
        return R.layout.popup_dialog;
    }


    /**
     * These protected setters let subclasses replace a button's action after construction; each
     * returns this so calls can be chained.
     */
    protected CommonDlg setBtConfirm(DialogAction action) {
        return setButton(btConfirm, action);
    }

    protected CommonDlg setBtSecond(DialogAction action) {
        return setButton(btSecond, action);
    }

    protected CommonDlg setBtCancel(DialogAction action) {
        return setButton(btCancel, action);
    }

    /**
     * A null action hides the button with GONE, which is the state show reads when assigning
     * backgrounds. Otherwise a click runs doAction on this dialog, and the default action cancels
     * it. Each call replaces any earlier listener on the button.
     */
    private CommonDlg setButton(Button btn, final DialogAction action) {
        if (action == null) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setVisibility(View.VISIBLE);
            btn.setText(action.actioLabel);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.doAction(CommonDlg.this);
                }
            });
        }
        return this;
    }

    @Override
    public void show() {
        // The first visible button is held until a second one appears, then it gets the left
        // background; each later visible button gets the centre background, and the last one is
        // switched to right after the loop. A lone visible button gets single. For example, if
        // only second and cancel are visible, second becomes left and cancel becomes right.
        Button[] btnGroup = {btSecond, btConfirm, btCancel};
        Button tmp = null;
        boolean isFirst = false;
        for (Button btn : btnGroup) {
            if (btn.getVisibility() == View.VISIBLE) {
                if (tmp == null) {
                    tmp = btn;
                    isFirst = true;
                } else {
                    if (isFirst) {
                        isFirst = false;
                        tmp.setBackgroundResource(R.drawable.common_dlg_btn_left);
                    }

                    tmp = btn;
                    tmp.setBackgroundResource(R.drawable.common_dlg_btn_center);
                }
            }
        }

        if (tmp != null) {
            if (isFirst) {
                tmp.setBackgroundResource(R.drawable.common_dlg_btn_single);
            } else {
                tmp.setBackgroundResource(R.drawable.common_dlg_btn_right);
            }
        }

        // Backgrounds are recomputed on every show, so visibility changes made through the
        // protected setters are picked up.
        super.show();
    }
}
