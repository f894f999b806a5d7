/*
 * Describes the back end as a Retrofit interface. The implementation is generated at run time, so
 * each method is only a declaration: the @POST string fixes the path relative to the base URL,
 * @FormUrlEncoded with @FieldMap sends every map entry as one form field, and the return type
 * tells the converter how to parse the reply. Each call returns a cold RxJava Observable, so
 * nothing is sent until something subscribes, and each new subscription sends the request again.
 * Retrofit rejects a null key or a null value in the map while it builds the request.
 */
package com.gardatra.core.net.httpService;

import com.gardatra.core.net.rxEasyHttp.bean.*;
import com.zhouyou.http.model.ApiResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The V back end, as the presenters call it: every method posts its parameter map as a form to
 * api/&lt;method name&gt; and answers the {code, msg, data} envelope (ApiResults where data is a list).
 * Created by HttpEngine.createServices on EasyHttp's base URL.
 */
public interface AiccHomeService {

    /**
     * The reply's data is typed as a plain String. Callers of this and the other String-typed
     * actions judge the outcome by the envelope's code and message, not by a payload.
     */
    @FormUrlEncoded
    @POST("api/addAddress")
    Observable<ApiResult<String>> addAddress(@FieldMap Map<String, String> map);

    /**
     * Returns a typed addselfBean, while addselfs just below answers only a String. The two paths
     * are separate endpoints with different reply shapes despite their near-identical names.
     */
    @FormUrlEncoded
    @POST("api/addself")
    Observable<ApiResult<addselfBean>> addself(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/addselfs")
    Observable<ApiResult<String>> addselfs(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/addUserVWAddress")
    Observable<ApiResult<String>> addUserVWAddress(@FieldMap Map<String, String> map);

    /**
     * The data field is converted into one advertiseAllOrderBean object rather than a list, so the
     * reply must carry an object there for the conversion to match.
     */
    @FormUrlEncoded
    @POST("api/advertiseAllOrder")
    Observable<ApiResult<advertiseAllOrderBean>> advertiseAllOrder(@FieldMap Map<String, String> map);

    /**
     * Answers advertiseCreateOrderBean. advertiseCreateOrderParam below has a bean type of its
     * own, so the two replies are parsed independently.
     */
    @FormUrlEncoded
    @POST("api/advertiseCreateOrder")
    Observable<ApiResult<advertiseCreateOrderBean>> advertiseCreateOrder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/advertiseCreateOrderParam")
    Observable<ApiResult<advertiseCreateOrderParamBean>> advertiseCreateOrderParam(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/advertiseOrderDetail")
    Observable<ApiResult<advertiseOrderDetailBean>> advertiseOrderDetail(@FieldMap Map<String, String> map);

    /**
     * Wrapped in ApiResults rather than ApiResult, so subscribers receive that envelope type and
     * must read the payload through it.
     */
    @FormUrlEncoded
    @POST("api/advertiseOrderStatus")
    Observable<ApiResults<advertiseOrderStatusBean>> advertiseOrderStatus(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/advertisePutOffOrder")
    Observable<ApiResult<String>> advertisePutOffOrder(@FieldMap Map<String, String> map);

    /**
     * Shares allOrderCurrentBean with allOrderHistory below. A change to that bean's fields alters
     * how both replies are parsed.
     */
    @FormUrlEncoded
    @POST("api/allOrderCurrent")
    Observable<ApiResult<allOrderCurrentBean>> allOrderCurrent(@FieldMap Map<String, String> map);

    /**
     * Same parameter style and reply type as allOrderCurrent; only the path string differs.
     */
    @FormUrlEncoded
    @POST("api/allOrderHistory")
    Observable<ApiResult<allOrderCurrentBean>> allOrderHistory(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/apply")
    Observable<ApiResult<String>> apply(@FieldMap Map<String, String> map);

    /**
     * applyPre answers an applyPreBean, while apply and applySubmit around it answer only a
     * String.
     */
    @FormUrlEncoded
    @POST("api/applyPre")
    Observable<ApiResult<applyPreBean>> applyPre(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/applyRecord")
    Observable<ApiResult<ApplyRecordBean>> applyRecord(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/applySubmit")
    Observable<ApiResult<String>> applySubmit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/autoDeleteAdvertise")
    Observable<ApiResult<String>> autoDeleteAdvertise(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/bindGoogle")
    Observable<ApiResult<String>> bindGoogle(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/bindTelePhone")
    Observable<ApiResult<String>> bindTelePhone(@FieldMap Map<String, String> map);

    /**
     * This and buyCoinSubmit_ECOC below both return only a String. The underscore suffix is part
     * of the path sent to the server.
     */
    @FormUrlEncoded
    @POST("api/buyCoinSubmit")
    Observable<ApiResult<String>> buyCoinSubmit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/buyCoinSubmit_ECOC")
    Observable<ApiResult<String>> buyCoinSubmit_ECOC(@FieldMap Map<String, String> map);

    /**
     * Here the list sits inside ApiResult as List<BuyCoinV2Bean>. This is the second way list
     * replies are typed in this interface, besides the ApiResults wrapper.
     */
    @FormUrlEncoded
    @POST("api/buyCoinV2")
    Observable<ApiResult<List<BuyCoinV2Bean>>> buyCoinV2(@FieldMap Map<String, String> map);

    /**
     * The interface adds no fields of its own to any request, so every identifier the server needs
     * for a cancel must already be in the caller's map.
     */
    @FormUrlEncoded
    @POST("api/cancelEntrust")
    Observable<ApiResult<String>> cancelEntrust(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/cancelOrder")
    Observable<ApiResult<String>> cancelOrder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/cancelScOrder")
    Observable<ApiResult<String>> cancelScOrder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/cny_buy")
    Observable<ApiResult<String>> cny_buy(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/cny_sell")
    Observable<ApiResult<String>> cny_sell(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/commitOrder")
    Observable<ApiResult<String>> commitOrder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/create_payment")
    Observable<ApiResult<Objects>> create_payment(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/createAppeal")
    Observable<ApiResult<String>> createAppeal(@FieldMap Map<String, String> map);

    /**
     * The request goes to the path in the annotation string, spelled creatFlashOrder. Renaming the
     * Java method alone would still send the request to the same path.
     */
    @FormUrlEncoded
    @POST("api/creatFlashOrder")
    Observable<ApiResult<creatFlashOrderBean>> creatFlashOrder(@FieldMap Map<String, String> map);

    /**
     * ddrivePre and ddriveRecord answer EcocPlanBean and EcocBillBean, bean names that do not
     * follow their paths. Find the reply type by the return type, not by the path.
     */
    @FormUrlEncoded
    @POST("api/ddrivePre")
    Observable<ApiResult<EcocPlanBean>> ddrivePre(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/ddriveRecord")
    Observable<ApiResult<EcocBillBean>> ddriveRecord(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/del_withdraw_address")
    Observable<ApiResult<String>> del_withdraw_address(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/delAddress")
    Observable<ApiResult<String>> delAddress(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/deletePayment")
    Observable<ApiResult<String>> deletePayment(@FieldMap Map<String, String> map);

    /**
     * downMarket, newCoinMarket and upMarket all parse into ApiResults<NewListBean>, so one bean
     * shapes the replies of three endpoints.
     */
    @FormUrlEncoded
    @POST("api/downMarket")
    Observable<ApiResults<NewListBean>> downMarket(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/findAddressList")
    Observable<ApiResult<List<AddressBean>>> findAddressList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/findbackPassword")
    Observable<ApiResult<String>> findbackPassword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/findbackPwdByEmail")
    Observable<ApiResult<String>> findbackPwdByEmail(@FieldMap Map<String, String> map);

    /**
     * flashs is wrapped in ApiResults, while getInformation and upDown return flashsBean inside
     * ApiResult. The same bean is therefore read through two different envelopes.
     */
    @FormUrlEncoded
    @POST("api/flashs")
    Observable<ApiResults<flashsBean>> flashs(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/flashTradeV2")
    Observable<ApiResult<flashTradeV2Bean>> flashTradeV2(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/fulldepthByObject")
    Observable<ApiResult<fulldepthByObjectBean>> fulldepthByObject(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/generOrder")
    Observable<ApiResult<GenerateOrderBean>> generOrder(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getAllCoinInfo")
    Observable<ApiResults<getAllCoinInfoBean>> getAllCoinInfo(@FieldMap Map<String, String> map);

    /**
     * Pairs by name with updateAssetHiddenStatus further down. That method returns only a String,
     * where this one returns AssetHiddenStatusBean.
     */
    @FormUrlEncoded
    @POST("api/getAssetHiddenStatus")
    Observable<ApiResult<AssetHiddenStatusBean>> getAssetHiddenStatus(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getBuyVsysConfig")
    Observable<ApiResult<getBuyVsysConfigBean>> getBuyVsysConfig(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getBuyVsysResult")
    Observable<ApiResult<getBuyVsysResultBean>> getBuyVsysResult(@FieldMap Map<String, String> map);

    /**
     * Returns getCoinMarketBean, while getCoinMarketAicc just below returns
     * TradinggetCoinMarketBean, so the two replies are parsed into different shapes.
     */
    @FormUrlEncoded
    @POST("api/getCoinMarket")
    Observable<ApiResult<getCoinMarketBean>> getCoinMarket(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getCoinMarketAicc")
    Observable<ApiResult<TradinggetCoinMarketBean>> getCoinMarketAicc(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getCommunityImage")
    Observable<ApiResult<getCommunityImageBean>> getCommunityImage(@FieldMap Map<String, String> map);

    /**
     * The type getConfigBena is spelled as declared and must match its class in the bean package
     * exactly, as must noticeListBena further down.
     */
    @FormUrlEncoded
    @POST("api/getConfig")
    Observable<ApiResult<getConfigBena>> getConfig(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getEarningData")
    Observable<ApiResult<ShareEarningBean>> getEarningData(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getEarningType")
    Observable<ApiResult<List<EarningTypeBean>>> getEarningType(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getFormatList")
    Observable<ApiResult<List<GoodsFormatBean>>> getFormatList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getFullDepth")
    Observable<ApiResult<getFullDepthBean>> getFullDepth(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getGoodsInfo")
    Observable<ApiResult<GoodsDetailBean>> getGoodsInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getGoodsList")
    Observable<ApiResult<List<GoodsListBean>>> getGoodsList(@FieldMap Map<String, String> map);

    /**
     * getHomePage and getHomePagesq both parse into ApiResults<getHomePage>. The generic argument
     * names the bean class of that spelling, not this method.
     */
    @FormUrlEncoded
    @POST("api/getHomePage")
    Observable<ApiResults<getHomePage>> getHomePage(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getHomePagesq")
    Observable<ApiResults<getHomePage>> getHomePagesq(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getHotSearch")
    Observable<ApiResult<List<HotSearchBean>>> getHotSearch(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getImInfo")
    Observable<ApiResult<ImInfoBean>> getImInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getIndexEarnings")
    Observable<ApiResult<IndexEarningBean>> getIndexEarnings(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getInformation")
    Observable<ApiResult<flashsBean>> getInformation(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getInviteInfo")
    Observable<ApiResult<ShreaImgBean>> getInviteInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getInviteUserList")
    Observable<ApiResult<getInviteUserListBean>> getInviteUserList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getKLine")
    Observable<ApiResults<getKLineBean>> getKLine(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getLastArticle")
    Observable<ApiResult<LastArticleBean>> getLastArticle(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getMarket")
    Observable<ApiResult<getMarketBean>> getMarket(@FieldMap Map<String, String> map);

    /**
     * Declared as ArrayList rather than List. getTradeCoinList uses the same
     * ArrayList<MarketOptionalBean> type, so both give callers a mutable ArrayList.
     */
    @FormUrlEncoded
    @POST("api/getMarketOptional")
    Observable<ApiResult<ArrayList<MarketOptionalBean>>> getMarketOptional(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getMyEarningsList")
    Observable<ApiResult<List<EarningsBean>>> getMyEarningsList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getMyStockRecord")
    Observable<ApiResults<getMyStockRecordBean>> getMyStockRecord(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getMyTeamInfo")
    Observable<ApiResult<MyTeamBean>> getMyTeamInfo(@FieldMap Map<String, String> map);

    /**
     * getNewArticle returns a list of SystemMsgBean and getNewArticleById a single one, so a list
     * entry and a detail are parsed by the same class.
     */
    @FormUrlEncoded
    @POST("api/getNewArticle")
    Observable<ApiResult<List<SystemMsgBean>>> getNewArticle(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getNewArticleById")
    Observable<ApiResult<SystemMsgBean>> getNewArticleById(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getOrderList")
    Observable<ApiResult<List<ShopOrderListBean>>> getOrderList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getOTCImList")
    Observable<ApiResult<List<IMChatBean>>> getOTCImList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getRealAuthStatus")
    Observable<ApiResult<getRealAuthStatusBean>> getRealAuthStatus(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getRelation")
    Observable<ApiResult<InviteListBean>> getRelation(@FieldMap Map<String, String> map);

    /**
     * getShare and getShare2 both return ShareBean, while getShareByKey and getShareInfo each
     * return a different bean.
     */
    @FormUrlEncoded
    @POST("api/getShare")
    Observable<ApiResult<ShareBean>> getShare(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getShare2")
    Observable<ApiResult<ShareBean>> getShare2(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getShareByKey")
    Observable<ApiResult<ShareInfoV2Bean>> getShareByKey(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getShareInfo")
    Observable<ApiResult<ShopShareInfoBean>> getShareInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getSignList")
    Observable<ApiResult<SignBean>> getSignList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getStock")
    Observable<ApiResult<getStockBean>> getStock(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getStockListByType")
    Observable<ApiResults<getStockListByTypeBean>> getStockListByType(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getSureOrderInfo")
    Observable<ApiResult<SureOrderBean>> getSureOrderInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getSystemCoinInfo")
    Observable<ApiResult<CoinIntroBean>> getSystemCoinInfo(@FieldMap Map<String, String> map);

    /**
     * getTakeoutAllCoinInfo returns the whole CoinBean, while getTakeoutCoinInfo below returns
     * only its nested ResultBean. A change to ResultBean therefore alters both replies.
     */
    @FormUrlEncoded
    @POST("api/getTakeoutAllCoinInfo")
    Observable<ApiResult<CoinBean>> getTakeoutAllCoinInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getTakeoutCoinInfo")
    Observable<ApiResult<CoinBean.ResultBean>> getTakeoutCoinInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getTradeCoinList")
    Observable<ApiResult<ArrayList<MarketOptionalBean>>> getTradeCoinList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getTradeSetting")
    Observable<ApiResult<getTradeSettingBean>> getTradeSetting(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getUserCapital")
    Observable<ApiResult<getUserCapitalBean>> getUserCapital(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getUserEntrust")
    Observable<ApiResult<getUserEntrustBean>> getUserEntrust(@FieldMap Map<String, String> map);

    /**
     * getUserInfo, login and register all return LoginBeans, so that one bean's fields govern how
     * all three replies are parsed.
     */
    @FormUrlEncoded
    @POST("api/getUserInfo")
    Observable<ApiResult<LoginBeans>> getUserInfo(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getUserSetting")
    Observable<ApiResult<getUserSettingBean>> getUserSetting(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/getUserTradeCapital")
    Observable<ApiResult<getUserTradeCapitalBean>> getUserTradeCapital(@FieldMap Map<String, String> map);

    /**
     * The path starts with an upper-case G, like ModifyLoginPassword, ModifyTradePassword and the
     * Send paths further down. Each string goes to the server exactly as written.
     */
    @FormUrlEncoded
    @POST("api/GetVCAddress")
    Observable<ApiResult<VcAddressBean>> GetVCAddress(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/highIdentification")
    Observable<ApiResult<highIdentificationBean>> highIdentification(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/identityByPassport")
    Observable<ApiResult<String>> identityByPassport(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/indexHelp")
    Observable<ApiResult<List<IndexHelpBean>>> indexHelp(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/indexmarketFilter")
    Observable<ApiResults<indexmarketFilterBean>> indexmarketFilter(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/indexV2")
    Observable<ApiResult<MarketIndexBean>> indexV2(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/listAdvertise")
    Observable<ApiResult<listAdvertiseBean>> listAdvertise(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/login")
    Observable<ApiResult<LoginBeans>> login(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/loginValidate")
    Observable<ApiResult<String>> loginValidate(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/mail_unbind")
    Observable<ApiResult<String>> mail_unbind(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/mailValidate")
    Observable<ApiResult<String>> mailValidate(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/ModifyLoginPassword")
    Observable<ApiResult<String>> ModifyLoginPassword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/ModifyTradePassword")
    Observable<ApiResult<String>> ModifyTradePassword(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/newCoinMarket")
    Observable<ApiResults<NewListBean>> newCoinMarket(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/noticeList")
    Observable<ApiResult<noticeListBena>> noticeList(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/orderDetail")
    Observable<ApiResult<ShopOrderDetailBean>> orderDetail(@FieldMap Map<String, String> map);

    /**
     * Answers only a String. Any local sign-out work on the device rests with the caller.
     */
    @FormUrlEncoded
    @POST("api/outLogin")
    Observable<ApiResult<String>> outLogin(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/preperGoogle")
    Observable<ApiResult<preperGoogleBean>> preperGoogle(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/queryOrderInfo")
    Observable<ApiResult<queryOrderInfoBean>> queryOrderInfo(@FieldMap Map<String, String> map);

    /**
     * A list of PaymentListBean inside ApiResult; updatePayment and deletePayment answer only a
     * String.
     */
    @FormUrlEncoded
    @POST("api/queryPayment")
    Observable<ApiResult<List<PaymentListBean>>> queryPayment(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/realNameAuth")
    Observable<ApiResult<String>> realNameAuth(@FieldMap Map<String, String> map);

    /**
     * record and ZCrecord at the end both parse into recordBean, so that bean shapes both replies.
     */
    @FormUrlEncoded
    @POST("api/record")
    Observable<ApiResult<recordBean>> record(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/redeem")
    Observable<ApiResult<String>> redeem(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/register")
    Observable<ApiResult<LoginBeans>> register(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/reNew")
    Observable<ApiResult<String>> reNew(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/selectCoinWallet")
    Observable<ApiResult<EcocWalletBean>> selectCoinWallet(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/sellCoinSubmit")
    Observable<ApiResult<String>> sellCoinSubmit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/sellCoinSubmit_ECOC")
    Observable<ApiResult<String>> sellCoinSubmit_ECOC(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/send_unbind_mail_code")
    Observable<ApiResult<String>> send_unbind_mail_code(@FieldMap Map<String, String> map);

    /**
     * Unlike the other Send and send code paths here, which answer a String, SendBackEmail returns
     * a SendBackEmailBean.
     */
    @FormUrlEncoded
    @POST("api/SendBackEmail")
    Observable<ApiResult<SendBackEmailBean>> SendBackEmail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/SendBindEmail")
    Observable<ApiResult<String>> SendBindEmail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/SendUnbindPhoneCode")
    Observable<ApiResult<String>> SendUnbindPhoneCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/sendValidateCode")
    Observable<ApiResult<String>> sendValidateCode(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/sendValidateCode_noPhone")
    Observable<ApiResult<String>> sendValidateCode_noPhone(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/sendValidateEmail")
    Observable<ApiResult<String>> sendValidateEmail(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/shopping")
    Observable<ApiResult<ShopingSuccessBean>> shopping(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/srearAppeal")
    Observable<ApiResult<SrearAppealBean>> srearAppeal(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/stock")
    Observable<ApiResult<String>> stock(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/sureReceiveOrder")
    Observable<ApiResult<String>> sureReceiveOrder(@FieldMap Map<String, String> map);

    /**
     * A list of MoneyAddressBean inside ApiResult. This is a different bean from the AddressBean
     * list returned by findAddressList.
     */
    @FormUrlEncoded
    @POST("api/takeoutaddress")
    Observable<ApiResult<List<MoneyAddressBean>>> takeoutaddress(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/transfer")
    Observable<ApiResult<String>> transfer(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/transferbytype")
    Observable<ApiResult<String>> transferbytype(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/updateAddress")
    Observable<ApiResult<String>> updateAddress(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/updateArea")
    Observable<ApiResult<String>> updateArea(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/updateAssetHiddenStatus")
    Observable<ApiResult<String>> updateAssetHiddenStatus(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/updateOrderAddress")
    Observable<ApiResult<String>> updateOrderAddress(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/updatePayment")
    Observable<ApiResult<String>> updatePayment(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/updFaceRecognition")
    Observable<ApiResult<String>> updFaceRecognition(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/upDown")
    Observable<ApiResult<flashsBean>> upDown(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/upMarket")
    Observable<ApiResults<NewListBean>> upMarket(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/userSign")
    Observable<ApiResult<String>> userSign(@FieldMap Map<String, String> map);

    /**
     * v2ApplyPre and v2ApplySubmit are separate paths from applyPre and applySubmit, and
     * V2ApplyPreBean is a different type from applyPreBean.
     */
    @FormUrlEncoded
    @POST("api/v2ApplyPre")
    Observable<ApiResult<V2ApplyPreBean>> v2ApplyPre(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/v2ApplySubmit")
    Observable<ApiResult<String>> v2ApplySubmit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/validatePcode")
    Observable<ApiResult<validatePcodeBean>> validatePcode(@FieldMap Map<String, String> map);

    /**
     * The reply parses into VersionUpdateBean inside ApiResult, so callers read the version fields
     * from that bean once the envelope's code has been checked.
     */
    @FormUrlEncoded
    @POST("api/version_android")
    Observable<ApiResult<VersionUpdateBean>> version_android(@FieldMap Map<String, String> map);

    /**
     * Returns vsysBuySubmitBean, unlike the other Submit paths here (applySubmit, buyCoinSubmit,
     * sellCoinSubmit, v2ApplySubmit), which answer only a String.
     */
    @FormUrlEncoded
    @POST("api/vsysBuySubmit")
    Observable<ApiResult<vsysBuySubmitBean>> vsysBuySubmit(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/withdrawUserVirtualWallet")
    Observable<ApiResult<String>> withdrawUserVirtualWallet(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("api/ZCrecord")
    Observable<ApiResult<recordBean>> ZCrecord(@FieldMap Map<String, String> map);

}
