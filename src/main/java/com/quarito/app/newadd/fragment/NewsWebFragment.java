/*
 * Hosts a WebView that shows the news page and keeps link navigation inside it. onPageFinished
 * reports to MainActivity, only while its current page is 3, whether the list page or a detail
 * page is loaded, and switches the bar title and a back button to match. The static onKeyDown,
 * called from outside this class, steps back through WebView history on Back. Otherwise it asks
 * for a second press within 2 seconds before ending the process. The WebView and context sit in
 * static fields so this static handler can reach them, so onCreateView must have run before
 * onKeyDown is called.
 */
package com.quarito.app.newadd.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.view.ProgressWebView;

public class NewsWebFragment extends Fragment {

    private View view = null;
    /**
     * Static so the static onKeyDown can use it. It is overwritten each time initView runs.
     */
    public static ProgressWebView mWebView;
    private static Context mContext;
    private MainActivity mActivity;
    private WebSettings settings;

    public NewsWebFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_news_web, null);
        mContext = getActivity();

        // This cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException.
        mActivity = (MainActivity) getActivity();

        initView();
        initData();

        return view;
    }

    private void initView() {

        mWebView = view.findViewById(R.id.news_web);//加载布局中Webview
        //声明WebSettings子类
        settings = mWebView.getSettings();
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        settings.setJavaScriptEnabled(true);
        //设置自适应屏幕，两者合用
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        settings.setSavePassword(false);
        //data 缓存
        mWebView.getSettings().setDomStorageEnabled(true);

        // Removes Java objects that older WebView versions expose to page scripts under these
        // names.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.removeJavascriptInterface("accessibility");

        //设置WebViewClient类
        mWebView.setWebViewClient(new webViewClient());
        //加载需要显示的网页
        mWebView.loadUrl("https://news.example/service/appnews.html");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Time of the last press that showed the exit toast. It starts at 0, so the first such press
     * always shows the toast.
     */
    private static long time;

    /**
     * 监听系统物理按键
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        // A Back press with history goes back one page and clears the detail flag. This returns
        // true, so the press goes no further.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            MainActivity.mIsDewsDetail = false;
            return true;
        } else {
            // This branch is reached by Back with no history and by any other key code. For
            // example, a toast at 10000 ms means a press at 11500 ms (1500 ≤ 2000) exits, while a
            // press at 13000 ms shows the toast again.
            if ((System.currentTimeMillis() - time) > 2000) {
                Resources res = mContext.getResources();
                String str = (String) res.getText(R.string.exitapp);
                ToastUtil.show(mContext, str, Toast.LENGTH_SHORT);//   提示用户退出提示
                time = System.currentTimeMillis();
            } else {
                System.exit(0);// 否则退出程序
            }
            return true;
        }
    }

    class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//url即为超链接指向的网址
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView.
            view.loadUrl(url);//点击后在本webview中加载指定url
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {//页面加载完成
            // The exact list URL counts as the list page; any other finished URL is treated as a
            // detail page.
            if (mActivity.getCurrentPage() == 3) {
                if (url.equals("https://news.example/service/appnews.html")) {
                    //列表
                    mActivity.setWebBackShow(false, null);
                    mActivity.setBarTitle(mContext.getResources().getString(R.string.title_news));
                } else {
                    //详情
                    MainActivity.mIsDewsDetail = true;
                    // The bar's back button steps back one entry in the WebView history.
                    mActivity.setWebBackShow(true, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mWebView.goBack();// 返回前一个页面
                        }
                    });
                    mActivity.setBarTitle(mContext.getResources().getString(R.string.news_detail_title));
                }
            }
            super.onPageFinished(view, url);
        }
    }

    private void initData() {

    }
}
