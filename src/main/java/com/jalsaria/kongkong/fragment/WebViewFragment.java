/*
 * Hosts a WebView that loads a URL taken from the fragment arguments, with an optional share icon
 * or a custom right-hand title action. onViewCreated finds the views and configures the WebView,
 * then loadArguments starts the load and sets up the title bar. The WebViewClient toggles the
 * loading and error layouts, hands non-http(s) links and downloads to other apps through
 * ACTION_VIEW, takes the title from the page, and records an auth result when a "/p/zhimaCallback"
 * page finishes. The back button steps through web history before finishing the activity.
 */
package com.jalsaria.kongkong.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jalsaria.kongbase.data.UserProfile;
import com.jalsaria.kongbase.framework.BaseActivity;
import com.jalsaria.kongbase.framework.BaseFragment;
import com.jalsaria.kongbase.manager.UserSession;
import com.jalsaria.kongbase.track.TrackConfig;
import com.jalsaria.kongbase.track.Tracker;
import com.jalsaria.kongkong.R;
import com.jalsaria.kongkong.activity.LoginActivity;
import com.jalsaria.kongkong.widgets.ToastHelper;
import com.jalsaria.router.UriRouter;
import com.jalsaria.share.ShareHelper;

public class WebViewFragment extends BaseFragment {

    protected WebView webView;
    Bitmap favicon;
    private ProgressBar progressBar;
    private LinearLayout errorLayout;

