/*
 * Holds a second catalogue of endpoint constants with its own fixed server root, REQUEST_ENCODE
 * set to true, and different failure and not-logged-in codes. Many constant names match those in
 * NetUtil but point to different paths, for example login is "/app/v1/login?%s" and the buy order
 * is entrustbuy. getUrl joins this class's root to a path in the same way NetUtil does. The web
 * page constants are derived from HTTPADDRESS when the class is initialized, and a lazily created
 * instance serves only the two instance getters.
 */
package com.quarito.app.util;

/**
 * All members are static except m_stationType and the two getters, so most use needs no instance.
 */
public class NetUtilBF {
    // 请求参数是否加密
    public static final boolean REQUEST_ENCODE = true;

    // 服务器端基本地址
    private static String m_httpHeadroot = "http://192.168.2.4:8094";

	/**
	 * Stays null until getInstance first runs.
	 */
	private static NetUtilBF m_instance = null;

	/**
	 * The first call builds and stores the instance, and later calls return that same object.
	 */
	public static NetUtilBF getInstance() {
        if (m_instance == null) {
            m_instance = new NetUtilBF();
        }
        return m_instance;
    }

    // 失败
    public static final int REQUEST_FAILURE = 10001;

    // 成功
    public static final int REQUEST_SUCCESS = 200;

    /**
     * This and REQUEST_NOT_LOGIN2 use 10002 and 10005, where NetUtil uses 401 and 402, so a code
     * is only meaningful against the class whose paths were called.
     */
    public static final int REQUEST_NOT_LOGIN1 = 10002;

    /**
     * The second not-logged-in code; success stays 200 in both classes.
     */
    public static final int REQUEST_NOT_LOGIN2 = 10005;

    /**
     * The same key names as in NetUtil, so results are read under identical keys whichever class
     * supplied the path.
     */
    public static final String RESULT_DATA = "data";

	/**
	 * The value under this key is compared with REQUEST_SUCCESS, REQUEST_FAILURE or the two
	 * not-logged-in codes.
	 */
	public static final String RESULT_CODE = "code";
    /**
     * Key for the message text that comes alongside the code.
     */
    public static final String RESULT_MSG = "msg";

    /**
     * It reads m_stationType even though that field is declared further down, which Java allows
     * inside a method body. The field is private and set only to 0, so this getter returns 0.
     */
    public int getM_stationType() {
		return this.m_stationType;
	}

	// 服务器端基本地址
	public String getM_httpHead() {
		// Returns the fixed root that getUrl puts in front of each path.
		return m_httpHeadroot;
	}

	// 站点类型
	private int m_stationType = 0;
	// httphead
    public static String HTTPADDRESS = "https://www.app.example";

    // 版本更新下载页
    public static String UPDATEADDRESS = HTTPADDRESS + "/dowload/index.html";

    // 获取所有币种汇总行情
    public static final String HTTP_URL_ALL_COIN_MSG = "/app/v1/getIndexMarket.shtml?%s";

    /**
     * This uses the same plain concatenation as NetUtil.getUrl but with this class's own root. For
     * example, getUrl(HTTP_URL_REGISTER) gives the root followed by
     * "/app/v1/usr_register.shtml?%s", and the caller still has to fill the %s.
     */
    public static String getUrl(String str) {
		return m_httpHeadroot + str;
	}
    //================================================================================================ 
	// 注册
	public static final String HTTP_URL_REGISTER = "/app/v1/usr_register.shtml?%s";
	
    // 登陆
    public static final String HTTP_URL_LOGIN = "/app/v1/login?%s";
    
    // 第三方注册
    public static final String HTTP_URL_THIRD_LOGIN = "/app/v1/thirdregister.shtml?%s";

