/*
 * Shows the hall coin list, which the presenter keeps in a shared coin store, and keeps it fresh
 * by polling. onCreateView builds a HomePagePresenterImpl with this fragment as its HomePageView.
 * initView then wires the list, fires the first request and starts a Handler loop that asks again
 * every 2000 ms while the host activity's current page is 0. Results come back through the
 * HomePageView callbacks, which refresh the adapter, resize the list and show or hide the no-data
 * view. A network error sets netOk false so the next tick skips its request, and onDestroyView
 * stops the loop.
 */
package com.quarito.app.hallcoin.coins;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.quarito.app.R;
import com.quarito.app.activity.MainActivity;
import com.quarito.app.hallcoin.VolleyErrorUtil;
import com.quarito.app.hallcoin.adapter.CoinTradeMsgAdapter;
import com.quarito.app.hallcoin.adapter.HallCoinAdapter;
import com.quarito.app.util.ListUtil;

public class HomePageFragmentBF extends Fragment implements HomePageView {

    private View view;
    private ListView pullToRefreshListView;
    private View m_showData;
    private HomePagePresenter homePagePresenter;
    private MainActivity mActivity;
    private Context mContext;
    private HallCoinAdapter mAdapter;
    private CoinTradeMsgAdapter mCoinMsgAdapter;
    private ListView mCoinMsgList;
    private Handler m_handler;
    /**
     * Gate for the polling loop: a network error or onDestroyView clears it, and every tick sets
     * it back to true.
     */
    private boolean netOk=true;
    /**
     * True until the first successful load, so the activity's trade refresh runs once per fragment
     * instance.
     */
    private boolean isupdatetrade = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_home_page_bf,null);
        mContext=getContext();
        mActivity=(MainActivity)getActivity();
        // The presenter must exist before initView, which reads its coin list to build the
        // adapter.
        homePagePresenter=new HomePagePresenterImpl(this,mContext);
        netOk=true;
        initView(view);
        return view;
    }

    private void initView(View view){
        m_showData= view.findViewById(R.id.trade_coin_show_no_data11);
        pullToRefreshListView = (ListView) this.view.findViewById(R.id.trade_coin_list1);
        mCoinMsgList= (ListView) this.view.findViewById(R.id.trade_coin_list2);
        // The adapter is built once over the presenter's coin list; onSuccess refreshes it with
        // notifyDataSetChanged instead of building a new adapter.
        mAdapter = new HallCoinAdapter(mContext, homePagePresenter.getHallCoins());
        pullToRefreshListView.setAdapter(mAdapter);
        ListUtil.setListViewHeightBasedOnChildren(pullToRefreshListView);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle data=new Bundle();
                // The adapter's row id is narrowed to int and sent as coinID, together with the
                // row position.
                data.putInt("coinID",(int)id);
                data.putInt("position",position);
                MainActivity.mMainActivity.choseCoinItem(data);
            }
        });
        request();
        //与线程handle关联
        m_handler = new Handler();

        m_handler.postDelayed(new Runnable() {
            //重写接口
            public void run() {
                // A tick only asks for data while the host activity shows page 0 and the last
                // request did not end in a network error.
                if(MainActivity.mMainActivity.getCurrentPage()==0&&netOk) {
                    update();
                }
                // a tick after a failed request is skipped, the next one asks again
                netOk=true;
                //还是每2s一次
                m_handler.postDelayed(this, 2000);
            }

            void update() {
                request();
            }
        }, 2000);
    }

    private void updateData(){
        homePagePresenter.requestCoinsDataV();
    }

    private void request(){
        homePagePresenter.requestCoinsDataV();
    }
    private void showNodata(){
        if(m_showData==null)
            return;
        // An empty store shows the placeholder; INVISIBLE rather than GONE keeps its space in the
        // layout.
        if(homePagePresenter.getHallCoins().size()<=0){
            m_showData.setVisibility(View.VISIBLE);
        }else{
            m_showData.setVisibility(View.INVISIBLE);
        }
    }
    @Override
    public void onSuccess(Bundle data) {
        mAdapter.notifyDataSetChanged();
        // The row count may have changed, so the list height is recomputed after each refresh.
        ListUtil.setListViewHeightBasedOnChildren(pullToRefreshListView);
        if (isupdatetrade){
            mActivity.uodateTrade();
            isupdatetrade =false;
        }

        showNodata();
    }

    @Override
    public void onFailed(Bundle data) {
        showNodata();

    }


    @Override
    public void onError(Bundle data) {
        showNodata();
    }

    @Override
    public void onResponceError(VolleyError error) {
        VolleyErrorUtil.doError(mContext,error);
        showNodata();
        // Makes the next polling tick skip its request.
        netOk=false;
    }

    @Override
    public void onDestroyView() {
        netOk=false;
        // A null token removes every pending callback posted to this Handler, which ends the 2000
        // ms loop.
        m_handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
