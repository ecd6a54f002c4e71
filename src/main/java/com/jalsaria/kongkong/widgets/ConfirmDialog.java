/*
 * Shows a message in the popup style with up to two buttons, hiding each button whose DialogButton
 * is null. A click dismisses the dialog first and then passes it to that button's cancelDialog.
 */
package com.jalsaria.kongkong.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class ConfirmDialog extends Dialog {
	
    public ConfirmDialog(Context context, String message, final DialogButton positive, final DialogButton negative) {
        super(context, R.style.PopupDialogStyle);
        setContentView(getLayoutResId());
        
        TextView info = (TextView)findViewById(R.id.info);
        // A null or empty message leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(message)) {
        	info.setText(message);
        }
        
        TextView negativeBtn = (TextView)findViewById(R.id.negativeBtn);
        if (negative == null) {
        	negativeBtn.setVisibility(View.GONE);
        } else {
        	negativeBtn.setVisibility(View.VISIBLE);
        	negativeBtn.setText(negative.text);
        	negativeBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before cancelDialog runs, so an overriding
					// DialogButton acts after the window is already gone.
					dismiss();
					negative.cancelDialog(ConfirmDialog.this);
				}
			});
        }
        
        TextView positiveBtn = (TextView)findViewById(R.id.positiveBtn);
        if (positive == null) {
        	positiveBtn.setVisibility(View.GONE);
        } else {
        	positiveBtn.setVisibility(View.VISIBLE);
        	positiveBtn.setText(positive.text);
        	positiveBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					positive.cancelDialog(ConfirmDialog.this);
				}
			});
        }
    }
    
    /**
     * Called from the constructor, so a subclass override must not depend on the subclass's own
     * fields being set.
     */
    protected int getLayoutResId() {
    	return R.layout.common_confirm_dialog;
    }
}
