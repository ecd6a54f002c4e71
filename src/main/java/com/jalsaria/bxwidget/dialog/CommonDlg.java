/*
 * Builds a popup dialog at 90% of the available width, with an optional title, text or custom view
 * and up to three buttons, each bound to a DialogAction or hidden when none is given. Every other
 * constructor funnels into the one taking a cancel label, which inflates the layout from
 * getLayoutId so subclasses can swap it; show() then styles the visible buttons as one joined
 * strip.
 */
package com.jalsaria.bxwidget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsaria.bxwidget.R;
import com.jalsaria.kongkong.widgets.DialogAction;

public class CommonDlg extends Dialog {

	private CommonDlg dialog;

	protected final Button btConfirm;
	protected final Button btSecond;
	protected final Button btCancel;
	protected final View contentView;

	/**
	 * @param needCancel 
	 *            是否显示取消按钮,如果为true,显示取消按钮.
	 */
	public CommonDlg(Context context, String title, CharSequence content,
					 DialogAction primary, Boolean needCancel) {
		// needCancel is unboxed, so it must not be null; true adds a cancel button with the fixed
		// cancel caption.
		this(context, title, content, null, primary, null, needCancel ? "取消" : null);
	}

	/**
	 * @param needCancel 
	 *            是否显示取消按钮,如果为true,显示取消按钮.
	 */
	public CommonDlg(Context context, String title, View content,
					 DialogAction primary, Boolean needCancel) {
		this(context, title, null, content, primary, null, needCancel ? "取消" : null);
	}

	/**
	 * @param needCancel 
	 *            是否显示取消按钮,如果为true,显示取消按钮.
	 */
	public CommonDlg(Context context, String title, CharSequence content,
					 View contentView, DialogAction primary, DialogAction second,
					 Boolean needCancel) {
		this(context, title, content, contentView, primary, second,
				needCancel ? "取消" : null);
	}

	public CommonDlg(Context context, String title, CharSequence content,
					 View contentView, DialogAction primary, DialogAction second,
					 String cancelLabel) {
		super(context, R.style.PopupDialogStyle);

		setContentView(getLayoutId());

		// Inside an Activity the width of its visible window frame replaces the display width; the
		// dialog takes 90% of it, e.g. 1080 px gives 972.
		int width = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		if (context instanceof Activity) {
			Rect rect = new Rect();
			((Activity) context).getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(rect);
			width = rect.width();
		}
		getWindow().setLayout((int) (width * 0.9f),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView dialogTitle = (TextView) findViewById(R.id.dialog_title);
		TextView dialogContent = (TextView) findViewById(R.id.dialog_content);
		LinearLayout mcontentView = (LinearLayout) findViewById(R.id.dialog_content_view);
		// The content text view is optional; with empty content a non-empty title moves into it,
		// centered, and with both empty it is hidden.
		if(dialogContent != null){
			if (TextUtils.isEmpty(content)) {
				// show title as content
				if (!TextUtils.isEmpty(title)) {
					dialogContent.setText(title);
					dialogContent.setGravity(Gravity.CENTER);
				} else 
					dialogContent.setVisibility(View.GONE);
			} else {
				dialogContent.setText(content);
			}
		}

		if (TextUtils.isEmpty(title)) {
			dialogTitle.setVisibility(View.GONE);
		} else {
			// When the title has moved into the content area, the header shows a fixed generic
			// caption so the text is not repeated.
			if (TextUtils.isEmpty(content)) {
				dialogTitle.setText("提示");
			} else {
				dialogTitle.setText(title);
			}
		}

		this.contentView = contentView;

		// A custom view hides the text and is added to the container; unlike the text view, the
		// title view and container are not null-checked, so each layout must provide them.
		if (contentView != null) {
			if(dialogContent != null)
				dialogContent.setVisibility(View.GONE);
			
			mcontentView.setVisibility(View.VISIBLE);
			mcontentView.addView(contentView);
		}else{
			mcontentView.setVisibility(View.GONE);
		}
				
		
	    btConfirm = (Button)findViewById(R.id.btn_confirm);
	    btSecond = (Button)findViewById(R.id.btn_second);
	    btCancel = (Button)findViewById(R.id.btn_cancel);
		
		setButton(btConfirm, primary);
		setButton(btSecond, second);
		setBtCancel(TextUtils.isEmpty(cancelLabel) ? null : new DialogAction(
				cancelLabel));
	}
	
	/**
	 * Called from the constructor before subclass fields are set, so overrides must return a
	 * constant id.
	 */
	protected int getLayoutId(){
		return R.layout.popup_dialog;
	}

	public CommonDlg(Context context, String title, CharSequence content,
					 View contentView, DialogAction primary, DialogAction second) {
		// The literal false picks the Boolean overload, so no cancel button is added.
		this(context, title, content, contentView, primary, second, false);
	}

	public CommonDlg(Context context, String title, CharSequence content) {
		this(context, title, content, null, null, null, false);
	}

	protected CommonDlg setBtConfirm(final DialogAction action) {
		return setButton(btConfirm, action);
	}

	protected CommonDlg setBtSecond(final DialogAction action) {
		return setButton(btSecond, action);
	}

	protected CommonDlg setBtCancel(final DialogAction action) {
		return setButton(btCancel, action);
	}
	
	/**
	 * A null action hides the button; otherwise a click passes this dialog to action.doAction.
	 * Returns this for chaining.
	 */
	private CommonDlg setButton(Button bt, final DialogAction action){
		if(action == null)
			bt.setVisibility(View.GONE);
		else{
			bt.setVisibility(View.VISIBLE);
			bt.setText(action.actioLabel);
			bt.setOnClickListener(new View.OnClickListener() {
				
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
		// Walks visible buttons in the order second, confirm, cancel: one is styled single, two
		// get left and right, and three get left, center, right, because the last center is
		// overwritten below.
		boolean preVisible = false;
		Button lastVisible = null;
		for(Button b : new Button[]{btSecond, btConfirm, btCancel}){
			if(b.getVisibility() != View.VISIBLE) continue;
			if(lastVisible == null){
				preVisible = true;
			}else{
				if(preVisible){
					lastVisible.setBackgroundResource(R.drawable.common_dlg_btn_left);
					preVisible = false;
				}
				b.setBackgroundResource(R.drawable.common_dlg_btn_center);
			}
			lastVisible = b;
		}
		
		if(lastVisible != null){
			if(preVisible)	lastVisible.setBackgroundResource(R.drawable.common_dlg_btn_single);
			else lastVisible.setBackgroundResource(R.drawable.common_dlg_btn_right);
		}
		super.show();
	}
}
