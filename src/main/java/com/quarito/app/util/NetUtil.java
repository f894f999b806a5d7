/*
 * Holds the server root address, the web page addresses and a catalogue of request paths, status
 * codes and result keys for talking to the backend. The server root comes from the system property
 * quarito.server, and the web page root from quarito.web, each with a built-in default, and both
 * are read once when the class is initialized. Most path constants are relative and end in a %s
 * slot for a query string; getUrl puts the server root in front and leaves that slot for the
 * caller to fill, for example with String.format. A few constants are already full addresses and
 * do not go through getUrl. A lazily created shared instance exposes the root and a station type
 * through getters, while all the constants and getUrl are static and need no instance.
 */
package com.quarito.app.util;

/**
 * Apart from m_stationType, every member is static, so the singleton only matters to code that
 * calls the two instance getters.
 */
public class NetUtil {
	/**
	 * Stays null until the first getInstance call creates the shared object.
	 */
	private static NetUtil m_instance = null;

	/**
	 * The first call creates the instance and stores it in m_instance; every later call returns
	 * that same object, so all callers see one m_stationType.
	 */
	public static NetUtil getInstance() {
		// A null check decides whether to construct, so the constructor runs only while m_instance
		// is still unset.
		if (m_instance == null) {
			m_instance = new NetUtil();
		}
		// Returns the stored object, whether it was just built or created earlier.
		return m_instance;
	}

	// 失败
	public static final int REQUEST_FAILURE = 300;

	// 成功
	public static final int REQUEST_SUCCESS = 200;

	// 上传成功
	public static final int REQUEST_SUCCESS_UPLOAD = 801;

	// 不是本站用户
	public static final int REQUEST_THIRD_LOGIN_NOUSER = 201;

	// 401 code
	public static final int REQUEST_NOT_LOGIN1 = 401;

	// 402 code
	public static final int REQUEST_NOT_LOGIN2 = 402;

	/**
	 * The three key names "data", "code" and "msg" match those in NetUtilBF, while the status
	 * codes differ between the two classes (failure is 300 here and 10001 there; success is 200 in
	 * both).
	 */
	public static final String RESULT_DATA = "data";

	/**
	 * The value found under this key is what the REQUEST_* codes above are compared against, for
	 * example 200 for success or 401 and 402 for the two not-logged-in cases.
	 */
	public static final String RESULT_CODE = "code";
	/**
	 * Key for the text message that sits beside the code and data entries.
	 */
	public static final String RESULT_MSG = "msg";

	// 请求参数是否加密
	public static final boolean REQUEST_ENCODE = false;

	// 服务器端基本地址
	private static String m_httpHeadroot = System.getProperty("quarito.server", "http://203.0.113.10:1041");

	// 站点类型
	private int m_stationType = 0;
	// 请求语言类型
	public static final int REQUEST_LANGUAGE = 2;

	/**
	 * 定义登陆类型，手机登陆或者邮箱登陆
	 */
	public static final int REGISTER_BY_PHONE = 0;
	/**
	 * Only the two values 0 and 1 are defined, so a login type here is either phone or email.
	 */
	public static final int REGISTER_BY_EMAIL = 1;

	// httphead
	public static String HTTPADDRESS = "https://www.portal.example";
	/**
	 * This must stay declared above UPDATEADDRESS, WEBURL_CHARGE_TOTURIOAL and the ICO_* pages,
	 * because Java initializes static fields in textual order and rejects a forward reference by
	 * simple name. Those fields copy its value at class initialization, so assigning this public
	 * field later does not change them.
	 */
	public static String HTTPAPPUPDATE = System.getProperty("quarito.web", "https://www.app.example");
	// 版本更新下载页
	public static String UPDATEADDRESS = HTTPAPPUPDATE + "/dowload/mobile.html";

	// 获取所有币种汇总行情
	public static final String HTTP_URL_ALL_COIN_MSG = "/app/v1/getIndexMarket.shtml?%s";

	// 登陆后发短信接口
	public static final String HTTP_URL_GETMSG_CODE_LOGIN = "/app/v1/sendValidateCode.shtml?%s";

	// 未登陆发短信接口
	public static final String HTTP_URL_GETMSG_CODE_NOLOGIN = "/app/v1/SendValidateCodeNoLogin.shtml?%s";

	// 第三方登陆
	public static final String HTTP_URL_THIRD_LOGIN = "/app/v1/thirdlogin.shtml?%s";

	// 注册
	public static final String HTTP_URL_REGISTER = "/app/v1/register.shtml?%s";

	// 登陆
	public static final String HTTP_URL_LOGIN = "/app/v1/login.shtml?%s";

