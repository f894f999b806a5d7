package com.quarito.app.base;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.quarito.app.NormalPar;
import com.quarito.app.R;
import com.quarito.app.activity.SplashActivity;
import com.quarito.app.util.SpfHelper;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

/**
 * Base of the app's screens: tinted status bar, the custom action bar and its setters, loading
 * dialogs, the stored language choice, and a restart from the splash screen when the process was
 * restored.
 */
public class BaseActivity extends SwipeBackActivity {

    /** True from any screen's onResume until its onPause. */
    public static boolean isForeground;
    public Context mContext;
    public ImageView mRightImg;

    private ActionBar m_actionBar;
    private View m_bar_view;
    private Loading m_loading;
    private SweetAlertDialog m_sweetLoading;
    private SystemBarTintManager tintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintColor(getResources().getColor(R.color.kline_top_color));
            tintManager.setStatusBarTintEnabled(true);
        }
        // -1: the process was killed and restored. The bar is not built on this path, so no bar
        // setter may be called.
        if (BaseApplication.mAppStatus == -1) {
            protectApp();
        } else {
            choiseLan();
            initActBar();
        }
    }

    protected void protectApp() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void initActBar() {
        m_actionBar = getActionBar();
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        m_bar_view = getLayoutInflater().inflate(R.layout.action_bar, null);
        m_actionBar.setCustomView(m_bar_view, lp);
        m_actionBar.setDisplayShowHomeEnabled(false);
        m_actionBar.setDisplayShowTitleEnabled(false);
        m_actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        m_actionBar.setDisplayShowCustomEnabled(true);

        mRightImg = (ImageView) m_bar_view.findViewById(R.id.title_bar_option_img);

        m_bar_view.findViewById(R.id.backbg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same as pressing BACK: screens that handle the key in onKeyDown see it.
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        });
    }

    public View getM_bar_view() {
        return m_bar_view;
    }

    public void setBarTitle(String title) {
        ((TextView) m_bar_view.findViewById(R.id.title_bar_title)).setText(title);
    }

    public void setBarTitle(String title, View.OnClickListener onTitle) {
        TextView m_tv = (TextView) m_bar_view.findViewById(R.id.title_bar_title);
        m_tv.setText(title);
        m_tv.setOnClickListener(onTitle);
    }

    /**
     * The bar's background colour, from a colour resource.
     */
    public void set_Bar_Bg(int colorRes) {
        m_bar_view.findViewById(R.id.base_lay_container).setBackgroundColor(getResources().getColor(colorRes));
    }

    /**
     * The title's text colour, from a colour resource.
     */
    public void set_title_color(int colorRes) {
        ((TextView) m_bar_view.findViewById(R.id.title_bar_title)).setTextColor(getResources().getColor(colorRes));
    }

    /**
     * The image of the back button.
     */
    public void setBacklogo(int resId) {
        ((ImageView) m_bar_view.findViewById(R.id.title_bar_back_img)).setImageResource(resId);
    }

    public void setBackShow(boolean isShow) {
        m_bar_view.findViewById(R.id.backbg).setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOptionShow(boolean isShow) {
        m_bar_view.findViewById(R.id.title_bar_option).setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 1 shows the small image beside the title, 0 and -1 hide it.
     */
    public void setMidImgShow(int state) {
        if (state == 1) {
            m_bar_view.findViewById(R.id.title_bar_title_img).setVisibility(View.VISIBLE);
        } else if (state == 0 || state == -1) {
            m_bar_view.findViewById(R.id.title_bar_title_img).setVisibility(View.GONE);
        }
    }

    public void setRightImg(Drawable drawable) {
        mRightImg.setVisibility(View.VISIBLE);
        mRightImg.setImageDrawable(drawable);
    }

    /**
     * The listener goes on the whole right-hand option area.
     */
    public void setRightImg(View.OnClickListener listener, Drawable drawable) {
        setRightImg(drawable);
        m_bar_view.findViewById(R.id.title_bar_option).setOnClickListener(listener);
    }

    public void setRightImg(View.OnClickListener listener, int resId) {
        setRightImg(listener, getResources().getDrawable(resId));
    }

    /**
     * Shows or hides the text on the right of the bar.
     */
    public void setRight_text(boolean isShow) {
        m_bar_view.findViewById(R.id.ll_right_text).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The text on the right of the bar and what a tap on it does.
     */
    public void setRightText_body(View.OnClickListener listener, String text) {
        TextView tv = (TextView) m_bar_view.findViewById(R.id.tv_right_content);
        tv.setText(text);
        tv.setOnClickListener(listener);
    }

    public void showLoading(String tip) {
        // Each call replaces m_loading, so dismissLoading reaches the latest dialog only.
        m_loading = new Loading(this, R.style.Transparent2, tip);
        m_loading.show();
    }

    public void showLoading(int resId) {
        showLoading(getResources().getString(resId));
    }

    public void dismissLoading() {
        if (m_loading != null && m_loading.isShowing()) {
            m_loading.dismiss();
        }
    }

    public void showSweetAlert(String tip) {
        dismissSweetAlert();
        m_sweetLoading = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        m_sweetLoading.getProgressHelper().setBarColor(getResources().getColor(R.color.Main));
        m_sweetLoading.setTitleText(tip);
        m_sweetLoading.setCancelable(false);
        m_sweetLoading.show();
    }

    public void dismissSweetAlert() {
        if (m_sweetLoading != null && m_sweetLoading.isShowing()) {
            m_sweetLoading.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        MobclickAgent.onPause(this);
    }

    /**
     * Applies the stored language choice: 0 follows the device country (CN simplified Chinese,
     * TW Taiwan, anything else US English), 1, 2 and 3 force one locale each.
     */
    private void choiseLan() {
        int language_choice = (Integer) SpfHelper.getParam(this, "language_choice", 0);
        NormalPar.M_LOCAL_LAN = language_choice;
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        String country = Locale.getDefault().getCountry();
        switch (language_choice) {
            case 0:
                if (country.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                    configuration.locale = Locale.SIMPLIFIED_CHINESE;
                } else if (country.equals(Locale.TAIWAN.getCountry())) {
                    configuration.locale = Locale.TAIWAN;
                } else {
                    configuration.locale = Locale.US;
                }
                break;
            case 1:
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case 2:
                configuration.locale = Locale.TAIWAN;
                break;
            default:
                configuration.locale = Locale.US;
                break;
        }
        resources.updateConfiguration(configuration, dm);
    }
}
