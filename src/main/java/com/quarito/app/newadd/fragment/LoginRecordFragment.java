/*
 * Shows the user's login records as a paged list with pull-down refresh and pull-up loading.
 * getData posts the page number through XRequest, turns each returned entry into a LoginRecord and
 * appends it to mModel, the list the adapter displays. Pull-down clears the list and reloads page
 * 1, and pull-up asks for the next page. A failed request for a later page steps mCurrentPage
 * back. cancelOrder posts an id and, on success, reloads from page 1 through getData.
 */
package com.quarito.app.newadd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.quarito.app.R;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.adapter.LoginRecordAdapter;
import com.quarito.app.newadd.model.LoginRecord;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class LoginRecordFragment extends Fragment {

	private View view;
	private LoginRecordAdapter mApdater;
	private List<LoginRecord> mModel;
	private Context mContext;
	private PullToRefreshListView mRefreshList;
	/**
	 * The 1-based page last requested: pull-up raises it, pull-down and a successful cancelOrder
	 * reset it to 1, and a failed later page lowers it again.
	 */
	private int mCurrentPage = 1;
	private SortedMap<String, String> params;
	private boolean mIsRefresh = false;
	private View m_noDataShow;
	private Intent mIntent = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_login_record, null);
		mContext = getActivity();
		initView();
		return view;
	}

	private void initView() {
		m_noDataShow = view.findViewById(R.id.trade_coin_show_no_data1);
		m_noDataShow.setVisibility(View.INVISIBLE);
		mRefreshList = (PullToRefreshListView) view.findViewById(R.id.list_login_record);
		mModel = new ArrayList<LoginRecord>();
		// The first page is requested here, and its rows are appended to the same mModel that the
		// adapter below is built on.
		getData(mCurrentPage);

		// In this library getLoadingLayoutProxy(false, true) sets the footer labels for pull-up
		// and (true, false) sets the header labels for pull-down.
		mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		mRefreshList.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getString(R.string.load_more));
		mRefreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
		mRefreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(mContext.getResources().getString(R.string.loading));
		mRefreshList.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getString(R.string.pull_refresh));
		mRefreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
		mRefreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(mContext.getResources().getString(R.string.refreshing));

		mApdater = new LoginRecordAdapter(mContext, mModel);
		mRefreshList.setAdapter(mApdater);
		mRefreshList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
			}

		});

		mRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The list is emptied and redrawn at once, and page 1 rows appear when the reply
				// arrives.
				mModel.clear();
				mApdater.notifyDataSetChanged();
				mCurrentPage = 1;
				getData(mCurrentPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is advanced before the request so that onFailed can compare its page
				// with mCurrentPage.
				mCurrentPage = mCurrentPage + 1;
				getData(mCurrentPage);
				mIsRefresh = true;
			}

		});
	}

	/**
	 * 获取登陆记录
	 * @param page
	 */
	public void getData(int page){
		params = new TreeMap<String, String>();
		// The page number goes through NUtil.encryptPar before it is sent.
		params.put("currentPage", NUtil.encryptPar(page));
		XRequest.requestApiPost("/app/v1/userLoginLog.shtml?%s", params,new XRequestListener() {

			@Override
			public void onSuccess(Map<String, Object> response) {
				Map<String, Object> datas = (Map<String, Object>) response.get("data");

				List<Map<String, Object>> data_p = new ArrayList<Map<String, Object>>();
				// The rows sit in the "data" list inside the response's "data" map, and each entry
				// becomes one LoginRecord.
				data_p.addAll((List<Map<String, Object>>) datas.get("data"));
				for(int i=0;i<data_p.size();i++){
					Map<String, Object> data_map = data_p.get(i);
					LoginRecord model = new LoginRecord();
					model.setTime(DataUtil.getDataValue(data_map,"fupdatetime"));
					// The entry's "fip" value is stored through setId.
					model.setId(DataUtil.getDataValue(data_map,"fip"));
					mModel.add(model);
				}
				// mModel holds every page loaded so far, so the no-data view appears only when the
				// whole list is empty, not when a later page returns nothing.
				if(mModel.size()==0){
					m_noDataShow.setVisibility(View.VISIBLE);
				}else{
					m_noDataShow.setVisibility(View.GONE);
				}
				mRefreshList.onRefreshComplete();
				mApdater.notifyDataSetChanged();

			}

			@Override
			public void onFailed(String error) {
				ToastUtil.show(mContext, error);
				// Example: page 3 fails while mCurrentPage is still 3, so it drops to 2 and the
				// next pull-up asks for 3 again. If a pull-down has since reset it to 1, it is
				// left alone.
				if (page > 1 && mCurrentPage == page) {
					mCurrentPage = page - 1;
				}
				mRefreshList.onRefreshComplete();
			}

			@Override
			public void needLogin() {
				LoginUtil.goLoginActivityForResult(mContext, 10005);
			}
		});
	}

	/**
	 * Sends the id unencrypted as "fid", and on success clears the rows and reloads page 1.
	 */
	public void cancelOrder(int entrustId) {
		params = new TreeMap<String, String>();
		params.put("fid", entrustId + "");
		XRequest.requestApiPost("/app/v1/CancelRechargeCny.shtml?%s",params, new XRequestListener() {

			@Override
			public void onSuccess(Map<String, Object> response) {
				ToastUtil.show(mContext, response.get("msg").toString());
				// The adapter is not notified here, and getData's success handler redraws the list
				// after page 1 arrives.
				mModel.clear();
				mCurrentPage = 1;
				getData(mCurrentPage);
			}

			@Override
			public void onFailed(String error) {
				ToastUtil.show(mContext, error);
			}

			@Override
			public void needLogin() {
				LoginUtil.goLoginActivityForResult(mContext, 10005);
			}
		});

	}
}
