/*
 * Shows a share panel over an optional preview of the shared content. The panel has a platform
 * grid, a cancel button in the top-right corner and one extra "save locally" logo. Tapping an icon
 * either sends the choice on at once or, when a content component was set, first runs
 * ScreenshotTask. That task renders the preview to an image, stores it, adds its path to the share
 * params under "imagePath", and then dispatches. Dispatch sends silent or direct-share platforms
 * as one batch to doShare and opens the edit page for the rest. setShareContentView must be called
 * before onCreate, because initPageView reads the component while building the layout.
 */
package cn.sharesdk.onekeyshare.theme.thanks;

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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.CustomerLogo;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;
import cn.sharesdk.onekeyshare.ShareContentComponent;
import cn.sharesdk.onekeyshare.ShareCore;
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
import java.util.List;
import java.util.Locale;

public class PlatformListPage extends PlatformListFakeActivity implements View.OnClickListener, ShareActionInterface {
    //保存到本地的路径
    private static String SAVE_SCREENSHORT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + LocalStorage.appDir + LocalStorage.imageDir + "/";
    protected RelativeLayout rlPage;
    protected Animation animHide;
    private ShareContentComponent shareContentComponent;

    // 过滤掉隐藏的平台，并把自定义logo插入到第三位（平台不足三个时追加到末尾）
    private PlatformGridView.PlatformSorter myPlatformSorter = new PlatformGridView.PlatformSorter() {
        @Override
        public ArrayList<Object> sort(Platform[] platforms, HashMap<String, String> hiddenPlatforms, ArrayList<CustomerLogo> customerLogos) {
            ArrayList<Object> result = new ArrayList<Object>();
            if (platforms != null) {
                // The copy step is skipped when nothing is hidden, so the given array is used as
                // it is.
                if (hiddenPlatforms != null && hiddenPlatforms.size() > 0) {
                    ArrayList<Platform> all = new ArrayList<>();
                    for (Platform pm : platforms) {
                        if (!hiddenPlatforms.containsKey(pm.getName())) {
                            all.add(pm);
                        }
                    }
                    platforms = new Platform[all.size()];
                    for (int i = 0; i < platforms.length; ++i) {
                        platforms[i] = all.get(i);
                    }
                }
                result.addAll(Arrays.asList(platforms));
            }
            if (result.size() >= 3) {
                result.addAll(2, customerLogos);
            } else {
                result.addAll(customerLogos);
            }
            return result;
        }
    };
    protected ImageView btnCancel;
    protected LinearLayout llPage;
    protected PlatformGridView grid;

    /**
     * Called when the user cancels by tapping the backdrop, by tapping the cancel button, or by
     * pressing back.
     */
    private OnFinishedListener myOnFinishListener;

    /**
     * The layout is built before setContentView. The grid gets the params, hidden platforms and
     * logos only after initPageView, so the save-locally logo registered there is already in
     * customerLogos.
     */
    public void onCreate() {
        super.onCreate();
        finishing = false;

        initPageView();
        initAnim();

        activity.setContentView(rlPage);


        grid.setData(shareParamsMap, silent);
        grid.setHiddenPlatforms(hiddenPlatforms);
        grid.setCustomerLogos(customerLogos);
        grid.setParent(this);

        btnCancel.setOnClickListener(this);

    }

    public void setShareContentView(ShareContentComponent shareContentComponent) {
        this.shareContentComponent = shareContentComponent;
    }

    private void initPageView() {
        rlPage = new RelativeLayout(getContext());
        rlPage.setOnClickListener(this);
        rlPage.setBackgroundDrawable(new ColorDrawable(0));
        // The preview is added first, so the panel and cancel button added later are drawn on top
        // of it. It is filled before being attached.
        if (shareContentComponent != null && shareContentComponent.getContentView() != null) {
            LayoutParams rp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            rp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            shareContentComponent.getContentView().setLayoutParams(rp);
            shareContentComponent.fillContentView(getContext(), shareContentComponent.getContentView(),shareContentComponent.getAppendView());
            rlPage.addView(shareContentComponent.getContentView());
        }
        // Consuming every touch on the panel keeps a tap on an empty part of it from falling
        // through to rlPage, whose click listener cancels the share.
        llPage = new LinearLayout(getContext()) {
            public boolean onTouchEvent(MotionEvent event) {
                return true;
            }
        };
        llPage.setOrientation(LinearLayout.VERTICAL);
        llPage.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        LayoutParams rp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        llPage.setLayoutParams(rp);
        rlPage.addView(llPage);

        grid = new PlatformGridView(getContext());
        grid.setEditPageBackground(getBackgroundView());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        grid.setLayoutParams(lp);
        // Asks the grid for pages of three by one, which fits the sorter's rule of putting the
        // logo third.
        grid.setPageSize(3, 1);
        grid.setPlatformSorter(myPlatformSorter);
        llPage.addView(grid);

        btnCancel = new ImageView(getContext());
        btnCancel.setPadding(0, 0, 0, i.a(getContext(), 5));
        btnCancel.setBackgroundResource(R.color.transparent);
        btnCancel.setImageResource(R.drawable.ic_share_cancel);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(30.0F), DisplayUtil.dpToPx(30.0F));
        int margin = DisplayUtil.dpToPx(15.0F);
        lp2.setMargins(margin, margin, margin, margin);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        btnCancel.setLayoutParams(lp2);
        rlPage.addView(btnCancel);

