/*
 * Builds a popup dialog offering a choice between two radio items, plus an optional custom view
 * and up to three buttons. The constructor seeds the selection from the caller and labels the
 * radio buttons from the first two items; a RadioGroup listener then keeps the selection in step
 * with taps. Each button click passes this dialog and the selection at that moment to its
 * RadioDialogAction, and show() styles the visible buttons as a joined strip.
 */
package com.jalsaria.bxwidget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalsaria.bxwidget.R;
import com.jalsaria.kongkong.widgets.DialogAction;

import java.util.List;

/**
 * 给Dialog添加一个Radio
 * 
 *
 */
public class CommonRadioDlg extends Dialog {

	private CommonRadioDlg dialog;

	protected final Button btConfirm;
	protected final Button btSecond;
	protected final Button btCancel;
	protected final View contentView;
	
	private RadioItem selectedRadioItem;

	/**
	 * @param needCancel 
	 *            是否显示取消按钮,如果为true,显示取消按钮.
	 */
	public CommonRadioDlg(Context context, String title, 
						  List<RadioItem> items, RadioItem selectedItem,
					 	  RadioDialogAction primary, Boolean needCancel) {
		// needCancel is unboxed by the main constructor, so it must not be null.
		this(context, title, items,selectedItem, null, primary, null, needCancel);
	}

	/**
	 * @param needCancel 
	 *            是否显示取消按钮,如果为true,显示取消按钮.
	 */
	public CommonRadioDlg(Context context, String title, 
						  View content, RadioDialogAction primary,
						  Boolean needCancel) {
		// With no items the radio buttons keep their layout text and taps leave the selection
		// null.
		this(context, title, null, null, content, primary, null, needCancel);
	}

	/**
	 * @param needCancel 
	 *            是否显示取消按钮,如果为true,显示取消按钮.
	 */
	public CommonRadioDlg(Context context, String title, 
						  final List<RadioItem> items, RadioItem selectedItem,
						  View contentView, RadioDialogAction primary, RadioDialogAction second,
						  Boolean needCancel) {
		super(context, R.style.PopupDialogStyle);

		setContentView(getLayoutId());
		
		// Width is 90% of the display, or of the Activity's visible window frame when the context
		// is an Activity.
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
		LinearLayout mcontentView = (LinearLayout) findViewById(R.id.dialog_content_view);

		if (TextUtils.isEmpty(title)) {
			dialogTitle.setVisibility(View.GONE);
		} else {
			dialogTitle.setText(title);
		}
		
		//Set the radio items & listener 
		this.selectedRadioItem = selectedItem;
		final RadioButton radioButtonPositive = (RadioButton) findViewById(R.id.radio_pos);
		final RadioButton radioButtonNegative= (RadioButton) findViewById(R.id.radio_neg);
		
		// Only the first two items are read: item 0 labels the positive button and item 1 the
		// negative one, with subtitles going to the matching labels.
		if(items != null && items.size() >1 ){ //假定Item的个数为2个
			final List<RadioItem > radioItems = items;
			radioButtonPositive.setText(radioItems.get(0).getTitle());
			((TextView) findViewById(R.id.radiolabel_pos)).setText(radioItems.get(0).getSubTitle());
			radioButtonNegative.setText(radioItems.get(1).getTitle());
			((TextView) findViewById(R.id.radiolabel_neg)).setText(radioItems.get(1).getSubTitle());
			
			//为Item选定一个缺省值
			if(this.selectedRadioItem == radioItems.get(0)){
				radioButtonPositive.setChecked(true);
			}else{
				radioButtonNegative.setChecked(true);
			}
		}
		
		final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		// Attached after the initial setChecked, so the default check does not fire it; a tap
		// selects item 0 or item 1 by the checked button's id, with size checks guarding short or
		// null lists.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == radioButtonPositive.getId() && items != null && items.size() > 0){
					selectedRadioItem = items.get(0);
				}
				if(checkedId == radioButtonNegative.getId() && items != null && items.size() > 1){
					selectedRadioItem = items.get(1);
				}
			}
		});
		
		this.contentView = contentView;

		if (contentView != null) {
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
		// The base RadioDialogAction cancels the dialog, which makes this the cancel button.
		setBtCancel(needCancel ? new RadioDialogAction("取消") : null);
	}
	
	/**
	 * Runs from the constructor before subclass fields are set, so overrides must return a
	 * constant id for a layout holding the views looked up above.
	 */
	protected int getLayoutId(){
		return R.layout.radio_popup_dialog;
	}

	public CommonRadioDlg(Context context, String title, 
						  List<RadioItem> items,RadioItem selectedItem, 
						  View contentView, RadioDialogAction primary, RadioDialogAction second) {
		// The literal false means no cancel button.
		this(context, title, items, selectedItem, contentView, primary, second, false);
	}

	public CommonRadioDlg(Context context, String title, 
						  List<RadioItem> items, RadioItem selectedItem) {
		// All actions are null, so every button is hidden.
		this(context, title, items, selectedItem, null, null, null, false);
	}

	protected CommonRadioDlg setBtConfirm(final RadioDialogAction action) {
		return setButton(btConfirm, action);
	}

	protected CommonRadioDlg setBtSecond(final RadioDialogAction action) {
		return setButton(btSecond, action);
	}

	protected CommonRadioDlg setBtCancel(final RadioDialogAction action) {
		return setButton(btCancel, action);
	}
	
	/**
	 * A null action hides the button; otherwise the click reads selectedRadioItem when it happens,
	 * so the action gets the latest choice.
	 */
	private CommonRadioDlg setButton(Button bt, final RadioDialogAction action){
		if(action == null)
			bt.setVisibility(View.GONE);
		else{
			bt.setVisibility(View.VISIBLE);
			bt.setText(action.actioLabel);
			bt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					action.doAction(CommonRadioDlg.this, selectedRadioItem);
				}
			});
		}
		return this;
	}
	
	@Override
	public void show() {
		// In the order second, confirm, cancel, a lone visible button is styled single; two get
		// left and right; three get left, center and right.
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
	
	/**
	 * define the radio action
	 * 
	 *
	 */
	public static class RadioDialogAction extends DialogAction {

		public RadioDialogAction(CharSequence label){
			super(label);
		}
		
		/**
		 * The default ignores the item and cancels the dialog; subclasses override it to act on
		 * the choice.
		 */
		public void doAction(Dialog dialog,RadioItem radioItem){
			dialog.cancel();
		}
	} 
	
	/**
	 * one item
	 * 
	 *
	 */
	public static class RadioItem{
		/**
		 * Mutable holder: title and subtitle label a radio button, while value is not read by this
		 * dialog.
		 */
		private String title;
		private String subTitle;
		private String value;
		
		/**
		 * constructor
		 * 
		 * @param title
		 * @param subTitle
		 * @param value
		 */
	    public RadioItem(final String title, final String subTitle, final String value) {
	        this.title = title;
	        this.subTitle = subTitle;
	        this.value = value;
	    }
		
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getSubTitle() {
			return subTitle;
		}
		public void setSubTitle(String subTitle) {
			this.subTitle = subTitle;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}				
	}
	

}
