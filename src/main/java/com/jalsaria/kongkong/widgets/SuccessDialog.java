/*
 * Cancelable popup with an optional title, a content text, one button and an optional icon. The
 * button dismisses the dialog, then runs the given DialogButton's cancelDialog if present.
 * Subclasses can supply another layout through getLayoutResId, which the constructor calls before
 * any view lookup.
 */
package com.jalsaria.kongkong.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsaria.kongkong.util2.TextViewUtil;

public class SuccessDialog extends Dialog {

    public SuccessDialog(Context context, String title, String content, int iconResId, final DialogButton listener) {
        super(context, R.style.PopupDialogStyle);
        setContentView(getLayoutResId());

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        TextView titleTxt = (TextView) findViewById(R.id.title);
        TextView contentTxt = (TextView) findViewById(R.id.content);
        TextView buttonTxt = (TextView) findViewById(R.id.button);
        ImageView iconImg = (ImageView) findViewById(R.id.icon);


        // Only null hides the title; an empty string keeps the view visible.
        if (title == null) {
            titleTxt.setVisibility(View.GONE);
        } else {
            TextViewUtil.setTextSafely(titleTxt, title);
        }
        TextViewUtil.setTextSafely(contentTxt, content);

        // A null DialogButton leaves the layout's button label unchanged, and a null label becomes
        // empty text.
        if (listener != null) {
            CharSequence buttonContent = listener.text == null ? "" : listener.text;
            buttonTxt.setText(buttonContent);
        }
        buttonTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SuccessDialog.this.dismiss();
                if (listener != null) {
                    listener.cancelDialog(SuccessDialog.this);
                }
            }
        });

        // Zero or negative ids hide the icon, so 0 can be passed for no icon.
        if (iconResId <= 0) {
            iconImg.setVisibility(View.GONE);
        } else {
            iconImg.setImageResource(iconResId);
        }
    }

    protected int getLayoutResId() {
        return R.layout.apply_success_dialog;
    }
}
