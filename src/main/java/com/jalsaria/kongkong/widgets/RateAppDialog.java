/*
 * Extends the success dialog with two more buttons and uses its own layout through getLayoutResId.
 * Each extra button dismisses the dialog on click, then runs its DialogButton's cancelDialog if
 * one was given.
 */
package com.jalsaria.kongkong.widgets;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class RateAppDialog extends SuccessDialog {
    private TextView middleButton;
    private TextView thirdButton;

    public RateAppDialog(Context context, String title, String content, int iconResId, final DialogButton listener, final DialogButton middle, final DialogButton third) {
        super(context, title, content, iconResId, listener);

        middleButton = (TextView) findViewById(R.id.button2);
        thirdButton = (TextView) findViewById(R.id.button3);

        // With a null DialogButton, the layout's label stays but the button still dismisses the
        // dialog. A null label shows as empty text.
        if (middle != null) {
            CharSequence buttonContent = middle.text == null ? "" : middle.text;
            middleButton.setText(buttonContent);
        }
        middleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                RateAppDialog.this.dismiss();
                if (middle != null) {
                    middle.cancelDialog(RateAppDialog.this);
                }
            }
        });

        if (third != null) {
            CharSequence buttonContent = third.text == null ? "" : third.text;
            thirdButton.setText(buttonContent);
        }
        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                RateAppDialog.this.dismiss();
                if (third != null) {
                    third.cancelDialog(RateAppDialog.this);
                }
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        // Called from the SuccessDialog constructor, so this layout must also contain the title,
        // content, button and icon ids that the superclass looks up.
        return R.layout.rate_app_dialog;
    }
}
