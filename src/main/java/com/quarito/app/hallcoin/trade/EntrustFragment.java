/*
 * Shows the user's entrusts for one coin in a pull-to-refresh list. A TradePresenterImpl holds
 * that list and starts the requests. onCreateView builds the presenter and an adapter over the
 * presenter's entrust list, passing the fragment in as the presenter's view. Pulls and the public
 * requestInitData and updateCoinId calls ask the presenter for entrusts with status 0. The
 * callbacks below end the refresh indicator and show the no-data view whenever the list is empty.
 */
package com.quarito.app.hallcoin.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.quarito.app.R;
import com.quarito.app.hallcoin.adapter.EntrustAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class EntrustFragment extends Fragment implements TradeView {
    /**
     * Coin whose entrusts are listed; it is read from the "id" argument at creation and replaced
     * from the "coinId" key in updateCoinId.
     */
    private int mCoinID;
    private PullToRefreshListView pullToRefreshListView;
    private Context mContext;
    private EntrustAdapter mAdapter;
    private TradePresenter tradePresenter;
    /**
     * Made visible when the entrust list is empty after any request outcome, and invisible
     * otherwise.
     */
    private View noData;

    public EntrustFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        Bundle args = getArguments();
        // Without arguments mCoinID keeps its default of 0, so requests are made for coin 0.
        if (args != null) {
            mCoinID = args.getInt("id");
        }
        View rootView = inflater.inflate(R.layout.fragment_entrust, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        pullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.entrust_list);
        // The presenter exists only from here on, so requestInitData and updateCoinId skip their
        // requests until the view has been created.
        tradePresenter = new TradePresenterImpl(this, mContext);
        mAdapter =new EntrustAdapter(mContext, tradePresenter.getEntrustList(), tradePresenter);
        pullToRefreshListView.setAdapter(mAdapter);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the page the
        // presenter currently stores.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The (false, true) proxy labels the bottom, pull-up indicator; the (true, false) calls
        // below label the top, pull-down one.
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getString(R.string.load_more));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(mContext.getResources().getString(R.string.loading));
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getString(R.string.pull_refresh));
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(mContext.getResources().getString(R.string.refreshing));
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the stored page first keeps the presenter's counter in step with the
                // page-1 request made next.
                tradePresenter.setEntrustPage(1);
                tradePresenter.requestEntrustInfo(mCoinID,0,1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // No page is set here; the request uses whatever page number the presenter holds
                // at the time of the pull.
                tradePresenter.requestEntrustInfo(mCoinID,0,tradePresenter.getEntrustPage());
            }
        });
        noData = rootView.findViewById(R.id.show_no_data1);
    }

    public void requestInitData(){
        // tradePresenter is null until initView has run, so a call made before the view exists
        // does nothing.
        if(tradePresenter!=null) {
            // Clearing and notifying before the request empties the visible list at once, instead
            // of leaving the old rows on screen until the response arrives.
            tradePresenter.getEntrustList().clear();
            mAdapter.notifyDataSetChanged();
            tradePresenter.requestEntrustInfo(mCoinID, 0, 1);
        }
    }

    public void updateCoinId(Bundle bundle){
        // This reads the "coinId" key, not the "id" key used in onCreateView; an unchanged id
        // triggers no clear and no reload.
        if(mCoinID!=bundle.getInt("coinId")){
            mCoinID=bundle.getInt("coinId");
            if(tradePresenter!=null && tradePresenter.getEntrustList()!=null) {
                tradePresenter.getEntrustList().clear();
                if(mAdapter!=null) {
                    mAdapter.notifyDataSetChanged();
                }
                requestInitData();
            }
        }
    }

    public void onSuccess(Bundle args){
        // Each outcome ends the refresh indicator first, so a pull never stays in its refreshing
        // state.
        pullToRefreshListView.onRefreshComplete();
        mAdapter.notifyDataSetChanged();
        if(tradePresenter.getEntrustList().size() <= 0){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Unlike onSuccess, the adapter is not notified, so the list keeps showing the rows it last
     * rendered.
     */
    public void onFailed(Bundle args){
        pullToRefreshListView.onRefreshComplete();
        if(tradePresenter.getEntrustList().size() <= 0){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onError(Bundle args){
        pullToRefreshListView.onRefreshComplete();

        if(tradePresenter.getEntrustList().size() <= 0){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onInvalid(Bundle args){
        onFailed(args);
    }

    @Override
    public void onResponceError(VolleyError error){
        // This is the only callback that checks the list view for null; the others rely on
        // initView having run.
        if(pullToRefreshListView != null) {
            pullToRefreshListView.onRefreshComplete();
        }
        if(tradePresenter.getEntrustList().size() <= 0){
            noData.setVisibility(View.VISIBLE);
        }else{
            noData.setVisibility(View.INVISIBLE);
        }
    }

}
