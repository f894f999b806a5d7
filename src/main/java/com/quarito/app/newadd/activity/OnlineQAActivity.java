/*
 * Lets a signed-in user pick a question category and send a text question to support. On creation
 * the views are bound and the category list is fetched, and the first returned category becomes
 * the default selection shown in mQsType and held in mQuestionID. Tapping the category row passes
 * the fetched list to QuestionTypeActivity, and the chosen id and label come back through
 * onActivityResult. The commit button posts the description with the current id and opens the
 * question records screen on success. mQuestionID and mQuestionModel are shared state, written by
 * the fetch and the picker and read on submit.
 */
package com.quarito.app.newadd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseActivity;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.model.QuestionTypeModel;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.steamcrafted.loadtoast.LoadToast;

/*
* 在线客服提问界面
* */
public class OnlineQAActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout mChiceQuestionType;
	private TextView mQsType;
	private EditText mDescrible;
	private TextView mCommit;
	private Intent mIntent = null;
	private Bundle bundle;
	private Context mContext;
	/**
	 * Category id sent on submit. It is set from the first fetched category, then overwritten by
	 * the picker's result.
	 */
	private String mQuestionID;
	private String mQuestionStr;
	/**
	 * Categories built by getData. The same list is serialized to the picker, so it holds entries
	 * only after a successful fetch.
	 */
	private List<QuestionTypeModel> mQuestionModel;
	/**
	 * Request parameters, rebuilt for each request. TreeMap keeps the keys in sorted order.
	 */
	private SortedMap<String, String> params;
	private LoadToast mLoadToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_qa);
		mContext = this;
		initView();
		initData();
	}

	private void initView() {
		mChiceQuestionType = (RelativeLayout) findViewById(R.id.question_type_choice);
		mQsType = (TextView) findViewById(R.id.text_question_type);
		mDescrible = (EditText) findViewById(R.id.question_content);
		mCommit = (TextView) findViewById(R.id.btn_commit);

		mChiceQuestionType.setOnClickListener(this);
		mCommit.setOnClickListener(this);


		mQuestionModel = new ArrayList<QuestionTypeModel>();
		//上传加载框
		mLoadToast = new LoadToast(mContext);
		mLoadToast.setText(getResources().getString(R.string.text_is_upload));
		mLoadToast.setBackgroundColor(getResources().getColor(R.color.tou_black));
		mLoadToast.setProgressColor(getResources().getColor(R.color.Main));
		mLoadToast.setTextColor(getResources().getColor(R.color.white));
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		// Shifts the upload toast down by a quarter of the screen height, e.g. 480 px on a 1920 px
		// tall display.
		mLoadToast.setTranslationY(screenHeight/4);
		
		setBarTitle(getResources().getString(R.string.text_user_online_qa));  //添加标题
		setBackShow(true);    //返回按钮显示
		setRightImg(getResources().getDrawable(R.mipmap.option));//添加右侧图标
		mRightImg.setOnClickListener(new View.OnClickListener() {  //右侧图标点击事件
			@Override
			public void onClick(View arg0) {
				// Ignores taps that ClickUtil reports as too close together, so a double tap opens
				// only one records screen.
				if (ClickUtil.isFastClick()){
					return;
				}
				mIntent = new Intent(mContext, QARecordsAtivity.class);
				startActivity(mIntent);
			}
		});


		//根View  隐藏输入法
		findViewById(R.id.layout_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping empty space on the root layout hides the soft keyboard opened for the
				// description field.
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
	}

	private void initData() {
		/** 请求数据 */
		showLoading(R.string.string_loading);
		// The loading indicator shown here is dismissed in either getData callback.
		getData();
	}

	@Override
	public void onClick(View arg0) {
		if (ClickUtil.isFastClick()){
			return;
		}
		switch (arg0.getId()) {
			case R.id.question_type_choice:
				mIntent = new Intent(mContext, QuestionTypeActivity.class);
				bundle = new Bundle();
				// Passes the fetched categories as a Serializable extra. Request code 1000 is what
				// onActivityResult matches to read the choice.
				bundle.putSerializable("data", (Serializable) mQuestionModel);
				mIntent.putExtras(bundle);
				startActivityForResult(mIntent, 1000);
				break;
			case R.id.btn_commit:
				String desTxt = mQsType.getText().toString();
				String txt = mDescrible.getText().toString();
				// With no category label shown, for example before the fetch returns, the tap does
				// nothing.
				if(!StringUtil.isEmpty(desTxt)){
					// Descriptions under 10 characters are rejected with a reminder: 9 characters
					// shows the toast, 10 submits.
					if(StringUtil.isEmpty(txt)|| txt.length() < 10){
						ToastUtil.show(mContext, getResources().getString(R.string.text_detail_describle_remind));
					}else{
						showLoading(R.string.string_loading);
						commitQuestion(txt, mQuestionID);
					}
				}
				break;
			default:

		}
	}

	/*
	* 获取问题类型
	* */
	public void getData() {
		params = new TreeMap<>();

		XRequest.requestApiPost("/app/v1/getQuestionType.shtml?%s", params, new XRequestListener() {
			@Override
			public void onSuccess(Map<String, Object> json) {
				dismissLoading();
				List<Map<String, Object>> list = new ArrayList<Map<String,Object>>();
				// The response's data entry is taken as a collection of maps, one per category.
				list.addAll((Collection<? extends Map<String, Object>>) json.get("data"));
				QuestionTypeModel model;

				for (int i = 0; i < list.size(); i++) {
					Map<String, Object> map = list.get(i);
					model = new QuestionTypeModel();
					String id = DataUtil.getDataValue(map, "id");
					model.setId(id);
					// Maps the server's ids 0 to 7 to localized labels. Any other id keeps its id
					// but gets no label from this chain.
					if("0".equals(id)){
						model.setValue(getResources().getString(R.string.question_list_register));
					}else if("1".equals(id)){
						model.setValue(getResources().getString(R.string.question_list_account));
					}else if("2".equals(id)){
						model.setValue(getResources().getString(R.string.question_list_cash));
					}else if("3".equals(id)){
						model.setValue(getResources().getString(R.string.question_list_coin));
					}else if("4".equals(id)){
						model.setValue(getResources().getString(R.string.question_list_business));
					}else if("5".equals(id)){
						model.setValue(getResources().getString(R.string.question_list_activity));
					}else if("6".equals(id)){
						model.setValue(getResources().getString(R.string.question_list_other));
					}else if("7".equals(id)){
						model.setValue(getResources().getString(R.string.question_list_advise));
					}

					mQuestionModel.add(model);
				}

				// Selects the first category as the default, so a user can submit without opening
				// the picker.
				if(mQuestionModel != null && !mQuestionModel.isEmpty()){
					mQuestionID = mQuestionModel.get(0).getId();
					mQuestionStr = mQuestionModel.get(0).getValue();
					mQsType.setText(mQuestionStr);
				}
			}

			@Override
			public void onFailed(String msg) {
				dismissLoading();
				ToastUtil.show(mContext, msg);
			}

			@Override
			public void needLogin() {
				LoginUtil.goLoginActivityForResult(mContext, 10005);
			}
		});
	}

	/*
	* 提交问题
	* */
	public void commitQuestion( String content, String mQuestionID) {
		params = new TreeMap<>();

		params.put("pid", "0");
		// Only the category id is passed through NUtil.encryptPar. pid is a fixed 0 and the
		// content is sent as typed.
		params.put("type", NUtil.encryptPar(mQuestionID));
		params.put("content", content);

		XRequest.requestApiPost("/app/v1/question.shtml?%s", params, new XRequestListener() {
			@Override
			public void onSuccess(Map<String, Object> json) {
				dismissLoading();
				// On success the records screen is opened on top, and this screen stays in the
				// back stack.
				mIntent = new Intent(mContext, QARecordsAtivity.class);
				startActivity(mIntent);
			}

			@Override
			public void onFailed(String msg) {
				dismissLoading();
				ToastUtil.show(mContext, msg);
			}

			@Override
			public void needLogin() {
				LoginUtil.goLoginActivityForResult(mContext, 10005);
			}
		});
	}

	/**
	 * Percent-encodes the last path segment of a URL when the URL contains a character in the CJK
	 * ideograph range, leaving everything up to the final slash untouched. URLs without such
	 * characters, and null, are returned unchanged.
	 */
	public static String encodeCH(String url) {
		if (url != null) {
			Pattern p = Pattern.compile("[\u4e00-\u9fa5]");

			Matcher m = p.matcher(url);
			if (m.find()) {
				// idx is one past the last slash, or 0 when there is none, in which case the whole
				// string is encoded.
				int idx = url.lastIndexOf("/") + 1;
				String urlStart = url.substring(0, idx);
				String urlLast = url.substring(idx);

				try {
					String enStr = URLEncoder.encode(urlLast, "utf-8");
					// URLEncoder uses form encoding, which turns a space into '+'. Replacing it
					// gives '%20' as in a path, so 'a b' becomes 'a%20b'.
					enStr = enStr.replace("+", "%20");
					url = urlStart + enStr;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		return url;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1000 carries the picked category's id and label, while 402 triggers a fresh
		// category fetch.
		if(requestCode == 1000 && resultCode == Activity.RESULT_OK){
			mQuestionID = data.getStringExtra("questionid");
			String qsType = data.getStringExtra("question");
			mQsType.setText(qsType);
		}else if (requestCode == 402 && resultCode == Activity.RESULT_OK) {
			getData();
		}
	}

}