	// 获取登陆后的验证码
	public static final String HTTP_URL_GET_CODE_OLD = "/app/v1/fusersendmsg.shtml?%s";

	// 重置登陆密码
	public static final String HTTP_URL_RESET_PASS = "/app/v1/findbackPassword.shtml?%s";

	// 所有币种的行情
	public static final String HTTP_URL_COIN_MSG = "/app/v2/getIndexMarket.shtml?%s";

//================================================================================================
	// 实名认证发送验证码
	public static final String HTTP_URL_REAL_GETCODE = "/app/v1/sendmsgNoOAuth.shtml?%s";
	// 实名认证提交
	public static final String HTTP_URL_REALNAME = "/app/v1/realNameAuth.shtml?%s";
	// 根据验证码认证
	public static final String HTTP_URL_REAL_BYCODE = "/app/v1/identityBySms.shtml?%s";
	// 免验证码
	public static final String HTTP_URL_REAL_NOCODE = "/app/v1/identityNoSms.shtml?%s";
	// 修改登陆密码
	public static final String HTTP_URL_SET_UPDATE_TRADE_PASS = "/app/v1/ModifyLoginPassword.shtml?%s";
	// 修改交易密码
	public static final String HTTP_URL_UPDATE_PASS = "/app/v1/ModifyTradePassword.shtml?%s";

	// 币币交易部分=================================================================
	public static final String HTTP_URL_COIN_BASEINFO = "/app/v1/getAllCoinInfo.shtml?%s";

	// 单个币种行情
	public static final String HTTP_URL_COID_DEPTH = "/app/v1/getMarketBean.shtml?%s";

	// 某个币的行情走势
	public static final String HTTP_URL_QUOTATION_DATA = "/app/v1/getKLineBean.shtml?%s";

	// 卖币提交
	public static final String HTTP_URL_SELL_COIN = "/app/v1/sellCoinSubmit.shtml?%s";

	// 买币提交
	public static final String HTTP_URL_BUY_COIN = "/app/v1/buyCoinSubmit.shtml?%s";

	// 完整深度
	public static final String HTTP_URL_FULL_DEPTH = "/app/v1/kline/fulldepthByObject.shtml?%s";

	// 获取用户委托单
	public static final String HTTP_URL_ENTRUST_INFO = "/app/v1/getUserEntrust.shtml?%s";
	// 撤销对应的委托单
	public static final String HTTP_URL_CANCEL_ENTRUST = "/app/v1/cancelEntrust.shtml?%s";
	/**
	 * A relative path with a %s query slot like its neighbours, so it needs getUrl before use.
	 */
	public static final String HTTP_URL_COIN_ADDRESS_OLD = "/app/v1/GetVCAddress.shtml?%s";
	// 获取用户资产
	public static final String HTTP_URL_WALLET_INFO = "/app/v1/getUserTradeCapital.shtml?%s";
	// 查询用户
	public static final String HTTP_URL_QUSER_USER = "/app/v1/queryUser.shtml?%s";

	// 获取用户地址列表
	public static final String HTTP_URL_COIN_ADDRESS_LIST = "/app/v1/GetVCAddressList.shtml?%s";
	// 币币提币 form
	public static final String HTTP_URL_COIN_CASH = "/app/v1/withdrawUserVirtualWallet.shtml?%s";

	// 币列表
	public static final String HTTP_COIN_LIST = "/app/v1/getCoinList.shtml?%s";

	// 币种
	public static final String HTTP_COINS = "/app/v1/getCoins.shtml?%s";

	// 交易密码状态
	public static final String HTTP_URL_IF_NEED_TRADEPASS = "/app/v1/isNeedTradePayPassword.shtml?%s";

	// 获取钱包详情接口
	public static final String HTTP_URL_WALLET_DETAIL = "/app/v1/getUserCapital.shtml?%s";

	// 钱包币币交易记录列表
	public static final String HTTP_URL_COIN_DEAL_RECORD = "/app/v1/getUserVWOperationRecord.shtml?%s";

	// 新闻列表 gettoken
	public static final String HTTP_URL_NEWS_LIST = "/app/v1/home_news.shtml?%s";
	// 新闻详情 gettoken
	public static final String HTTP_URL_NEWS_DETAIL = "/app/v1/get_news.shtml?%s";
	// 新闻点赞 与取消点赞 gettoken
	public static final String HTTP_URL_NEWS_ZAN = "/app/v1/news_like.shtml?%s";

	// 获取单个币种行情
	public static final String HTTP_URL_ONECOID_INFO = "/app/v1/getCoinMarket.shtml?%s";
	// 用户上传图片
	public static final String HTTP_URL_USER_UPLOAD = "/app/v1/user/upload";

