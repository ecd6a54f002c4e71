/*
 * Presents a share panel that slides up from the bottom over an optional caller-supplied content
 * view, and turns that content into an image before sharing. setShareContentView must be called
 * before onCreate, which builds the tree, installs it, fills the grid and starts the slide-in. A
 * tapped icon starts ScreenshotTask, which captures the content view off the UI thread. It saves
 * the capture either to the system gallery, when a custom logo was among the items, or as a
 * time-named JPEG under the app image directory. It then stores the path as imagePath in the share
 * parameters and runs the share. The lock field keeps cancel taps and icon taps from overlapping.
 */
package cn.sharesdk.onekeyshare.theme.shareqrcode;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;
import cn.sharesdk.onekeyshare.ShareContentComponent;
import cn.sharesdk.onekeyshare.theme.ShareActionInterface;
import cn.sharesdk.onekeyshare.theme.classic.PlatformGridView;

import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.util2.DisplayUtil;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.share.R;
import com.jalsaria.tools.ImageUtil;
import com.base.tools.LocalStorage;
import com.mob.tools.b.i;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PlatformListPage extends PlatformListFakeActivity implements
		View.OnClickListener, ShareActionInterface {
	/**
	 * Resolved once, when the class loads, from the external storage root plus the app and image
	 * directory names. The trailing slash lets a file name be appended directly.
	 */
	private static String SAVE_SCREENSHORT_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ LocalStorage.appDir
			+ LocalStorage.imageDir
			+ "/";
	protected RelativeLayout rlPage;
	protected LinearLayout llPage;
	protected ImageView btnCancel;
	protected PlatformGridView grid;

	protected Animation animShow;
	protected Animation animHide;
	protected boolean finishing;
	private ShareContentComponent shareContentComponent;
	/**
	 * 0 when idle, 1 after a cancel tap, 2 while an icon tap is handled. onClick ignores cancels
	 * while it is 2, and onPlatformIconClick ignores taps while it is 1.
	 */
	private int lock = 0;

	private PlatformGridView.PlatformSorter myPlatformSorter = new PlatformGridView.PlatformSorter() {
		@Override
		public ArrayList<Object> sort(Platform[] platformsArr,
				final HashMap<String, String> disablePlatformMap,
				ArrayList<CustomerLogo> customerLogos) {

			ArrayList<Object> platformList = new ArrayList<Object>();
			if (platformsArr != null) {
				// Rebuilds the array without any platform whose name is a key in the disable map;
				// a null or empty map keeps every platform.
				if (null != disablePlatformMap && disablePlatformMap.size() > 0) {
					ArrayList<Platform> ps = new ArrayList<Platform>();
					for (Platform p : platformsArr) {
						if (!disablePlatformMap.containsKey(p.getName())) {
							ps.add(p);
						}
					}
					platformsArr = new Platform[ps.size()];
					for (int i = 0; i < platformsArr.length; i++) {
						platformsArr[i] = ps.get(i);
					}
				}

				platformList.addAll(Arrays.asList(platformsArr));
			}

			// Custom logos go after the first two platforms when at least three remain, otherwise
			// at the end. For example, A, C, D with one logo L becomes A, C, L, D, while A, B
			// becomes A, B, L.
			if (platformList.size() >= 3) {
				platformList.addAll(2, customerLogos);
			} else {
				platformList.addAll(customerLogos);
			}
			return platformList;
		}
	};

	public void onCreate() {
		super.onCreate();
		finishing = false;

		// 初始化View
		initPageView();

		// 初始化动画
		initAnim();
		activity.setContentView(rlPage);

		// 设置数据
		grid.setData(shareParamsMap, silent);
		grid.setHiddenPlatforms(hiddenPlatforms);
		grid.setCustomerLogos(customerLogos);
		grid.setParent(this);
		btnCancel.setOnClickListener(this);

		// Slides the bottom panel up from one own height below into place over 300 ms.
		llPage.clearAnimation();
		llPage.startAnimation(animShow);
	}

	public void setShareContentView(ShareContentComponent v) {
		shareContentComponent = v;
	}

	private void initPageView() {
		rlPage = new RelativeLayout(getContext());
		rlPage.setOnClickListener(this);
		rlPage.setBackgroundDrawable(new ColorDrawable(0x00000000));

		// The content view is added only when a component with a view was supplied before
		// onCreate. Without it, the page shows only the panel and close button over a fully
		// transparent background.
		if (shareContentComponent != null && shareContentComponent.getContentView() != null) {
			RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			shareContentComponent.getContentView().setLayoutParams(rlParams);
			shareContentComponent.fillContentView(getContext(), shareContentComponent.getContentView(), shareContentComponent.getAppendView());
			rlPage.addView(shareContentComponent.getContentView());
		}

		// Swallowing touches here stops taps on the panel from reaching rlPage's cancel click.
		llPage = new LinearLayout(getContext()) {
			public boolean onTouchEvent(MotionEvent event) {
				return true;
			}
		};
		llPage.setOrientation(LinearLayout.VERTICAL);
		llPage.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pinned to the bottom, so the panel overlays the lower part of the content view, which
		// fills the page.
		rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		llPage.setLayoutParams(rlParams);
		rlPage.addView(llPage);
		grid = new PlatformGridView(getContext());
		grid.setEditPageBackground(getBackgroundView());

		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		grid.setLayoutParams(llParams);
		grid.setPageSize(3, 1);
		// The grid orders its icons with myPlatformSorter, which drops disabled platforms and
		// positions the custom logos.
		grid.setPlatformSorter(myPlatformSorter);
		llPage.addView(grid);

		btnCancel = new ImageView(getContext());
		btnCancel.setPadding(0, 0, 0, i.a(getContext(), 5));
		btnCancel.setBackgroundResource(R.color.transparent);
		btnCancel.setImageResource(R.drawable.ic_share_cancel);
		// A 30 dp square close icon in the top-right corner, with 15 dp margins on every side.
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				DisplayUtil.dpToPx(30.0F), DisplayUtil.dpToPx(30.0F));
		int padding = DisplayUtil.dpToPx(15.0F);
		closeParams.setMargins(padding, padding, padding, padding);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		btnCancel.setLayoutParams(closeParams);
		rlPage.addView(btnCancel);
		{
			Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_save_to_local);
			View.OnClickListener listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击事件保留，具体逻辑在下面分享的时候处理了
				}
			};
			CustomerLogo customerLogo = new CustomerLogo();
			customerLogo.label = "保存本地";
			customerLogo.enableLogo = bitmap;
			customerLogo.disableLogo = bitmap;
			customerLogo.listener = listener;
			ArrayList<CustomerLogo> logoList = new ArrayList<CustomerLogo>();
			logoList.add(customerLogo);
			setCustomerLogos(logoList);
		}
	}

	private void initAnim() {
		animShow = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		animShow.setDuration(300);

		// Slides the panel down by its own height over 300 ms; its end callback completes
		// finishing.
		animHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1);
		animHide.setDuration(300);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		if (grid != null) {
			grid.onConfigurationChanged();
		}
	}

	/**
	 * Works in two stages: the first call sets finishing, starts the slide-out and returns true.
	 * When the animation ends, the page is hidden and finish() is called. Any call made while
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
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					rlPage.setVisibility(View.GONE);
					finish();
				}
			});
			llPage.clearAnimation();
			llPage.startAnimation(animHide);
			return true;
		}
	}

	private synchronized void setLock(int lock) {
		this.lock = lock;
	}

	public void onClick(View v) {
		// A cancel is ignored while an icon tap holds the lock at 2. Otherwise it sets the lock to
		// 1, so a later icon tap is refused.
		if ((v.equals(rlPage) || v.equals(btnCancel)) && lock != 2) {
			setCanceled(true);
			setLock(1);
			finish();
		}
	}

	@Override
	public void onPlatformIconClick(final View view, final ArrayList<Object> items) {
		if (lock != 1) {
			setLock(2);
			boolean isSaveToSystemPhotoGallery = false;
			// Any CustomerLogo among the items sends the capture to the system gallery instead of
			// the app image directory.
			for (Object o: items) {
				if (o instanceof CustomerLogo) {
					isSaveToSystemPhotoGallery = true;
				}
			}
			if (shareContentComponent != null && shareContentComponent.getContentView() != null) {
				// The capture is limited to the view with the component's crop id, or covers the
				// whole content view when no such child exists.
				View cropView = shareContentComponent.getContentView().findViewById(shareContentComponent.getShareCropResId());
				if (null == cropView)
					cropView = shareContentComponent.getContentView();
				new ScreenshotTask(getContext(), cropView, null, view, items,
						isSaveToSystemPhotoGallery).execute();
			} else {
				// Without a content component there is nothing to capture, so the share runs at
				// once with the current parameters.
				onShareButtonClick(view, items);
			}
			// Released as soon as the task is launched, so the lock covers only this synchronous
			// part, not the background capture.
			setLock(0);
		}
	}

	/**
	 * All inputs are fixed at construction. path is written on the background thread and handed to
	 * onPostExecute as its result.
	 */
	class ScreenshotTask extends AsyncTask<Void, Void, String> {
		private String path;
		private View scrollView;
		private View view;
		private boolean isSaveToSystemPhotoGallery;
		ProgressDialog dialog;
		private View clickView;
		private Context context;
		private ArrayList<Object> platforms;

		public ScreenshotTask(Context context, View scrollView, View view, View clickView, final ArrayList<Object> platforms,
				boolean isSaveToSystemPhotoGallery) {
			this.context = context;
			dialog = null;
			this.view = view;
			this.scrollView = scrollView;
			this.clickView = clickView;
			this.platforms = platforms;
			this.isSaveToSystemPhotoGallery = isSaveToSystemPhotoGallery;
		}

		@Override
		protected void onPreExecute() {
			// The dialog is shown only for an Activity context and cannot be cancelled by the
			// user, so it stays until onPostExecute.
			if (context instanceof Activity) {
				dialog = new ProgressDialog(context);
				dialog.setCancelable(false);
				dialog.setMessage("请稍等");
				dialog.show();
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			try {
				Bitmap bitmap = ImageUtil.captureView(scrollView, view);
				if (this.isSaveToSystemPhotoGallery) {
					// insertImage returns the new gallery entry's URI as a string, or null if the
					// insert fails; that string becomes the imagePath passed on.
					path = MediaStore.Images.Media.insertImage(this.context.getContentResolver(), bitmap, "lkk", "lkk_share");
				} else {
					// Otherwise the file is named from the current time, down to the second, plus
					// .jpg. Two saves in the same second therefore get the same name.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
					String name = simpleDateFormat.format(new Date()) + ".jpg";
					path = ImageUtil.saveBitmap(bitmap, SAVE_SCREENSHORT_PATH, name);
				}
			} catch (Exception e) {
				path = null;
			}
			return path;
		}

		@Override
		protected void onPostExecute(String dummy) {
			if (dialog != null) {
				dialog.hide();
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			// A null or empty path counts as failure. Otherwise the path is stored as imagePath in
			// the share parameters before the share runs with the originally tapped view and
			// items.
			if (dummy != null && !dummy.isEmpty()) {
				HashMap<String, Object> params = getShareParamsMap();
				params.put("imagePath", dummy);
				setShareParamsMap(params);
				onShareButtonClick(this.clickView, this.platforms);
				// Gallery saves also record a successful save event and show the saved location.
				if (this.isSaveToSystemPhotoGallery) {
					Tracker.getInstance()
							.buildEvent(TrackConfig.TrackMobile.BxEvent.SHARE_RESULT)
							.putString(TrackConfig.TrackMobile.Key.SHARE_PLATFORM, "save")
							.putValue(TrackConfig.TrackMobile.Key.RESULT, TrackConfig.TrackMobile.Value.SUCCESS)
							.send();
					ToastHelper.show(getContext(), "图片已成功保存到：" + dummy);
				}
			} else {
				// Failed gallery saves record a failure event; every failure shows the same error
				// toast.
				if (this.isSaveToSystemPhotoGallery) {
					Tracker.getInstance()
							.buildEvent(TrackConfig.TrackMobile.BxEvent.SHARE_RESULT)
							.putString(TrackConfig.TrackMobile.Key.SHARE_PLATFORM, "save")
							.putValue(TrackConfig.TrackMobile.Key.RESULT, TrackConfig.TrackMobile.Value.FAIL)
							.send();
				}
				ToastHelper.show(getContext(), "生成图片失败！");
			}
		}
	}
}