        //设置自定义的“保存本地”图标
        Bitmap saveLocal = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.ic_save_to_local);
        View.OnClickListener saveLocalListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        };

        // The same bitmap serves as both the enabled and the disabled logo. When the logo is
        // chosen, onPlatformIconClick sees a CustomerLogo in the selection and makes the
        // screenshot go to the system gallery.
        CustomerLogo saveToLocal = new CustomerLogo();
        saveToLocal.label = "保存本地";
        saveToLocal.enableLogo = saveLocal;
        saveToLocal.disableLogo = saveLocal;
        saveToLocal.listener = saveLocalListener;
        ArrayList<CustomerLogo> customLogos = new ArrayList<CustomerLogo>();
        customLogos.add(saveToLocal);
        setCustomerLogos(customLogos);

    }

    private void initAnim() {
        // Moves the panel from its place down by 1.0 of its own height, so it slides out of view
        // over 300 ms.
        animHide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1.0f);
        animHide.setDuration(300);
    }


    public void onConfigurationChanged(Configuration newConfig) {
        if (grid != null) {
            grid.onConfigurationChanged();
        }
    }

    /** 结束页面 */
    public boolean onFinish() {
        if (finishing) {
            return super.onFinish();
        }
        if (animHide == null) {
            finishing = true;
            return false;
        }

        finishing = true;
        animHide.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rlPage.setVisibility(View.GONE);
                finish();
            }
        });

        // A leftover animation on the panel is cleared so the hide animation starts from the
        // panel's current position.
        llPage.clearAnimation();
        llPage.startAnimation(animHide);

        return true;
    }

    public void onClick(View v) {
        // The backdrop counts as a cancel because touches on the panel itself never reach it.
        if (v.equals(rlPage) || v.equals(btnCancel)) {//RelativeLayout rlpage取消分享
            setCanceled(true);
            finish();
            if (myOnFinishListener != null) {
                myOnFinishListener.onFinish();
            }
        }
    }

    protected boolean finishing;

    @Override
    public void onPlatformIconClick(final View clickView, final ArrayList<Object> platforms) {
        //选中了自定义logo（保存本地）时保存到系统相册
        boolean isSaveToSystemPhotoGallery = false;
        for (Object pl : platforms) {
            if (pl instanceof CustomerLogo) {
                isSaveToSystemPhotoGallery = true;
            }
        }
        if (shareContentComponent != null && shareContentComponent.getContentView() != null) {
            View shareCropView = shareContentComponent.getContentView().findViewById(shareContentComponent.getShareCropResId());
            // If the content view has no child with the crop id, the whole content view is
            // captured.
            if (shareCropView == null) {
                shareCropView = shareContentComponent.getContentView();
            }
            new ScreenshotTask(getContext(), shareCropView, shareContentComponent.getAppendView(), clickView, platforms, isSaveToSystemPhotoGallery).execute();
        }else{
            onShareButtonClick(clickView, platforms);
        }

    }

    @Override
    protected void onShareButtonClick(View clickView, List<Object> platforms) {
        if (onShareButtonClickListener != null) {
            onShareButtonClickListener.onClick(clickView, platforms);
        }

        HashMap<Platform, HashMap<String, Object>> shareRequestsMap = new HashMap<Platform, HashMap<String, Object>>();
        // 按顺序保存需要进入编辑页的平台
        List<Platform> editPageList = new ArrayList<>();
        for (Object obj : platforms) {
            if (obj instanceof CustomerLogo) {
                ((CustomerLogo) obj).listener.onClick(clickView);
                continue;
            }

            Platform pl = (Platform) obj;
            String name = pl.getName();

            if (silent || ShareCore.isDirectShare(pl)) {
                HashMap<String, Object> data = new HashMap<String, Object>(shareParamsMap);
                data.put("platform", name);
                shareRequestsMap.put(pl, data);
            } else {
                editPageList.add(pl);
            }
        }

        if (shareRequestsMap.size() > 0) {
            themeShareCallback.doShare(shareRequestsMap);
        }
        if (editPageList.size() > 0) {
            showEditPage(editPageList);
        }
    }

    public void setOnFinishedListener(OnFinishedListener onFinishedListener) {
        this.myOnFinishListener = onFinishedListener;
    }

    /**
     * Only the first back event counts; auto-repeats (repeat count above 0) are not handled and
     * return false. Unlike a cancel tap, this path does not call setCanceled.
     */
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            if (myOnFinishListener != null) {
                myOnFinishListener.onFinish();
            }
            return true;
        }
        return false;
    }

    public interface OnFinishedListener {
        void onFinish();
    }

    /**
     * 图片绘制任务
     */
    class ScreenshotTask extends AsyncTask<Void, Void, String> {

        private Context context;
        private ProgressDialog dialog;
        private View view;
        private View scrollView;//分享对象
        private View clickView;
        private ArrayList<Object> platforms;
        private String path;
        private boolean isSaveToSystemPhotoGallery;

        public ScreenshotTask(Context context, View scrollView, View view, View clickView, ArrayList<Object> platforms, boolean isSaveToSystemPhotoGallery) {
            this.context = context;
            this.dialog = null;
            this.view = view;
            this.scrollView = scrollView;
            this.clickView = clickView;
            this.platforms = platforms;
            this.isSaveToSystemPhotoGallery = isSaveToSystemPhotoGallery;
        }

        protected void onPreExecute() {
            // A progress dialog needs an activity window, so none is shown for other contexts.
            // onPostExecute checks for null for the same reason.
            if (context instanceof Activity) {
                dialog = new ProgressDialog(context);
                dialog.setCancelable(false);
                dialog.setMessage("请稍等");
                dialog.show();
            }
        }

        protected String doInBackground(Void... unused) {
            try {
                Bitmap bgBitmap = null;
                if (context != null) {
                    bgBitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.share_bg);
                }
                // The share_bg resource is drawn behind the captured views. When context is null,
                // a null background is passed instead.
                Bitmap image = ImageUtil.captureViewWithBackground(scrollView, view, bgBitmap);
                if (isSaveToSystemPhotoGallery) {
                    // MediaStore returns the new image's content URI as a string, or null if the
                    // insert fails. Null is then handled as a failure.
                    path = MediaStore.Images.Media.insertImage(context.getContentResolver(), image, "lkk", "lkk_share");
                } else {
                    // Locale.US keeps the timestamp digits in ASCII whatever the device locale is,
                    // giving a name of the form yyyy-MM-dd_HH-mm-ss.jpg.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
                    String name = sdf.format(new Date());
                    name += ".jpg";
                    path = ImageUtil.saveBitmap(image, SAVE_SCREENSHORT_PATH, name);
                }
            } catch (Exception e) {
                path = null;
            }
            return path;
        }

        protected void onPostExecute(String path) {
            if (dialog != null) {
                dialog.dismiss();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            // A null or empty path means the image was not stored. The failure is tracked only for
            // gallery saves, but the toast is shown in both cases.
            if (null == path || path.isEmpty()) {
                if (isSaveToSystemPhotoGallery) {
                    Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.SHARE_RESULT)
                            .putString(TrackConfig.TrackMobile.Key.SHARE_PLATFORM, "save")
                            .putValue(TrackConfig.TrackMobile.Key.RESULT, TrackConfig.TrackMobile.Value.FAIL).send();
                }
                ToastHelper.show(PlatformListPage.this.getContext(), "生成图片失败！");
            } else {
                HashMap<String, Object> data = PlatformListPage.this.getShareParamsMap();
                data.put("imagePath", path);
                PlatformListPage.this.setShareParamsMap(data);
                // The stored path is placed in the share params before dispatch, so every platform
                // request copied in onShareButtonClick carries "imagePath". The original selection
                // is dispatched, so a chosen CustomerLogo's listener also runs.
                PlatformListPage.this.onShareButtonClick(clickView, platforms);
                if (isSaveToSystemPhotoGallery) {
                    Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.SHARE_RESULT)
                            .putString(TrackConfig.TrackMobile.Key.SHARE_PLATFORM, "save")
                            .putValue(TrackConfig.TrackMobile.Key.RESULT, TrackConfig.TrackMobile.Value.SUCCESS).send();
                    ToastHelper.show(PlatformListPage.this.getContext(), "图片已成功保存到：" + path);
                }
            }
        }
    }


}