	// 提交问题单 form
	public static final String HTTP_URL_COMMIT_QUESTION = "/app/v1/question.shtml?%s";

	// 验证奖励码
	public static final String HTTP_URL_DHCODE = "/app/v1/validateRewardCode.shtml?%s";
	// 积分等级
	public static final String HTTP_URL_SCORE = "/app/v1/scoreLevel.shtml?%s";

	// 获取用户奖励码 form
	public static final String HTTP_URL_REWARD_RECORD = "/app/v1/getUserRewardCodeRecord.shtml?%s";

	// 用户提币地址 form
	public static final String HTTP_URL_COIN_ADDRESS = "/app/v1/GetUserVWAddress.shtml?%s";
	// 提币地址列表 form
	public static final String HTTP_URL_OUT_ADDRESS_LIST = "/app/v1/GetUserVWAddress.shtml?%s";

	// 充值记录
	public static final String HTTP_URL_CHARGE_RECORD = "/app/v1/findPageUserRechargeRecord.shtml?%s";
	// 版本更新
	public static final String HTTP_URL_CHECK_VERSION = "/app/v1/version_android.shtml?";
	/**
	 * Unlike HTTP_URL_CHECK_VERSION just above, this holds a full address rather than a path, so
	 * passing it to getUrl would put the server root in front of an address that already has one.
	 * Both version strings end in a bare "?" with no %s, so String.format has no slot to fill, and
	 * any query must be added to the end of the string instead.
	 */
	public static final String HTTP_URL_VERSION = "https://www.app.example/app/v1/version_android.html?";

	// 新增提币地址 form
	public static final String HTTP_URL_SAVE_COINADDRESS = "/app/v1/addUserVWAddress.shtml?%s";

	// 删除提现地址
	public static final String HTTP_URL_DELETE_COINADDRESS = "/app/v2/user/del_withdraw_address.shtml?%s";

	// 充值页面参数 form
	public static final String HTTP_URL_RECHARGE_MESSGAE = "/app/v1/getRechargeIndexArgs.shtml?%s";

	// 充值人民币 post
	public static final String HTTP_URL_COMMIT_RECHARGE_MESSGAE = "/app/v1/userRecharge.shtml?%s";

	// 人民币提现 form
	public static final String HTTP_URL_COMMI_BANK_MESSAGE = "/app/v1/withdrawUserWallet.shtml?%s";

	// 人民币记录查询 form
	public static final String HTTP_URL_RMB_DEAL_RECORD = "/app/v1/getUserWalletOperationRecord.shtml?%s";

	// 用户提现银行账号 form
	public static final String HTTP_URL_GET_BANKLIST = "/app/v1/getUserWithdrawBankInfo.shtml?%s";

	// 添加银行账号 form
	public static final String HTTP_URL_ADD_BANK = "/app/v1/addUserWithdrawBankInfo.shtml?%s";

	// 提现银行列表 form
	public static final String HTTP_URL_BANKTYPE_LIST = "/app/v1/getWithdrawBankInfoList.shtml?%s";

	// 人民币提现信息 form
	public static final String HTTP_URL_BANK_MESSAGE = "/app/v1/getwithdrawCnyInfo.shtml?%s";

	// 删除银行账号信息 API
	public static final String HTTP_URL_DELETE_BANK = "/app/v1/DelUserWithdrawBankInfo.shtml?%s";

	// 人民币充值
	public static final String HTTP_URL_WX_ALIPAY = "/app/v1/userRecharge.shtml?%s";

	// 第三方充值 form
	public static final String HTTP_URL_WX_ALIPAY_ACCOUNT = "/app/v1/rechargethirdparty.shtml?%s";

	// 人民币充值限额
	public static final String HTTP_GET_CHARGE_VALUE = "/app/v1/cnyLimit.shtml?%s";

	// 提币限额
	public static final String HTTP_GET_COIN_CASH_VALUE = "/app/v1/coinLimit.shtml?%s";

	// ico里列表的申购记录 form
	public static final String HTTP_URL_ICO_RECORD = "/app/v1/findAllRecord.shtml?%s";

	// ico里pie的数据 form
	public static final String HTTP_URL_ICO_DATA = "/app/v1/icodetail.shtml?%s";
	// ico里面的申购记录
	public static final String HTTP_URL_ICO_MY_RECORD = "/app/v1/findUserRecord.shtml?%s";
	// ico申购接口
	public static final String HTTP_URL_ICO_MSG = "/app/v1/icopay.shtml?%s";
	// ico众筹接口
	public static final String HTTP_URL_ICO_APPLE = "/app/v1/crowdfunding.shtml?%s";

