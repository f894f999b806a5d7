/*
 * Shows the security-setting log as a paged pull-to-refresh list, fetching each page from the
 * server. initView builds the list, asks for page 1, and wires pull-down to restart at page 1 and
 * pull-up to move one page on. getData appends every returned row to mModel, the list the adapter
 * was built over, then redraws. mCurrentPage is the shared page cursor: the pull handlers move it
 * before each request, and a failed later page moves it back.
 */
package com.quarito.app.newadd.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.JsonObjectRequest;
import com.quarito.app.R;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.adapter.SafeSetRecordAdapter;
import com.quarito.app.newadd.model.SafeSetModel;
import com.quarito.app.util.DataUtil;
import com.quarito.app.util.NUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 安全设置-安全管理记录
 */
public class SafeSetFragment extends Fragment {
	
	private View view;              
	private Context mContext; 	    
	private SortedMap<String, String> params;
	private String url;
	private JsonObjectRequest jsonObjectRequest;
	/**
	 * Page number last asked for: raised by pull-up, reset to 1 by pull-down and cancelOrder,
	 * lowered again when a later page fails.
	 */
	private int mCurrentPage = 1;      //当前页
	private boolean mIsRefresh = false;//是否刷新
	private PullToRefreshListView mRefreshList; 	     //列表
	/**
	 * Rows from every page loaded so far; success handlers only append, and only pull-down and
	 * cancelOrder empty it.
	 */
	private List<SafeSetModel> mModel;   //存放安全记录数据
	private SafeSetRecordAdapter mApdater;                       //安全记录适配器
	
	private Intent mIntent = null;
	private View m_noDataShow;
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_safeset_record, null);
		mContext = getActivity();
		initView();
		
		return view;
	}
	
	private void initView(){
		m_noDataShow = view.findViewById(R.id.trade_coin_show_no_data1);
		// Hidden until an answer shows whether any rows exist.
		m_noDataShow.setVisibility(View.INVISIBLE);
		// 列表
		mRefreshList = (PullToRefreshListView) view.findViewById(R.id.list_safe_set_record);
		mModel = new ArrayList<>();
		getData(mCurrentPage);
		// 设置上拉下拉
		mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		// 加载文字修改
		mRefreshList.getLoadingLayoutProxy(false, true).setPullLabel(mContext.getResources().getString(R.string.load_more));
		mRefreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
		mRefreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(mContext.getResources().getString(R.string.loading));
		mRefreshList.getLoadingLayoutProxy(true, false).setPullLabel(mContext.getResources().getString(R.string.pull_refresh));
		mRefreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(mContext.getResources().getString(R.string.refresh_load));
		mRefreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(mContext.getResources().getString(R.string.refreshing));
		// 设置适配器
		mApdater = new SafeSetRecordAdapter(mContext,mModel);
		mRefreshList.setAdapter(mApdater);
		// 滑到最后一项
		mRefreshList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});
		
		// 下拉刷新,上拉加载
		mRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// getData only appends, so the list must be emptied before page 1 is asked for
				// again, or page 1 would land after the rows already shown.
				mModel.clear();
				mApdater.notifyDataSetChanged();
				mCurrentPage = 1;
				getData(mCurrentPage);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is raised before the request so the failure rollback can compare
				// against it; from page 2, pull-up asks for page 3.
				mCurrentPage++;
				getData(mCurrentPage);
				mIsRefresh = true;
			}
		});
	}
	
	public void getData(int currentPage){
		params = new TreeMap<>();
		// Only the page number is sent, passed through NUtil.encryptPar.
		params.put("currentPage",NUtil.encryptPar(currentPage));
		XRequest.requestApiPost("/app/v1/userSettingLog.shtml?%s", params, new XRequestListener() {
			@Override
			public void onSuccess(Map<String, Object> data) {
				Map model = (Map) data.get("data");
				List<Map> list = new ArrayList<>();
				// Rows sit in a second "data" entry inside the top-level "data" map.
				list.addAll((Collection<? extends Map>) model.get("data"));
				for (int i=0;i<list.size();i++){
					Map itemMap = list.get(i);
					SafeSetModel safeSetModel = new SafeSetModel();
					safeSetModel.setTime(DataUtil.getDataValue(itemMap,"fupdatetime"));
					safeSetModel.setType(DataUtil.getDataValue(itemMap,"ftype_s"));
					safeSetModel.setIp(DataUtil.getDataValue(itemMap,"fip"));
					mModel.add(safeSetModel);
				}
				// Checked on the whole accumulated list, so an empty later page keeps the
				// placeholder hidden while earlier rows remain.
				if (mModel.size() == 0){
					m_noDataShow.setVisibility(View.VISIBLE);
				}else {
					m_noDataShow.setVisibility(View.GONE);
				}
				mRefreshList.onRefreshComplete();
				mApdater.notifyDataSetChanged();
			}
			
			@Override
			public void onFailed(String error) {
				// Rolls back only if no other pull moved the cursor meanwhile. Example: pull-up
				// from 2 asks for 3 and fails, so the cursor returns to 2 and the next pull-up
				// retries 3; if a pull-down reset it to 1 in between, 1 stays. Page 1 is never
				// rolled back.
				if (currentPage > 1 && mCurrentPage == currentPage) {
					mCurrentPage = currentPage - 1;
				}
				mRefreshList.onRefreshComplete();
				ToastUtil.show(mContext,error);
			}
			
			@Override
			public void needLogin() {
				LoginUtil.goLoginActivityForResult(mContext,10005);
			}
		});
	}

	/**
	 * fid is sent as its decimal string; on success the server's msg is shown and the list
	 * restarts from page 1.
	 */
	public void cancelOrder(int fid){
		params = new TreeMap<>();
		params.put("fid",fid+"");
		XRequest.requestApiPost("/app/v1/CancelRechargeCny.shtml?%s", params, new XRequestListener() {
			@Override
			public void onSuccess(Map<String, Object> data) {
				ToastUtil.show(mContext,data.get("msg").toString());
				mModel.clear();
				mCurrentPage = 1;
				getData(mCurrentPage);
			}

			@Override
			public void onFailed(String error) {
				ToastUtil.show(mContext,error);
			}

			@Override
			public void needLogin() {
				LoginUtil.goLoginActivityForResult(mContext,10005);
			}
		});
	}
}
