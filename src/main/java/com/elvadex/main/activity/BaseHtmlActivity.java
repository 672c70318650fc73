/*
 * Shows an in-app web page chosen by the int extra "action", which is also used as the title's
 * string resource id. initData sets up the navigation bar's title and back button. It then enables
 * JavaScript with caching off, keeps every link inside the WebView and mirrors load progress in
 * the progress bar. Finally it loads one of three pages, matched by resource id.
 */
package com.elvadex.main.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.elvadex.commonbase.base.BaseActivity;
import com.elvadex.commonbase.util.StatusBarUtil;
import com.elvadex.commonbase.widget.NavigationBar;
import com.elvadex.main.R;

public class BaseHtmlActivity extends BaseActivity {

    private NavigationBar navigationBar;
    private WebView mWebView;
    private ProgressBar progressBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_html;
    }

    @Override
    protected void initView() {
        // initData uses these three views, so it depends on initView having run first.
        navigationBar = findViewById(R.id.title_bar);
        mWebView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar1);
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    protected void initData() {
        super.initData();

        // Defaults to R.string.instructions when no extra is given, so a bare launch shows the
        // instructions title and the bundled instructions page.
        int action = getIntent().getIntExtra("action", R.string.instructions);
        navigationBar.setTitle(action);
        navigationBar.setLeftBnContent(NavigationBar.backBn(getApplicationContext()));
        navigationBar.setNavBnClickedListener(new NavigationBar.NavBnClickedListener() {
            @Override
            public void onNavLeftBnClicked() {
                finish();
            }

            @Override
            public void onNavRightBnClicked() {

            }
        });

        // 获取WebView设置
        WebSettings webSettings = mWebView.getSettings();
        // 支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 设置WebView缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 添加WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在WebView中加载新的URL
                view.loadUrl(url);
                // Returning true means the WebView does not handle the URL itself; the loadUrl
                // just above has already started it in this same view.
                return true;
            }
        });
        // 添加WebChromeClient
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value, such as 40, shows the bar and sets it
                // to 40, so a new navigation makes it visible again.
                if (newProgress == 100) {
                    // 加载完成
                    progressBar.setVisibility(View.GONE);
                } else {
                    // 加载中
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        // 加载网页
        if(action == R.string.instructions){
            mWebView.loadUrl("file:///android_asset/instructions.html");
        }else if(action == R.string.privacy_policy){
            // Only the privacy policy comes from a URL held in a string resource; the other two
            // pages are bundled assets.
            mWebView.loadUrl(getString(R.string.privacy_policy_url));
        }else if(action == R.string.user_agreement){
            // An action that matches none of the three ids loads no page, leaving a blank view
            // under the title.
            mWebView.loadUrl("file:///android_asset/user_agreement.html");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