	/**
	 * This lies under /app/user instead of /app/v1 like most paths here, but it still takes its
	 * query through the trailing %s.
	 */
	public static final String HTTP_COIN_LIST_NEW = "/app/user/takeoutaddress.shtml?%s";
	// 请求码
	public static final int LEFT_HAND_CODE = 1234;
	// 人民币充值取消
	public static final String HTTP_URL_CANCEL_RMB_CHARGE = "/app/v1/CancelRechargeCny.shtml?%s";
	// 人民币提现取消
	public static final String HTTP_URL_CANCEL_RMB_CASH = "/app/v1/CancelWithdrawCny.shtml?%s";
	// 提币取消
	public static final String HTTP_URL_CANCEL_COIN_CASH = "/app/v1/CancelWithdrawCoin.shtml?%s";
	// 完成充值
	public static final String HTTP_URL_COMMIT_RECAHRGEMSG = "/app/v1/finishRecharge.shtml?%s";

	// 关闭报价提醒
	public static final String HTTP_GET_CLOSE_ALARMCLOCK = "/app/v1/closePriceClock.shtml?%s";
	// 设置报价提醒
	public static final String HTTP_GET_OPEN_ALARMCLOCK = "/app/v1/openPriceClock.shtml?%s";
	// 得到设置的报价提醒
	public static final String HTTP_GET_USER_ALARMCLOCK = "/app/v1/getUserPriceClockList.shtml?%s";

	// VIP等级规则
	public static final String HTTP_URL_VIP_Rule = "/app/v1/getVipLevel.shtml?%s";

	// vip开通
	public static final String HTTP_URL_BUY_VIP = "/app/v1/buyVIP6.shtml?%s";
	// 得到积分列表
	public static final String HTTP_GET_SCORE_RECORD = "/app/v1/userScoreLog.shtml?%s";
	// 得到登陆记录
	public static final String HTTP_GET_LOGIN_RECORD = "/app/v1/userLoginLog.shtml?%s";
	// 安全设置记录
	public static final String HTTP_GET_SAFESET_RECORD = "/app/v1/userSettingLog.shtml?%s";

	// 得到google信息
	public static final String HTTP_GET_GOOGLE_MSG = "/app/v1/preperGoogle.shtml?%s";

	// 绑定手机
	public static final String HTTP_GET_BINDPHONE = "/app/v1/bindTelePhone.shtml?%s";

	// 绑定google
	public static final String HTTP_GET_BIND_GOOGLE = "/app/v1/bindGoogle.shtml?%s";

	// 查询是否绑定邮箱
	public static final String HTTP_GET_ISHAVE_EMAIL = "/app/v1/queryUserBindEmail.shtml?%s";

	// 绑定邮箱
	public static final String HTTP_GET_BIND_EMIAL = "/app/v1/SendBindEmail.shtml?%s";

	// 发送邮箱验证码
	public static final String HTTP_SEND_EMAIL_MSG = "/app/v1/sendValidateEmail.shtml?%s";

	//==============================ICO钱包部分接口================================
	// ICO钱包详情接口
	public static final String HTTP_GET_ICO_WALLET = "/app/v1/findUserICOWallet.shtml?%s";
	// ICO获取奖励列表接口
	public static final String HTTP_GET_ICO_REWARDS = "/app/v1/findUserICOReward.shtml?%s";
	// ICO获取用户申请记录接口
	public static final String HTTP_GET_ICO_SUPPORT_RECORD = "/app/v1/findUserRecord.shtml?%s";

	//得到支付列表
	public static final String HTTP_URL_QUERY_PAYMENT = "/app/v1/otc/queryPayment";


	//得到用户认证状态
	public static final String HTTP_URL_CHECK_OUT_USER_STATUS = "/app/v1/otc/checkoutUserStatus";

	//自动删除广告
	public static final String HTTP_URL_AUTO_DDELETE_ADVERTISE = "/app/v1/otc/autoDeleteAdvertise";

	//上传图片
	public static final String HTTP_URL_OTC_UPLOAD = "/app/v1/otc/upload";
	//创建收款方式
	public static final String HTTP_URL_CREATE_PAYMENT = "/app/v1/otc/create_payment";
	//更新收款方式
	public static final String HTTP_URL_UPDATE_PAYMENT = "/app/v1/otc/updatePayment";

	/**
	 * This is built from HTTPAPPUPDATE at class initialization, so it is a full page address with
	 * a fixed id=44 query and no %s slot.
	 */
	public static final String WEBURL_CHARGE_TOTURIOAL = HTTPAPPUPDATE + "/about/about.html?id=44";