    private LinearLayout loadingLayout;
    private Button retryButton;
    private String rightTitle;
    private String rightAction;
    /**
     * These fields start as "", but loadArguments can replace them with null from the arguments,
     * so the share click falls back to "" through TextUtils.isEmpty.
     */
    private String subtitle = "";
    private String pageTitle = "";
    private String imgUrl = "";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        webView = (WebView) view.findViewById(R.id.webview);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        errorLayout = (LinearLayout) view.findViewById(R.id.errorLayout);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loadingLayout);
        retryButton = (Button) view.findViewById(R.id.retry_tips);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A reload fires onPageStarted, which hides the error layout again.
                webView.reload();
            }
        });
        // Settings and clients are installed before loadArguments calls loadUrl, so the first page
        // already runs with them.
        setupWebView();
        loadArguments();
    }

    protected void loadArguments() {
        // Bundle.getString returns null for a missing key, and the isEmpty checks below treat null
        // and "" the same way.
        String url = getArguments().getString("url");
        String share = getArguments().getString("share");
        subtitle = getArguments().getString("subtitle");
        imgUrl = getArguments().getString("imgUrl");
        rightTitle = getArguments().getString("rightTitle");
        rightAction = getArguments().getString("rightAction");

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        // Only the exact value "1" turns on the share icon. If a rightAction is present, the icon
        // routes there for logged-in users, and otherwise it opens the share sheet.
        if (!TextUtils.isEmpty(share) && share.equals("1")) {
            setRightIcon(R.mipmap.ic_share);

            if (!TextUtils.isEmpty(rightAction)) {

                setRightAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!UserSession.getInstance().isLoggedIn()) {
                            ToastHelper.show(getActivity(), "请先登录");
                            startActivity(new Intent(getActivity(), LoginActivity.class));
                        } else {
                            UriRouter.open(getContext(), rightAction);
                        }
                    }
                });


            }else {

                setRightAction(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // pageTitle is filled in by onPageFinished, so sharing before the first
                        // page finishes sends an empty title. An empty imgUrl falls back to a
                        // fixed image URL.
                        ShareHelper.showShare(getActivity(), TextUtils.isEmpty(pageTitle) ? "" : pageTitle, TextUtils.isEmpty(subtitle) ? "" : subtitle, getArguments().getString("url"), TextUtils.isEmpty(imgUrl) ? "http://file.classifieds.example/201605/e4e7ddecfcd88b378b958fecd67586bc.png" : imgUrl, null, false);
                    }
                });

            }

        } else {
            ((BaseActivity) getActivity()).dismissProgress();
        }

        // This runs after the share branch, so when share is "1" and a rightTitle is present, the
        // listener installed here is the last one set, and it routes to rightAction without
        // checking login.
        if (!TextUtils.isEmpty(rightTitle) && !isDetached()) {

            ((BaseActivity) getActivity()).setRightText(Html.fromHtml(getString(R.string.text_blue_format, rightTitle)));
            setRightAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UriRouter.open(getContext(), rightAction);
                }
            });

        }
        // A page view is tracked every time the arguments are loaded.
        Tracker.getInstance().buildPageView(TrackConfig.TrackMobile.PV.WEBVIEW).send();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void setupWebView() {
        //设置支持DomStorage
        //设置可以使用js
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        //支持内容重新布局
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        //支持缩放
        webView.getSettings().setSupportZoom(true);
        //设置内置的缩放控件
        webView.getSettings().setBuiltInZoomControls(true);
        //兼容模式下允许混合内容
        if (Build.VERSION.SDK_INT >= 21) {
            // MIXED_CONTENT_COMPATIBILITY_MODE exists only from API 21, which explains the version
            // check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);


        webView.setWebChromeClient(new WebChromeClient());
        favicon = webView.getFavicon();
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Non-http(s) schemes are offered to the system through ACTION_VIEW, and returning
                // true stops the WebView from trying to load them. When no app can handle the
                // link, it is ignored. http and https links return false, so the WebView loads
                // them itself.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no installed app handles this link
                    }
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, final String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onPageFinished(final WebView view, final String url) {

                loadingLayout.setVisibility(View.GONE);
                BaseActivity activity = (BaseActivity) getActivity();
                // The callback can arrive after the fragment has left its activity, and nothing
                // below is safe to run without one.
                if (activity == null || view == null) {
                    return;
                }

                // The page title is kept for the share sheet and also shown as the screen title.
                pageTitle = view.getTitle();
                setTitle(view.getTitle());

                String share = getArguments().getString("share");
                // This mirrors loadArguments: share pages keep the share icon, and all other pages
                // dismiss the activity's progress.
                if (!TextUtils.isEmpty(share) && share.equals("1")) {
                    setRightIcon(R.mipmap.ic_share);
                } else {
                    activity.dismissProgress();
                }

                pageLoaded = true;
                super.onPageFinished(view, url);

                // Only a URL ending exactly in "success=true" counts as success. For example,
                // "…?success=true&x=1" is tracked with status "0". On success, the session user is
                // marked as authorized and stored back through setUser.
                if (url.contains("/p/zhimaCallback")) {
                    if (url.endsWith("success=true")) {
                        UserProfile user = UserSession.getInstance().getUser();
                        user.setZhimaAuthorized(true);
                        UserSession.getInstance().setUser(user);
                        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.ZHIMA_AUTH_STATUS).putString(TrackConfig.TrackMobile.Key.STATUS, "1").send();
                    } else {
                        Tracker.getInstance().buildEvent(TrackConfig.TrackMobile.BxEvent.ZHIMA_AUTH_STATUS).putString(TrackConfig.TrackMobile.Key.STATUS, "0").send();
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only timeouts and host lookup failures show the error layout with the retry
                // button. Other errors leave the page as it is.
                if (errorCode == ERROR_TIMEOUT || errorCode == ERROR_HOST_LOOKUP) {
                    errorLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        });

        //加载进度
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar != null) {
                    // The bar stays visible, with its progress updated, while progress is below
                    // 100, and it is hidden at 100.
                    if (newProgress < 100) {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    } else {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });

        //添加下载回调接口
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {

                if (getActivity() != null) {
                    // The download URL is handed to whichever app handles ACTION_VIEW, and nothing
                    // is downloaded inside the WebView. The check skips this once the fragment has
                    // no activity.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }

            }
        });

    }

    /**
     * Set to true in onPageFinished once a page has finished loading with the fragment still
     * attached.
     */
    private boolean pageLoaded;


    @Override
    protected int getLayoutId() {
        return R.layout.webview;
    }

    @Override
    protected void initTitle() {
        setLeftAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through the WebView's history first, and the activity is finished
                // only when there is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (null != WebViewFragment.this) {
                        finishActivity();
                    }
                }
            }
        });
    }
}
