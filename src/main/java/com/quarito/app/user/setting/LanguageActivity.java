/*
 * Lets the user pick the app language and restarts the app in it. The choice is saved as an
 * integer under "language_choice" through SpfHelper: 1 is simplified Chinese, 2 is Chinese
 * (Taiwan) and 3 is English, and choiseLan also handles 0 by following the device country.
 * initView marks the saved choice, and onClick saves a new one and updates the marks. choiseLan
 * then applies the locale to the app's Resources, finishes this, the settings and the main
 * screens, logs the user out, and starts the login, splash and main screens again.
 */
package com.quarito.app.user.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.quarito.app.NormalPar;
import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.activity.SplashActivity;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.login.LoginActivity;
import com.quarito.app.util.SpfHelper;

import java.util.Locale;

public class LanguageActivity extends BaseActivity implements View.OnClickListener {

	private View m_lanChinese;
	private View m_lanChineseTW;

	private View m_lanEnglish;

	private ImageView m_flagChinese;
	private ImageView m_flagChineseTW;
	private ImageView m_flagEnglish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language);
		setBarTitle(getResources().getString(R.string.chose_language));
		initView();
	}

	private void initView() {
		m_lanChinese = findViewById(R.id.language_chinese);
		m_lanChineseTW = findViewById(R.id.language_chinese_tw);
		m_lanEnglish = findViewById(R.id.language_english);
		m_lanChinese.setVisibility(View.GONE);

		m_flagChinese = (ImageView) findViewById(R.id.chinese_c);
		m_flagChineseTW = (ImageView) findViewById(R.id.chineseTW_c);
		m_flagEnglish = (ImageView) findViewById(R.id.english_c);
		m_lanChinese.setOnClickListener(this);
		m_lanChineseTW.setOnClickListener(this);
		m_lanEnglish.setOnClickListener(this);
		m_lanChinese.setVisibility(View.VISIBLE);
		// A missing key reads as 0, and 0 or any unknown value marks simplified Chinese; the cast
		// requires the stored value to be an Integer.
		int cho = (Integer) SpfHelper.getParam(this, "language_choice", 0);
		switch (cho) {
			case 1:
				m_flagChinese.setVisibility(View.VISIBLE);
				m_flagChineseTW.setVisibility(View.INVISIBLE);
				m_flagEnglish.setVisibility(View.INVISIBLE);
				break;
			case 2:
				m_flagChinese.setVisibility(View.INVISIBLE);
				m_flagChineseTW.setVisibility(View.VISIBLE);
				m_flagEnglish.setVisibility(View.INVISIBLE);
				break;
			case 3:
				m_flagChinese.setVisibility(View.INVISIBLE);
				m_flagChineseTW.setVisibility(View.INVISIBLE);
				m_flagEnglish.setVisibility(View.VISIBLE);
				break;

			case 0:
			default:
				m_flagChinese.setVisibility(View.VISIBLE);
				m_flagChineseTW.setVisibility(View.INVISIBLE);
				m_flagEnglish.setVisibility(View.INVISIBLE);
				break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.language_chinese:
				// Each row stores its code before choiseLan reads it back, so the new locale is
				// applied in the same click.
				SpfHelper.setParam(this, "language_choice", 1);
				m_flagChinese.setVisibility(View.VISIBLE);
				m_flagChineseTW.setVisibility(View.INVISIBLE);
				m_flagEnglish.setVisibility(View.INVISIBLE);
				break;
			case R.id.language_chinese_tw:
				SpfHelper.setParam(this, "language_choice", 2);
				m_flagChinese.setVisibility(View.INVISIBLE);
				m_flagChineseTW.setVisibility(View.VISIBLE);
				m_flagEnglish.setVisibility(View.INVISIBLE);
				break;
			case R.id.language_english:
				SpfHelper.setParam(this, "language_choice", 3);
				m_flagChinese.setVisibility(View.INVISIBLE);
				m_flagChineseTW.setVisibility(View.INVISIBLE);
				m_flagEnglish.setVisibility(View.VISIBLE);
				break;
			// Any other view id falls back to English and stores 3.
			default:
				SpfHelper.setParam(this, "language_choice", 3);
				m_flagChinese.setVisibility(View.INVISIBLE);
				m_flagChineseTW.setVisibility(View.INVISIBLE);
				m_flagEnglish.setVisibility(View.VISIBLE);
				break;
		}
		choiseLan();
		// finish() inside choiseLan only schedules closing, so this line still runs and sets
		// NormalPar.M_RECREATE to 1.
		NormalPar.M_RECREATE = 1;
	}
	private void choiseLan() {

		// The fallback here is 1, not the 0 used in initView, so with no saved key the locale
		// becomes simplified Chinese, which matches the mark initView shows.
		int value = (Integer) SpfHelper.getParam(LanguageActivity.this,
				"language_choice", 1);

		Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// The device's country code, used only for choice 0.
		String str = Locale.getDefault().getCountry();

		switch (value) {
			case 1:
				config.locale = Locale.SIMPLIFIED_CHINESE;
				break;
			case 0:

				// For example, a device country of TW gives Locale.TAIWAN, CN gives simplified
				// Chinese, and any other country falls back to plain English.
				if (str.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
					config.locale = Locale.SIMPLIFIED_CHINESE;
				} else if (str.equals(Locale.TAIWAN.getCountry())) {
					config.locale = Locale.TAIWAN;
				} else {
					config.locale = Locale.ENGLISH;
				}

				break;
			case 2:
				config.locale = Locale.TAIWAN;
				break;
			case 3:
			default:
				// Choice 3 and unknown values use Locale.US, whereas the fallback for choice 0
				// uses Locale.ENGLISH with no country.
				config.locale = Locale.US;

				break;

		}
		// updateConfiguration changes the locale of this app's Resources, so strings loaded after
		// this point come in the new language.
		resources.updateConfiguration(config, dm);

		// Result code 1 goes to whichever screen started this one for a result, before the screens
		// are torn down.
		setResult(1);
		finish();
		MainActivity.mMainActivity.recreate();
		// Clearing the login makes the restarted app begin logged out; LoginActivity and then
		// SplashActivity are started next, in that order.
		UserInfoModel.getInstance().resetLogin();
		Intent m_logIntent = new Intent(LanguageActivity.this, LoginActivity.class);
		startActivity(m_logIntent);
		Intent splashIntent = new Intent(LanguageActivity.this, SplashActivity.class);
		startActivity(splashIntent);
		if(SettingActivity.settingActivity!=null){
			SettingActivity.settingActivity.finish();
		}
		if(MainActivity.mMainActivity!=null){
			MainActivity.mMainActivity.finish();
		}
		finish();
		if(SettingActivity.settingActivity!=null){
			SettingActivity.settingActivity.finish();
		}
		if(MainActivity.mMainActivity!= null) {
			MainActivity.mMainActivity.finish();
		}
		finish();
		if(SettingActivity.settingActivity!=null){
			SettingActivity.settingActivity.finish();
		}
		// MainActivity is started last, with extra "language" set to 1, after the other screens
		// have been asked to finish.
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("language", 1);
		this.startActivity(intent);
		finish();

	}
}
