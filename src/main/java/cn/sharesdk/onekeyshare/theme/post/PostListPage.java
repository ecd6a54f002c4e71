/*
 * Shows a centered post-success dialog over a dimmed full-screen backdrop, with a platform share
 * grid placed inside the inflated layout. onCreate builds the view tree, creates the animations,
 * installs the tree as the activity's content and then gives the grid the share parameters, hidden
 * platforms and custom logos. The grid reports icon taps back through onPlatformIconClick. Title
 * and content text are copied into the layout only while the tree is built, so setTitle and
 * setContent take effect only if they are called before onCreate.
 */
package cn.sharesdk.onekeyshare.theme.post;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.PlatformListFakeActivity;
import cn.sharesdk.onekeyshare.theme.ShareActionInterface;
import cn.sharesdk.onekeyshare.theme.classic.PostPlatformGridView;

import com.jalsaria.share.R;

import java.util.ArrayList;

public class PostListPage extends PlatformListFakeActivity implements View.OnClickListener, ShareActionInterface{
	private FrameLayout flPage;
	private LinearLayout llPage;
	private Button btnCancel;
	private PostPlatformGridView grid;
	
	private Animation animShow;
	private Animation animHide;
	/**
	 * Set by the first onFinish call; once true, onFinish returns the superclass result instead of
	 * starting the hide animation again.
	 */
	private boolean finishing;
	
	/**
	 * Empty by default, so the dialog shows blank text unless a value is set before onCreate
	 * builds the views.
	 */
	private String title = "";
	private String content = "";
	
	public void onCreate() {
		super.onCreate();
		finishing = false;
		
		// 初始化View
		initPageView();
		
		// 初始化动画
		initAnim();
		// The grid receives its data only after the whole tree, backdrop included, has been
		// installed here.
		activity.setContentView(flPage);
		
		// 设置数据
		grid.setData(shareParamsMap, silent);
		grid.setHiddenPlatforms(hiddenPlatforms);
		grid.setCustomerLogos(customerLogos);
		grid.setParent(this);
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	private void initPageView() {
		flPage = new FrameLayout(getContext());		
		// A tap on the backdrop reaches onClick, which marks the share as cancelled and finishes
		// the page.
		flPage.setOnClickListener(this);
		flPage.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		flPage.setForegroundGravity(Gravity.CENTER);
		// ARGB colour with alpha 0x55 over black, a semi-transparent layer that dims whatever lies
		// beneath the dialog.
		flPage.setBackgroundDrawable(new ColorDrawable(0x55000000));

		llPage = new LinearLayout(getContext()) {
			// Consuming every touch keeps taps inside the panel from falling through to the
			// backdrop's cancel click.
			public boolean onTouchEvent(MotionEvent event) {
				return true;
			}
		};
		llPage.setOrientation(LinearLayout.VERTICAL);
		llPage.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		flParams.gravity = Gravity.CENTER;
		llPage.setLayoutParams(flParams);
		flPage.addView(llPage);

		// Inflated against flPage only for its layout params; it is attached by the next line, on
		// top of llPage.
		final View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_post_success, flPage, false);

		flPage.addView(view);

		TextView tvTitle = (TextView)view.findViewById(R.id.title);
		TextView tvContent = (TextView)view.findViewById(R.id.content);
		tvTitle.setText(title);
		tvContent.setText(content);

		grid = new PostPlatformGridView(getContext());
		grid.setEditPageBackground(getBackgroundView());

		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		grid.setLayoutParams(llParams);
		// The layout must define the title, content and shareLayout ids, or these lookups return
		// null and the calls on them fail.
		LinearLayout contentLinearLayout = (LinearLayout) view.findViewById(R.id.shareLayout);
		contentLinearLayout.addView(grid);
	}

	private void initAnim() {
		animShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		animShow.setDuration(300);

		// Moves from 0 to 0 over 0 ms, so hiding shows no motion and the end callback follows
		// almost at once.
		animHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		animHide.setDuration(0);
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		if (grid != null) {
			grid.onConfigurationChanged();
		}
	}
	
	/**
	 * Works in two stages: the first call sets finishing, starts animHide and returns true. When
	 * the animation ends, the listener hides the page and calls finish(). Any call made while
	 * finishing is set returns the superclass result.
	 */
	public boolean onFinish() {
		if (finishing) {
			return super.onFinish();
		} else if (animHide == null) {
			finishing = true;
			return false;
		} else {
			finishing = true;
			animHide.setAnimationListener(new Animation.AnimationListener() {					
				public void onAnimationStart(Animation animation) {}					
				public void onAnimationRepeat(Animation animation) {}					
				public void onAnimationEnd(Animation animation) {
					flPage.setVisibility(View.GONE);
					finish();
				}
			});
			llPage.clearAnimation();
			llPage.startAnimation(animHide);
			return true;
		}
	}
	
	public void onClick(View v) {
		if (v.equals(flPage) || v.equals(btnCancel)) {
			setCanceled(true);
			finish();
		}
	}
	@Override
	public void onPlatformIconClick(View view, ArrayList<Object> items) {
		onShareButtonClick(view, items);
	}
}
