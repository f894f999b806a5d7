/*
 * Shows the home news list. onCreateView creates the presenter, stores this fragment in the static
 * newsFragment field, and builds the views. initView connects a pull-to-refresh list to an adapter
 * over the presenter's shared list, adds a two-page image banner sized to the screen width, and
 * starts the first list request. The presenter reports back through the NewsView methods. Each of
 * them ends the refresh state and tells the adapter to redraw, and onSuccess also toggles the
 * empty-state view. Tapping a row opens NewsDetailActivity with that row's id.
 */
package com.quarito.app.news.newslist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.quarito.app.R;
import com.quarito.app.news.adapter.NewsAdapter;
import com.quarito.app.news.newsdetail.NewsDetailActivity;
import com.quarito.app.rlfr.VolleyErrorUtil;
import com.quarito.app.widget.CycleIndicator;
import com.quarito.app.widget.ImagePager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class NewsFragment extends Fragment implements NewsView {
    /**
     * Points to the most recently created instance, so other code can reach its presenter through
     * getNewsPresenter.
     */
    public static NewsFragment newsFragment;

    private View view;
    private Context mContext;
    private View noDataView;
    private PullToRefreshListView pullToRefreshListView;
    private NewsAdapter mAdapter;
    private LayoutInflater flater;
    private View mViewClick;
    private ImagePager mPager;
    /**
     * Two copies of the same image make the banner's two pages, matching
     * indicator0.setPageCount(2).
     */
    final int[] resIds = new int[]{R.mipmap.icon_news_default_detali, R.mipmap.icon_news_default_detali};
    private Bitmap bitmap;
    private NewsPresenter newsPresenter;
    private Intent mIntent = null;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public NewsPresenter getNewsPresenter() {
        return newsPresenter;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        view = paramLayoutInflater.inflate(R.layout.fragment_news_page, paramViewGroup, false);
        mContext = getContext();
        // The presenter must exist before initView, which reads its list and starts a request.
        newsPresenter = new NewsPresenterImpl(this, mContext);
        newsFragment = this;
        initView();
        return view;
    }

    private void initView() {
        noDataView = view.findViewById(R.id.view_no_data);
        // NewsStorage is a process-wide singleton, so the list can already hold entries from an
        // earlier load when the view is rebuilt.
        if (newsPresenter.getNewsList().size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.INVISIBLE);
        }

        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.view_list1);
        mViewClick = view.findViewById(R.id.view_click);
        mViewClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://www.news-site.example");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        // The adapter holds the same List object that the presenter fills. notifyDataSetChanged is
        // enough to show new data as long as NewsStorage keeps that object instead of replacing
        // it.
        mAdapter = new NewsAdapter(mContext, newsPresenter.getNewsList());
        pullToRefreshListView.setAdapter(mAdapter);

        // Only the pull-down gesture is enabled, so onPullUpToRefresh is never reached and the end
        // labels below go unused in this mode.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 上拉刷新
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.load_more));
        // In this library the arguments (false, true) select the end loading layout and (true,
        // false) select the start one.
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getResources().getString(R.string.refresh_load));
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getResources().getString(R.string.loading));

        // 下拉刷新
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(getResources().getString(R.string.pull_refresh));
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getResources().getString(R.string.refresh_load));
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getResources().getString(R.string.refreshing));

        // 刷新监听
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads the whole list; on code 200 the presenter clears the storage
                // and refills it.
                newsPresenter.requestNewsList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mIntent = new Intent(mContext, NewsDetailActivity.class);
                // The id comes from the adapter's getItemId, and the detail screen reads it back
                // under the same "id" key.
                mIntent.putExtra("id", (int)id);
                startActivity(mIntent);
            }
        });
        flater = LayoutInflater.from(getActivity());

        // The banner is added only while the list has at most one header view.
        if (pullToRefreshListView.getRefreshableView().getHeaderViewsCount() <= 1) {
            View header = flater.inflate(R.layout.news_head, null);
            mPager = (ImagePager) header.findViewById(R.id.imagepager0);
            RelativeLayout pagerBg = (RelativeLayout) header.findViewById(R.id.pager_bg);
            pagerBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("https://www.news-site.example/activity/info.html");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            mPager.setViews(resIds);

            // 获得当前窗体界面的宽和高
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeigh = dm.heightPixels;
            //根据图片拉伸的比例设置其显示的大小，从而达到与图片相适应的效果
            bitmap = BitmapFactory.decodeResource(getResources(),R. mipmap.icon_news_default_detali);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeigh = bitmap.getHeight();
            bitmap.recycle();

            //按比例设置图片的大小
            int height = screenWidth*bitmapHeigh/bitmapWidth;
            LinearLayout.LayoutParams linearParams= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
            linearParams.gravity = Gravity.CENTER;
            pagerBg.setLayoutParams(linearParams);

            final CycleIndicator indicator0 = (CycleIndicator) header.findViewById(R.id.indicator0);
            // The page count matches the two entries in resIds.
            indicator0.setPageCount(2);

            mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
                @Override
                public void onPageSelected(int position) {
                    // Keeps the indicator dot on the page the pager has selected.
                    indicator0.onPageSelected(position);
                }
                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            pullToRefreshListView.getRefreshableView().addHeaderView(header);
            mPager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("https://www.news-site.example/activity/info.html");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        }

        // Every view creation starts a fresh list load.
        newsPresenter.requestNewsList();
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // Called both after list loads (type 0) and after likes (type 1); the bundle is ignored
        // here, so the fragment redraws in either case.
        pullToRefreshListView.onRefreshComplete();
        mAdapter.notifyDataSetChanged();
        if (newsPresenter.getNewsList().size() <= 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFailed(Bundle bundle) {
        // Unlike onSuccess, the failure callbacks leave the empty-state view as it was.
        mAdapter.notifyDataSetChanged();
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onError(Bundle bundle) {
        // Reached on code 300. For a list load the presenter has already cleared the list, so this
        // redraw removes every row.
        mAdapter.notifyDataSetChanged();
        pullToRefreshListView.onRefreshComplete();

    }

    @Override
    public void onResponceError(VolleyError error) {
        mAdapter.notifyDataSetChanged();
        pullToRefreshListView.onRefreshComplete();
        // Shows the error through the rlfr package's VolleyErrorUtil after the list is redrawn.
        VolleyErrorUtil.doError(mContext, error);
    }
}
