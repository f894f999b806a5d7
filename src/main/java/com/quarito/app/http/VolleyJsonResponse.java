/*
 * Parses JSON replies for login, registration, SMS codes, password changes, wallet totals, the
 * asset list and version checks, and reports each result to a Handler as a Message whose what code
 * names the request. Login and registration fill the UserInfoModel singleton with the user,
 * session id, login flag and account before sending, and the asset reply rebuilds PropertyModel,
 * so the receiver can read those singletons when the message arrives. Each method reads a
 * top-level code and acts mainly on 200 and 300; an exception thrown before sendMessage is caught
 * and no message goes out.
 */
package com.quarito.app.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.rlfr.entry.UserInfo;
import com.quarito.app.util.LogUtil;
import com.quarito.app.util.StringUtil;
import com.quarito.app.wallet.model.PropertyInfo;
import com.quarito.app.wallet.model.PropertyModel;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VolleyJsonResponse {
	/**
	 * On 200 it builds a UserInfo from the nested user object and stores it with the session id
	 * and the caller's account caccount, then sends what 0 with error_code "10000". On 300 it
	 * clears the login flag and sends what 1 with "10001". Any other code sends nothing.
	 */
	public static void doLoginResponse(Handler handler,JSONObject jsonObject,String caccount){
        JSONObject object;
        try {
			int code = jsonObject.getInt("code");
			switch (code) {
			case 200:
				// msg holds the user as a JSON string, not a nested object, so it is tokenized
				// again; if the text is not a JSON object the cast throws and the method ends
				// silently.
				object =(JSONObject) new JSONTokener(jsonObject.getString("msg")).nextValue();
				//登陆返回数据
				int  uid = object.getInt("uid");
				String nickname= object.getString("nickname");
				// URLDecoder turns %xx escapes and '+' into characters, so "a%20b" and "a+b" both
				// become "a b".
				nickname = URLDecoder.decode(nickname,"UTF-8");
				String telephone = object.getString("telephone");
				String  email= object.getString("email");
				String cardnum = object.getString("cardnum");
				int level =  object.getInt("level");
				boolean isrealvalidate= object.getBoolean("realvalidate");
				int frealvalidate = 0;
				// The reply's booleans are stored as 0/1 ints because UserInfo takes int flags;
				// true gives 1 and false leaves 0.
				if(isrealvalidate){
					frealvalidate = 1;
				}
				boolean isgooglebind= object.getBoolean("googlebind");
				int fgooglebind = 0;
				if( isgooglebind ){
					fgooglebind = 1;
				}
				boolean istelvalidate =object.getBoolean("telvalidate");
				int ftelvalidate = 0;
				if (istelvalidate) {
					ftelvalidate = 1;
				}
				String ftradepassword= object.getString("ftradepassword");
				int istrade = 0;
				// istrade becomes 1 only for a non-empty value other than the text "null", which
				// is what org.json's getString returns for a JSON null.
				if (StringUtil.isEmpty(ftradepassword) || ftradepassword==null || ftradepassword.equals("null")) {

				}else {
					istrade = 1;
				}
				String floginpassword = object.getString("floginpassword");
				// A JSON null password read as the text "null" is stored as an empty string.
				if((floginpassword ==null) || floginpassword.equals("null")){
					floginpassword= "";
				}
				//设置用户名字
				String realname =  object.getString("realname");
				realname = URLDecoder.decode(realname,"utf-8");
				// optInt returns 0 when the key is missing, so replies without these two fields
				// still parse.
				int introCount=  object.optInt("finvalidateintrocount", 0);
				int realValidateType = object.optInt("realValidateType",0);
				UserInfo  userInfo =  new UserInfo(introCount,floginpassword, uid, nickname, telephone,
                        email, frealvalidate, fgooglebind, ftelvalidate,
						istrade, realname, cardnum, level,realValidateType);
				
				// Every field is stored before the message is sent, so the handler sees a complete
				// logged-in state.
				UserInfoModel.getInstance().setM_userInfo( userInfo);
				//保存session
				UserInfoModel.getInstance().setM_seesionId(object.getString("sessionId"));
				//设置用户为登陆成功的状态
				UserInfoModel.getInstance().setIsLogin(true);

				UserInfoModel.getInstance().setM_account(caccount);
				LogUtil.d("realname", realname);
				Message msg = handler.obtainMessage();
				msg.what=0;
				//返回成功登陆的状态码
				Bundle bundle = new Bundle();
				bundle.putString("error_code", "10000");
				msg.setData(bundle);
				handler.sendMessage(msg);
				break;
			case 300:
				UserInfoModel.getInstance().setIsLogin(false);
				Message msg1 = handler.obtainMessage();
				msg1.what=1;
				//返回失败的状态码
				Bundle bundle1 = new Bundle();
				bundle1.putString("error_code", "10001");	
				msg1.setData(bundle1);
				handler.sendMessage(msg1);
				break;
			}	
		} catch (Exception e) {
			
		}
	}
	/**
	 * Parses the same user object as login, with three differences: it is built with the
	 * JSONObject constructor, the phone flag comes from whether the telephone text is non-empty
	 * rather than from a telvalidate field, and UserInfo is built without realname and cardnum.
	 * Success sends what 3 and code 300 sends what 4 with the server's msg.
	 */
	public static void doRegisteResponse(Handler handler,JSONObject jsonObject){
		try {
			int code = jsonObject.getInt("code");
			switch (code) {
			case 200:
				JSONObject object;
				object = new JSONObject(jsonObject.getString("msg"));
				int  uid = object.getInt("uid");			
				String nickname= object.getString("nickname");
				nickname = URLDecoder.decode(nickname,"UTF-8");
				String telephone = object.getString("telephone");

				String  email= object.getString("email");

				boolean isrealvalidate= object.getBoolean("realvalidate");
				int frealvalidate = 0;
				if(isrealvalidate){
					frealvalidate = 1;
				}
				boolean isgooglebind= object.getBoolean("googlebind");
				int fgooglebind = 0;
				if( isgooglebind ){
					fgooglebind = 1;
                }
				boolean istelvalidate =  false;
				// ftelvalidate ends as 1 for any non-empty telephone text and stays 0 for "".
				String tel = object.getString("telephone");
				if (!tel.equals("")) {
					istelvalidate=true;
				}
				int ftelvalidate = 0;
				if (istelvalidate) {
					ftelvalidate = 1;
				}
				String ftradepassword= object.getString("ftradepassword");
				int istrade = 0;
				if (StringUtil.isEmpty(ftradepassword) || ftradepassword==null || ftradepassword.equals("null")) {

				}else {
					istrade = 1;
				}
				String floginpassword = object.getString("floginpassword");
				if((floginpassword ==null) || floginpassword.equals("null")){
					floginpassword= "";
				}
				int level =  object.getInt("level");
				int realValidateType = object.optInt("realValidateType",0);
				int introCount = object.optInt("finvalidateintrocount", 0);

				UserInfo  userInfo =  new UserInfo(introCount, floginpassword, uid, nickname, telephone,
						email, frealvalidate, fgooglebind, ftelvalidate, istrade, level,realValidateType);
				
				UserInfoModel.getInstance().setM_userInfo( userInfo);
				//保存session
				UserInfoModel.getInstance().setM_seesionId(object.getString("sessionId"));
				//设置用户为登陆成功的状态
				UserInfoModel.getInstance().setIsLogin(true);
				// 这里用userName 而非TelephoneName
				UserInfoModel.getInstance().setM_account(nickname);

				Message msg = handler.obtainMessage();
				// what 3 carries no bundle; the receiver reads the new user from UserInfoModel.
				msg.what=3;
				//返回注册结果

				handler.sendMessage(msg);
				break;
			case 300:

				Message msg1 = handler.obtainMessage();
				msg1.what=4;
				//返回错误信息

				Bundle bundle = new Bundle();
				// On 300 msg is plain error text rather than a JSON string, so it is copied
				// straight into the bundle.
				bundle.putString("msg", jsonObject.getString("msg"));
				msg1.setData(bundle);
				handler.sendMessage(msg1);

				break;
			}

		} catch (Exception e) {

		}
	}
	/**
	 * 短信验证
	 * @param handler
	 * @param jsonObject
	 */
	public static void doVerifyCodeVResponse(Handler handler,JSONObject jsonObject){
		// Codes 200, 300 and 401 all send what 33 with the code and msg copied into the bundle, so
		// the receiver tells success from failure by the code value; other codes send nothing.
		try {
			int code = jsonObject.getInt("code");
			switch (code) {
				case 200:
					Message msg = handler.obtainMessage();
					msg.what=33;
					//设置返回错误信心的的状态码
					Bundle bundle = new Bundle();
					bundle.putInt("code", jsonObject.getInt("code"));
					bundle.putString("msg", jsonObject.getString("msg"));
					msg.setData(bundle);
					handler.sendMessage(msg);
					break;
				case 300:
					Message msg1 = handler.obtainMessage();
					msg1.what=33;
					//设置返回错误信心的的状态码
					Bundle bundle1 = new Bundle();
					bundle1.putInt("code", jsonObject.getInt("code"));
					bundle1.putString("msg", jsonObject.getString("msg"));
					msg1.setData(bundle1);
					handler.sendMessage(msg1);
					break;
				case 401:
					Message msg2 = handler.obtainMessage();
					msg2.what=33;
					//设置返回错误信心的的状态码
					Bundle bundle2 = new Bundle();
					bundle2.putInt("code", jsonObject.getInt("code"));
					bundle2.putString("msg", jsonObject.getString("msg"));
					msg2.setData(bundle2);
					handler.sendMessage(msg2);
					break;
			}

		} catch (Exception e) {

		}

	}
	
	public static void doMLogonPwdResponse(Handler handler,JSONObject jsonObject){

		try {
			// 200 and 300 both send what 14 with the code and msg, leaving the decision to the
			// receiver; any other code, such as 401, sends no message.
			int code = jsonObject.getInt("code");
			switch (code) {
			case 200:
				Message msg = handler.obtainMessage();
				msg.what=14;
				//设置返回错误信心的的状态码
				Bundle bundle = new Bundle();
				bundle.putInt("code", jsonObject.getInt("code"));
				bundle.putString("msg", jsonObject.getString("msg"));
				msg.setData(bundle);
				handler.sendMessage(msg);
				break;
			case 300:
				Message msg1 = handler.obtainMessage();
				msg1.what=14;
				//设置返回错误信心的的状态码
				Bundle bundle1 = new Bundle();
				bundle1.putInt("code", jsonObject.getInt("code"));
				bundle1.putString("msg", jsonObject.getString("msg"));
				msg1.setData(bundle1);
				handler.sendMessage(msg1);
				break;
			}

		} catch (Exception e) {

		}


	}
	
	public static void doMTradePwdResponse(Handler handler,JSONObject jsonObject){
		try {
			// Same pattern with what 15: 200 and 300 are forwarded with code and msg, and other
			// codes send nothing.
			int code = jsonObject.getInt("code");
			switch (code) {
			case 200:
				Message msg = handler.obtainMessage();
				msg.what=15;
				//设置返回错误信心的的状态码
				Bundle bundle = new Bundle();
				bundle.putInt("code", jsonObject.getInt("code"));
				bundle.putString("msg", jsonObject.getString("msg"));
				msg.setData(bundle);
				handler.sendMessage(msg);
				break;
			case 300:
				Message msg1 = handler.obtainMessage();
				msg1.what=15;
				//设置返回错误信心的的状态码
				Bundle bundle1 = new Bundle();
				bundle1.putInt("code", jsonObject.getInt("code"));
				bundle1.putString("msg", jsonObject.getString("msg"));
				msg1.setData(bundle1);
				handler.sendMessage(msg1);
				break;
			}

		} catch (Exception e) {

		}

	}



	/**
	 * 设置总资产的余额，提币中，充币中
	 * @param handler
	 * @param jsonObject
	 */
	public static void requestWalletDataVResponse(Handler handler,JSONObject jsonObject){
		try {
			int code = jsonObject.getInt("code");
			// The what 16 message is built before the switch and sent after it, so codes other
			// than 200 and 300 still arrive, with only the code in the bundle.
			Message msg1 = handler.obtainMessage();
			msg1.what=16;
			Bundle bundle1 = new Bundle();
			//设置返回的状态码
			bundle1.putInt("code", jsonObject.getInt("code"));
			LogUtil.d("property ", jsonObject.toString());
			switch (code) {
			case 200:
				// On 200 msg is a JSON string with the three totals; a missing total throws before
				// the send, so no message arrives.
				JSONObject object = new JSONObject(jsonObject.getString("msg"));
				double totalBank = object.getDouble("totalBank");
				double totalCapital = object.getDouble("totalCapital");
				double totalRmb = object.getDouble("totalRmb");
				//设置本币余额和热钱包金额
				bundle1.putDouble("totalBank", totalBank);
				bundle1.putDouble("totalCapital", totalCapital);
				bundle1.putDouble("totalRmb", totalRmb);
				break;
			case 300:
				bundle1.putString("msg", jsonObject.getString("msg"));
				break;
			}
			msg1.setData(bundle1);
			handler.sendMessage(msg1);	
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 申请短信验证码
	 * @param handler
	 * @param jsonObject
	 */
	public static void requestSTCodeResponse(Handler handler,JSONObject jsonObject){
		try{
			// The code is read before the message is built, so a reply without an integer code
			// throws and sends nothing; every code is then forwarded as what 34 with its msg.
			jsonObject.getInt("code");
			Message msg1 = handler.obtainMessage();
			msg1.what=34;
			Bundle bundle = new Bundle();
			bundle.putInt("code", jsonObject.getInt("code"));
			bundle.putString("msg", jsonObject.getString("msg"));
			msg1.setData(bundle);
			handler.sendMessage(msg1);
		}catch (Exception e){

		}
	}
	
	/**
	 * 设置交易密码
	 * @param handler
	 * @param jsonObject
	 */
	public static void requestSetTrdPwdResponse(Handler handler,JSONObject jsonObject){
		
		try {
			// Only 200 changes state, before the send, so the receiver already sees the
			// trade-password flag. Every code is then reported as what 18 with code and msg.
			int code = jsonObject.getInt("code");
			switch (code) {
			case 200:
				//设置用户信息交易密码成功
				UserInfoModel.getInstance().getM_userInfo().setM_tradePassword(1);
				break;
			}
			//设置返回的错误的提示信息与状态码
			Message msg1 = handler.obtainMessage();
			msg1.what=18;
			Bundle bundle = new Bundle();
			bundle.putInt("code", jsonObject.getInt("code"));
			bundle.putString("msg", jsonObject.getString("msg"));
			msg1.setData(bundle);
			handler.sendMessage(msg1);
		} catch (Exception e) {

		}
	}
	
	/**
	 * 请求资产信息
	 * @param handler
	 * @param jsonObject
	 */
	public static void requestPropertyVResponse(Handler handler,JSONObject jsonObject){
		try {
			// Sends what 19 with the code for every reply; on 200 PropertyModel is refilled first,
			// and on 300 msg is added.
			int code = jsonObject.getInt("code");
			Message msg1 = handler.obtainMessage();
			msg1.what=19;
			Bundle bundle1 = new Bundle();
			bundle1.putInt("code", code);
			LogUtil.d("property", jsonObject.toString());
			switch (code) {
			case 200:

				// Reset comes before any addProperty so each refresh starts anew; if parsing
				// throws partway, entries already added stay in the model and no message is sent.
				PropertyModel.getInstance().resetPropertyData();
				// This reply keeps its payload under data, not msg: a JSON string holding vwallet
				// as an array string and wallet as an object string.
				JSONObject msg = new JSONObject(jsonObject.getString("data"));
				JSONArray JSONArray = new JSONArray(msg.getString("vwallet"));
				JSONObject  rmbwallet = new JSONObject(msg.getString("wallet"));
				// 设置人民币资产包
				int rfid = rmbwallet.getInt("fid");
				double rftotal = rmbwallet.getDouble("ftotal");
				double rfffrozen = rmbwallet.getDouble("ffrozen");

				double rfborrow = rmbwallet.getDouble("fborrow");
				boolean isWithdraw = rmbwallet.getBoolean("isWithdraw");
				boolean isRecharge = rmbwallet.getBoolean("isRecharge");
				// 设置总的人民币 和 冻结人民币字段
				PropertyModel.getInstance().setM_totalRmb(rftotal);
				PropertyModel.getInstance().setM_frozenRmb(rfffrozen);
				// The CNY entry goes into the model first, with 0 in both float slots and empty
				// strings for coin name and logo.
				PropertyInfo rPropertyInfo =
						new PropertyInfo(rfid, "人民币", "CNY",
								rftotal, rfffrozen, 0f, 0f,
								"", rfborrow, "",isWithdraw,isRecharge);
				PropertyModel.getInstance().addProperty(rPropertyInfo);


				// 构造property数组
				int fid = 0;
				String f_name = "";
				String f_coinName = f_name;
				String  shortname = "";
				String logo = "";
				boolean isWithdraw_ = false;
				boolean isRecharge_ = false;
				double ftotal  = 0.00;
				double ffronze = 0.00;
				double fborrow = 0.00;

				// Each array item must have all nine keys read below; one missing key throws,
				// stops the loop and skips the message.
				for (int i=0; i<JSONArray.length(); i++) {
					JSONObject  obj =(JSONObject) JSONArray.get(i);
					fid = obj.getInt("fcoinid");
					f_name = obj.getString("fcoinName");
					f_coinName = obj.getString("fcoinName");
					// Both name arguments of PropertyInfo end up holding fcoinName.
					f_coinName = f_name;
					shortname = obj.getString("fshortname");
					logo = obj.getString("flogo");
					isWithdraw_ = obj.getBoolean("isWithdraw");
					isRecharge_ = obj.getBoolean("isRecharge");

					ftotal  =  obj.getDouble("ftotal");
					ffronze = obj.getDouble("ffrozen");
					fborrow = obj.getDouble("fborrow");

					//构建虚拟分账数组
					PropertyModel.getInstance().addProperty
							(new PropertyInfo(fid, f_name, shortname,
									ftotal, ffronze, 0f, 0f, f_coinName,
									fborrow, logo,isWithdraw_,isRecharge_));

				}
				break;
			case 300:
				// On 300 msg is added; other non-200 codes send only the code.
				bundle1.putString("msg", jsonObject.getString("msg"));
				break;
			}
			msg1.setData(bundle1);
			handler.sendMessage(msg1);
		} catch (Exception e) {

		}
	}
	
	/**
	 * 检测版本
	 * @param handler
	 * @param response
	 */
	public static void requestVersionCheckResponse(Handler handler,
												   JSONObject response) {
		try {
			// This reply uses resultCode and resultMsg instead of code and msg; resultMsg is a
			// JSON string whose four fields must all be present.
			int resultCode = response.getInt("resultCode");
			JSONObject businessObj = new JSONObject(response.getString("resultMsg"));
			String isupdate = businessObj.getString("isupdate");
			String version= businessObj.getString("version");
			String downloadurl= businessObj.getString("downloadurl");
			String updateurl= businessObj.getString("updateUrl");

			Message msg = handler.obtainMessage();
			msg.what=24;
			Bundle bundle = new Bundle();
			bundle.putInt("resultCode", resultCode);
			// The raw resultMsg string is passed along as well as its parsed fields, and the
			// message is sent whatever resultCode holds.
			bundle.putString("resultMsg", response.getString("resultMsg"));
			bundle.putString("isupdate", isupdate);
			bundle.putString("version", version);
			bundle.putString("downloadurl", downloadurl);
			bundle.putString("updateUrl", updateurl);
			msg.setData(bundle);
			handler.sendMessage(msg);
			switch (resultCode) {
			default:
				break;

			}
		} catch (Exception e) {

		}
	}
}
