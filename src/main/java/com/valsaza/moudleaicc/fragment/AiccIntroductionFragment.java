/*
 * Shows descriptive data for one coin and lets the user copy its website, block explorer and white
 * paper links. initView only finds the views and prepares the presenter. The request is sent
 * lazily by setUserVisibleHint once the view exists and nothing has loaded yet, or on demand
 * through refreshIntro with a new pair name. isInit and isLoadSuc track those two conditions, and
 * onDestroyView resets both so a recreated view loads again.
 */
package com.valsaza.moudleaicc.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaza.moudleaicc.R;
import com.valsaza.moudleaicc.net.cos.CoinIntroCos;
import com.valsaza.moudleaicc.net.pre.CoinIntroPre;
import com.valsaza.moudleaicc.view.CustomViewPager;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.gardatra.core.fragment.BaseFragment;
import com.gardatra.core.net.rxEasyHttp.bean.CoinIntroBean;
import com.zhouyou.http.model.ApiResult;

import java.util.HashMap;

public class AiccIntroductionFragment extends BaseFragment implements CoinIntroCos.View {
    private CustomViewPager mVp;
    private CoinIntroPre pre;
    private TextView mTvCoinName;
    private TextView mTvCoinEnName;
    private TextView mTvDate;
    private TextView mTvCount;
    private TextView mTvSaleCount;
    private TextView mTvFundPrice;
    private TextView mTvWhiteBook;
    private TextView mTvNet;
    private TextView mTvBlockCheck;
    private TextView mTvIntro;

    private String symbol;
    private String coinName;

    /**
     * True between initView and onDestroyView, so setUserVisibleHint does not load before the
     * views exist.
     */
    private boolean isInit;

    /**
     * Set on the first reply that has data, so later visibility changes do not request again.
     */
    private boolean isLoadSuc;

    public void setViewPager(CustomViewPager vp) {
        mVp = vp;
    }

    @Override
    public void onStart() {
        super.onStart();
        QMUIStatusBarHelper.translucent(getActivity().getWindow(), 0);
        QMUIStatusBarHelper.setStatusBarDarkMode(getActivity());
    }

    @Override
    public int setView() {
        return R.layout.aicc_introdu;
    }

    @Override
    public void initView() {
        super.initView();
        isInit = true;
        if (mVp != null) {
            // Registers the inflated root with the pager as page 2.
            mVp.setObjectForPosition(inflate, 2);
        }
        //初始化简介网络请求Pre
        pre = new CoinIntroPre(getActivity(), this);

        symbol = getArguments().getString("symbol");
        coinName = getArguments().getString("CoinName");

        mTvCoinName = inflate.findViewById(R.id.tv_coinName_intro);
        mTvCoinEnName = inflate.findViewById(R.id.tv_coinEnName_intro);
        mTvDate = inflate.findViewById(R.id.tv_date_intro);
        mTvCount = inflate.findViewById(R.id.tv_count_intro);
        mTvSaleCount = inflate.findViewById(R.id.tv_saleCount_intro);
        mTvFundPrice = inflate.findViewById(R.id.tv_fundPrice_intro);
        mTvWhiteBook = inflate.findViewById(R.id.tv_whiteBook_intro);
        mTvNet = inflate.findViewById(R.id.tv_net_intro);
        mTvBlockCheck = inflate.findViewById(R.id.tv_block_intro);
        mTvIntro = inflate.findViewById(R.id.tv_info_intro);

        // The three link fields go through onClick, which copies their text.
        mTvNet.setOnClickListener(this);
        mTvBlockCheck.setOnClickListener(this);
        mTvWhiteBook.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_net_intro) {//官网
            copyText(mTvNet);
        } else if (id == R.id.tv_block_intro) {//区块链查询
            copyText(mTvBlockCheck);
        } else if (id == R.id.tv_whiteBook_intro) {//白皮书链接
            copyText(mTvWhiteBook);
        }

    }

    private void copyText(TextView textView) {
        // Empty text and the "--" placeholder written by getSystemCoinInfoSuc are not copied, so
        // nothing reaches the clipboard before data loads or when a link is missing.
        if (textView != null && !TextUtils.isEmpty(textView.getText()) && !textView.getText().toString().equals("--")) {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(ClipData.newPlainText("Label", textView.getText().toString()));
            Toast("内容复制成功");
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    private void loadIntroData() {
        // Returns early when there is no name or the fragment is detached from its activity.
        if (TextUtils.isEmpty(coinName) || coinName.split("/").length <= 0 || getActivity() == null) {
            return;
        }
        //初始化简介网络请求Pre
        pre = new CoinIntroPre(getActivity(), this);
        HashMap<String, String> hashMap = new HashMap<>();
        // Only the base part of the pair is sent, so "ZEC/USDT" asks for "ZEC".
        hashMap.put("coinName", coinName.split("/")[0]);
        pre.getSystemCoinInfo(hashMap);
    }

    @Override
    public void getSystemCoinInfoSuc(ApiResult<CoinIntroBean> data) {
        // A reply without data leaves isLoadSuc false, so the request is tried again the next time
        // the page becomes visible.
        if (data == null || data.getData() == null) {
            return;
        }
        isLoadSuc = true;
        CoinIntroBean coinIntroBean = data.getData();
        mTvCoinName.setText(coinIntroBean.getNameZh());
        // The English name is shown in parentheses only when present; otherwise the view keeps its
        // previous text.
        if (!TextUtils.isEmpty(coinIntroBean.getNameEn())) {
            mTvCoinEnName.setText("(" + coinIntroBean.getNameEn() + ")");
        }
        if (TextUtils.isEmpty(coinIntroBean.getGmtRelease())) {
            mTvDate.setText("--");
        } else {
            mTvDate.setText(coinIntroBean.getGmtRelease());
        }
        // Empty values are shown as "--", the same placeholder copyText refuses to copy.
        mTvNet.setText(TextUtils.isEmpty(coinIntroBean.getLinkWebsite()) ? "--" : coinIntroBean.getLinkWebsite());
        mTvBlockCheck.setText(TextUtils.isEmpty(coinIntroBean.getLinkBlock()) ? "--" : coinIntroBean.getLinkBlock());
        mTvIntro.setText(TextUtils.isEmpty(coinIntroBean.getInfo()) ? "--" : coinIntroBean.getInfo());
        // Total and circulation are shown exactly as returned, with no "--" substitution.
        mTvCount.setText(coinIntroBean.getTotal());
        mTvSaleCount.setText(coinIntroBean.getCirculation());
        mTvWhiteBook.setText(TextUtils.isEmpty(coinIntroBean.getWhiteBook()) ? "--" : coinIntroBean.getWhiteBook());
        mTvFundPrice.setText(TextUtils.isEmpty(coinIntroBean.getPrice()) ? "--" : coinIntroBean.getPrice());
    }

    /**
     * 刷新简介详情
     *
     * @param coinName 模仿 ZEC/USTD
     */
    public void refreshIntro(String coinName) {
        // An empty name is ignored. Any other name loads again even if data was loaded before,
        // since isLoadSuc is not checked here.
        if (!TextUtils.isEmpty(coinName)) {
            this.coinName = coinName;
            loadIntroData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // All three must hold: the views are built, nothing has loaded yet, and the page is now
        // shown.
        if (isInit && !isLoadSuc && isVisibleToUser) {
            loadIntroData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoadSuc = false;
    }
}
