/*
 * Reuses the common dialog's text, title and button handling but inflates a separate long-text
 * layout, passing every constructor straight through.
 */
package com.jalsaria.bxwidget.dialog;

import android.content.Context;
import android.view.View;

import com.jalsaria.bxwidget.R;
import com.jalsaria.kongkong.widgets.DialogAction;

public class LongTextDlg extends CommonDlg {
	/**
     * @param needCancel 
     *            是否显示取消按钮,如果为true,显示取消按钮.
     */
    public LongTextDlg(Context context, String title, CharSequence content,
                   DialogAction primary, Boolean needCancel) {
        // needCancel is unboxed in the base class, so it must not be null.
        super(context, title, content, primary, needCancel);
    }

    /**
     * @param needCancel 
     *            是否显示取消按钮,如果为true,显示取消按钮.
     */
    public LongTextDlg(Context context, String title, View content,
                   DialogAction primary, Boolean needCancel) {
        super(context, title, content, primary, needCancel);
    }

    /**
     * The given content view is not shown by this dialog.
     */
    public LongTextDlg(Context context, String title, CharSequence content,
                   View contentView, DialogAction primary, DialogAction second,
                   String cancelLabel) {
        super(context, title, content, null, primary, second, cancelLabel);
    }

    public LongTextDlg(Context context, String title, CharSequence content,
                   View contentView, DialogAction primary, DialogAction second) {
        // Unlike the cancel-label overload above, this one keeps the custom view; the base fills
        // in false, so no cancel button appears.
        super(context, title, content, contentView, primary, second);
    }

    public LongTextDlg(Context context, String title, CharSequence content) {
        super(context, title, content);
    }
    
    @Override
    protected int getLayoutId(){
    	// Returned during the base constructor, so this layout must hold the ids CommonDlg looks
    	// up, such as the title, content container and three buttons.
    	return R.layout.long_text_dialog;
    }
}