    // 判断交易密码是否为空
    public static final String HTTP_URL_IF_NEED_TRADEPASS = "/app/v1/isNeedTradePayPassword.shtml?%s";
    //发送验证码
    public static final String HTTP_URL_REAL_GETCODE = "/app/v1/sendmsgNoOAuth.shtml?%s";
    //根据验证码认证
    public static final String HTTP_URL_REAL_BYCODE = "/app/v1/identityBySms.shtml?%s";
    //免验证码
    public static final String HTTP_URL_REAL_NOCODE= "/app/v1/identityNoSms.shtml?%s";
    //获取验证码
    public static final String HTTP_URL_GET_CODE_OLD = "/app/v1/fusersendmsg.shtml?%s";
    //修改登陆密码
    public static final String HTTP_URL_SET_UPDATE_TRADE_PASS = "/app/v1/modify_pwd.shtml?%s";
    //设置交易密码
    public static final String HTTP_URL_SET_TRADE_PASS = "/app/v1/setTradePassword.shtml?%s";

  //  ==========================================币币交易部分=====================================================
    // 所有币种基本信息接口
    public static final String HTTP_URL_COIN_BASEINFO = "/app/v1/allcoinbaseinfo.shtml?%s";
    // 获取用户钱包资金
    public static final String HTTP_URL_WALLET_INFO = "/app/v1/userwallet.shtml?%s";
    // 个币的行情
    public static final String HTTP_URL_COID_DEPTH = "/app/v1/marketinfo.shtml?%s";
    // 当前委托单接口
    public static final String HTTP_URL_ENTRUST_INFO = "/app/v1/entrustInfo.shtml?%s";
    //用户钱包详情接口
    public static final String HTTP_URL_WALLET_DETAIL = "/app/v1/wallet_details.shtml?%s";
    /** 某个币的行情走势*/
    public static final String HTTP_URL_QUOTATION_DATA = "/app/v1/periodapp.shtml?%s";

	// 杠杆对应链接
    // 当前借款详情
    public static final String HTTP_URL_CURRENT_LEVER = "/app/v1/leverdetail.shtml?%s";
    // 杠杆采购进入页面表单
    public static final String HTTP_URL_COIN_LEVER_MSG = "/app/v1/preapplylever.shtml?%s";
    // 杠杆归还
    public static final String HTTP_URL_RETURN_LEVER = "/app/v1/repaylever.shtml?%s";

    // 杠杆历史记录
    public static final String HTTP_URL_LEVER_HISTORY = "/app/v1/leverhistory.shtml?%s";

    // 杠杆预警
    public static final String HTTP_URL_LEVER_WARN = "/app/v1/leverwarning.shtml?%s";

	// 买
	public static final String HTTP_URL_BUY_COIN = "/app/v1/entrustbuy.shtml?%s";
	// 卖
	public static final String HTTP_URL_SELL_COIN = "/app/v1/entrustsell.shtml?%s";
    //用户币所有地址列表
    public static final String HTTP_URL_COIN_ADDRESS_LIST = "/app/v1/getVirtualcoinAddressList.shtml?%s";
    // 历史地址列表
    public static final String HTTP_URL_COIN_ADDRESS_OLD = "/app/v1/getVirtualcoinAddress.shtml?%s";
    //保存输入的币种提币地址
    public static final String HTTP_URL_SAVE_COINADDRESS = "/app/v1/saveVirtualcoinWithdrawAddress.shtml?%s";
    //获取虚拟货币提币地址
    public static final String HTTP_URL_COIN_ADDRESS = "/app/v1/getVirtualcoinWithdrawAddress.shtml?%s";

//	====================================vip充值部分=========================================
    public static final String HTTP_URL_SCORE = "/app/v1/getFScoreInfo.shtml?%s";
    // 购买积分等级
    public static final String HTTP_URL_BUY_VIP = "/app/v1/buyFScoreLevel.shtml?%s";
    // 充值公共提交接口
	public static final String HTTP_URL_COMMIT_RECHARGE_MESSGAE = "/app/v1/accountRecharge.shtml?%s";
	//第三方充值
	public static final String HTTP_URL_WX_ALIPAY_ACCOUNT = "/app/v1/rechargethirdparty.shtml?%s";

