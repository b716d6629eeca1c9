/*
 * Generic in-app web page driven by intent extras: a title, a URL, and a flag for whether back
 * should first step through page history. initListeners reads the extras and initData attaches the
 * progress and page clients before handing the WebView to configureWebSettings. Both the hardware
 * back key and the title-bar back button route through goBackOrFinish. configureWebSettings,
 * shouldOverrideLoad and onPageLoaded are the extension points for subclasses, and the WebView is
 * paused, resumed and destroyed along with the activity.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.TitleBarUtil;

/**
 * @description 公共的Web页面
 **/
public class WebViewActivity extends BasisActivity {
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.head_title)
    TextView mTitleView;  //标题
    public static final String JSON_KEY = "json"; //json数据
    public static final String URL_KEY = "url";   //加载网页
    public static final String TITLE_KEY = "title"; //标题
    public static final String GO_BACK_KEY = "goBack"; //返回时是否先在网页内后退
    private String mUrl, mTitle;
    private boolean mGoBack;

    @Override
    public int getLayoutId() {
        return R.layout.view_web;
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void initListeners() {
        mTitle = getIntent().getStringExtra(TITLE_KEY);
        mUrl = getIntent().getStringExtra(URL_KEY);
        mGoBack = getIntent().getBooleanExtra(GO_BACK_KEY, false);
    }

    @Override
    public void initData() {
        // With no title extra, the header starts empty and is later filled from the page's own
        // title in onReceivedTitle.
        TitleBarUtil.initTitleBar(mTitle == null ? "" : mTitle, this, mBackClickListener);
        mWebView.setWebChromeClient(new ChromeClient());
        mWebView.setWebViewClient(new PageClient());
        configureWebSettings(mWebView, mUrl);
    }

    /**
     * 用于配置WebSettings的信息，子类可以进行覆盖使用
     */
    protected void configureWebSettings(WebView webview, String defUrl) {
        // A null or empty URL falls back to a fixed default address. Subclasses override this
        // method to change the settings or the URL handling.
        WebSettings webSettings = TitleBarUtil.setupWebView(webview, TextUtils.isEmpty(defUrl) ? "www.baidu.cn" : defUrl);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up and consumed, so the default back behaviour never runs; other
        // keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackOrFinish();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private View.OnClickListener mBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBackOrFinish();
        }
    };

    /**
     * 用于控制返回键拦截
     */
    private void goBackOrFinish() {
        // Steps back inside the page only when the goBack extra was true and history exists. For
        // example, with goBack false, back always closes the screen even after several links.
        if (mGoBack && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    /**
     * @return 是否拦截
     */
    protected boolean shouldOverrideLoad(WebView view, String url) {
        // By default every link opens in this same WebView, and returning true tells the WebView
        // the load has been handled here.
        view.loadUrl(url);
        return true;
    }

    /**
     * Empty hook called on each page finish before the progress bar is hidden; subclasses fill it
     * in.
     */
    protected void onPageLoaded(WebView view, String url) {

    }

    //进度条变化回调
    class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgressBar != null) {
                // Below 90 the bar is shown and updated; from 90 on it is hidden without a last
                // update. For example, 50 shows 50, and 95 hides the bar.
                if (newProgress < 90) {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                } else {
                    if (mProgressBar.getVisibility() == View.VISIBLE) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is used only when the intent gave no title, so an explicit title is
            // never replaced.
            if (mTitle == null && mTitleView != null && title != null) {
                mTitleView.setText(title);
            }
        }
    }

    //页面浏览状态回调
    class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return shouldOverrideLoad(view, url);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // A certificate error cancels that load, so the page is not shown.
            handler.cancel();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            onPageLoaded(view, url);
            super.onPageFinished(view, url);
            // Hidden on every finished page, including when progress stopped below 90.
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

}