	// 新闻页面
	public static final String WEBURL_NEWS = "https://www.app.example/service/appnews.html";

	// 图片分享链接
	public static final String SHARE_ICON_URL = "http://download.example/android/120.png";
	// 问题详情的链接
	public static final String HTTP_URL_QUESTION_DETAIL = "/app/v1/getQuestionDetail.shtml?%s";
	// 问题列表的链接
	public static final String HTTP_URL_QUESTION_LIST = "/app/v1/getQuestionList.shtml?%s";
	// 问题类型的链接
	public static final String HTTP_URL_QUESTION_TYPE = "/app/v1/getQuestionType.shtml?%s";

	// 比特币行情K线
	public static final String HUOBI_API_BTC_DEPTH = "http://api.huobi.com/staticmarket/depth_btc_6.js";

	// 莱特币行情K线
	public static final String HUOBI_API_LTC_DETPH = "http://api.huobi.com/staticmarket/depth_ltc_6.js";

	// 比特币缩略图
	public static final String HUOBI_API_TICKER_BTC = "http://api.huobi.com/staticmarket/ticker_btc_json.html";

	// 莱特币缩略图
	public static final String HUOBI_API_TICKER_LTC = "http://api.huobi.com/staticmarket/ticker_ltc_json.html";

	// 第三方登陆检查
	public static final String HTTP_GET_THIRDLOGIN_QUERY = "/app/v1/thirdcheck.shtml?%s";

	/**
	 * 杠杆对应链接
	 */
	// 当前借款详情
	public static final String HTTP_URL_CURRENT_LEVER = "/app/v1/leverdetail.shtml?%s";
	// 杠杆采购进入页面表单
	public static final String HTTP_URL_COIN_LEVER_MSG = "/app/v1/preapplylever.shtml?%s";
	// 杠杆申请
	public static final String HTTP_URL_LEVER_APPLY = "/app/v1/applylever.shtml?%s";
	// 杠杆归还
	public static final String HTTP_URL_RETURN_LEVER = "/app/v1/repaylever.shtml?%s";

	// 杠杆历史记录
	public static final String HTTP_URL_LEVER_HISTORY = "/app/v1/leverhistory.shtml?%s";

	// 杠杆预警
	public static final String HTTP_URL_LEVER_WARN = "/app/v1/leverwarning.shtml?%s";

	// ICO介绍、规则、团队页面
	public static final String ICO_INTRODUCE = HTTPAPPUPDATE + "/ico_info.html?type=1";
	/**
	 * It differs from ICO_INTRODUCE only in the value of type, 2 here; it too is fixed when the
	 * class initializes.
	 */
	public static final String ICO_RULES = HTTPAPPUPDATE + "/ico_info.html?type=2";
	/**
	 * The same page with type=3; all three ICO pages follow the quarito.web root as it stood at
	 * class initialization.
	 */
	public static final String ICO_TEAM = HTTPAPPUPDATE + "/ico_info.html?type=3";

	// 实名认证状态
	public static final String HTTP_URL_REAL_AUTH_STATUS = "/app/v1/getRealAuthStatus";

	// 护照认证
	public static final String HTTP_URL_IDENTITY_PASSPORT = "/app/v1/user/identityByPassport";

	// 查询实名认证状态
	public static final String HTTP_GET_REAL_STATUS = "/app/v1/getRealAuthStatus.shtml?%s";

	/**
	 * A full download address used as it stands, not a path for getUrl.
	 */
	public static final String GOOGLE_DOWNLOAD = "https://otc-files.example/GooleCode/bindGoogleCode.apk";

	/**
	 * The field is private, starts at 0 and is never assigned anywhere else in this class, so
	 * every call returns 0.
	 */
	public int getM_stationType() {
		return this.m_stationType;
	}

	/**
	 * This is an instance method, yet it returns the static root, so it gives the same prefix that
	 * getUrl adds.
	 */
	public String getM_httpHead() {
		return m_httpHeadroot;
	}

	/**
	 * It concatenates without adding a separator, so the path must start with "/". For example,
	 * getUrl(HTTP_URL_LOGIN) returns the root followed by "/app/v1/login.shtml?%s", and the %s
	 * slot is still there to fill. A null argument yields the root followed by "null".
	 */
	public static String getUrl(String str) {
		return m_httpHeadroot + str;
	}

	/**
	 * This gives exactly the same result as getUrl: the server root followed by the argument, with
	 * nothing added in between.
	 */
	public static String getVersionUrl(String str){
		return m_httpHeadroot+str;
	}

}