	// 支付宝转账
    public static final String HTTP_URL_WX_ALIPAY = "/app/v1/alipayTransfer.shtml?%s";

    // 人民币提现信息
    public static final String HTTP_URL_BANK_MESSAGE = "/app/v1/getwithdrawCnyInfo.shtml?%s";

    // 人民币提现提交
	public static final String HTTP_URL_COMMI_BANK_MESSAGE = "/app/v1/withdrawCnySubmit.shtml?%s";

    // 银行列表
    public static final String HTTP_URL_GET_BANKLIST = "/app/v1/getBankList.shtml?%s";

    // 充值种类提交 form
    public static final String HTTP_URL_RECHARGE_MESSGAE = "/app/v1/rechargeIndex.shtml?%s";

    // 根据用户名查询注册状态
    public static final String HTTP_URL_QUSER_USER = "/app/v1/queryUser.shtml?%s";

    // 重置手机验证码登陆密码
    public static final String HTTP_URL_RESET_PASS = "/app/v1/resetPhonePassword.shtml?%s";

    // 新闻列表 gettoken
    public static final String HTTP_URL_NEWS_LIST = "/app/v1/home_news.shtml?%s";
    // 新闻详情 gettoken
    public static final String HTTP_URL_NEWS_DETAIL = "/app/v1/get_news.shtml?%s";
    // 新闻点赞 与取消点赞 gettoken
    public static final String HTTP_URL_NEWS_ZAN = "/app/v1/news_like.shtml?%s";

    // 获取单个币种行情
    public static final String HTTP_URL_ONECOID_INFO = "/app/v1/coininfo.shtml?%s";

    // 版本更新
    public static final String HTTP_URL_CHECK_VERSION = "/app/v1/version_android.shtml?type=%d&key=%s&version=%s";

    // 活动记录
    public static final String HTTP_URL_REWARD_RECORD = "/app/v1/activity/index.shtml?%s";

    // 撤销委托单
    public static final String HTTP_URL_CANCEL_ENTRUST = "/app/v1/cancelentrust.shtml?%s";

    // 提交问题单
    public static final String HTTP_URL_COMMIT_QUESTION = "/app/v1/question.shtml?%s";
    // 问题详情的链接
    public static final String HTTP_URL_QUESTION_DETAIL = "/app/v1/getQuestionDetail.shtml?%s";
    // 问题列表的链接
    public static final String HTTP_URL_QUESTION_LIST = "/app/v1/getQuestionList.shtml?%s";
    // 问题类型的链接
    public static final String HTTP_URL_QUESTION_TYPE = "/app/v1/getQuestionType.shtml?%s";

    /**
     * A full image address, used as it stands rather than joined to the server root.
     */
    public static final String SHARE_ICON_URL = "http://download.example/android/120.png";
	/**
	 * This is computed from HTTPADDRESS at class initialization, as are UPDATEADDRESS and
	 * WEBURL_NEWS. Because HTTPADDRESS is public and not final, assigning it later leaves these
	 * three strings unchanged. It must stay below HTTPADDRESS, since static fields initialize in
	 * textual order.
	 */
	public static final String WEBURL_CHARGE_TOTURIOAL = HTTPADDRESS + "/about/index.html?id=44";

    // 获取服务器html 链接地址，用于WebView加载
    public static final String WEBURL_NEWS = HTTPADDRESS + "/service/appnews.html";

	// 比特币行情K线
	public static final String HUOBI_API_BTC_DEPTH = "http://api.huobi.com/staticmarket/depth_btc_6.js";

	// 莱特币行情K线
	public static final String HUOBI_API_LTC_DETPH = "http://api.huobi.com/staticmarket/depth_ltc_6.js";

	// 比特币缩略图
	public static final String HUOBI_API_TICKER_BTC = "http://api.huobi.com/staticmarket/ticker_btc_json.html";

	// 莱特币缩略图
	public static final String HUOBI_API_TICKER_LTC = "http://api.huobi.com/staticmarket/ticker_ltc_json.html";

}
