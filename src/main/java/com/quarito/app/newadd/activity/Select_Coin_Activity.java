/*
 * Shows a coin search box above a history list. Tapping a history entry copies its value into the
 * box without submitting. Submitting shows one toast for an empty query and another for a
 * non-empty one; no search is performed. setSearch styles the box and must run after search_view
 * is assigned, because it attaches the listener to that field.
 */
package com.quarito.app.newadd.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.newadd.adapter.Select_histroy_Adapter;
import com.quarito.app.util.ToastUtil;

import java.lang.reflect.Field;

public class Select_Coin_Activity extends Activity {

    private SearchView search_view;
    private RecyclerView rl_select_histroy;
    private Select_histroy_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; the window rejects feature
        // requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select__coin);
        initview();

    }

    private void initview() {
        search_view = findViewById(R.id.search_view);
        setSearch(search_view);
        rl_select_histroy = findViewById(R.id.rl_select_histroy);
        rl_select_histroy.setLayoutManager(new LinearLayoutManager(Select_Coin_Activity.this));
        // The adapter is constructed with the value 5 and this activity; how it uses that value is
        // decided inside Select_histroy_Adapter.
        adapter = new Select_histroy_Adapter(5, this);
        rl_select_histroy.setAdapter(adapter);
        adapter.setOnClickItem(new Select_histroy_Adapter.OnClickItem() {
            @Override
            public void Onclick(int position, String value) {
                ToastUtil.show(Select_Coin_Activity.this, position + "测试" + value);
                // Passing false fills the box without firing onQueryTextSubmit, so picking a
                // history entry shows no submit toast.
                search_view.setQuery(value, false);
            }
        });
    }


    /*
     * 搜索框加载完毕后，设置默认的提示
     * */
    public void setSearch(SearchView searchView) {

        searchView.setFocusable(false);
        // Disabling iconified mode keeps the text field expanded instead of showing only a search
        // icon.
        searchView.setIconifiedByDefault(false);
        //提示
        SpannableString ss = new SpannableString(getResources().getString(R.string.text_search_coin));
//提示文字大小
        AbsoluteSizeSpan aSpan = new AbsoluteSizeSpan(13, true);
        ss.setSpan(aSpan, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
//提示文字颜色
        ForegroundColorSpan fSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_gray));
        ss.setSpan(fSpan, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        searchView.setQueryHint(ss);
        //搜索文字大小
        int id = searchView.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = searchView.findViewById(id);
        textView.setTextSize(13);  //设置字体大小
        textView.setTextColor(Color.BLACK);
        textView.setHeight(30);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        //去除下划线
        Field searchField;
        Class<? extends SearchView> aClass = searchView.getClass();
        try {
            // Reads SearchView's private mSearchPlate by reflection to replace the underline. If
            // the field is missing or inaccessible, the exception is printed and the default
            // underline remains.
            searchField = aClass.getDeclaredField("mSearchPlate");
            searchField.setAccessible(true);
            View mSearchPlate = (View) searchField.get(searchView);
            mSearchPlate.setBackgroundResource(R.drawable.searchview_line);
        } catch (Exception e) {
            e.printStackTrace();

        }


        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                // An empty submitted query gets the "not null" toast; any other text gets the
                // success toast.
                if (s.isEmpty()) {
                    ToastUtil.show(Select_Coin_Activity.this, getResources().getString(R.string.text_record_not_null));
                } else {
                    ToastUtil.show(Select_Coin_Activity.this, getResources().getString(R.string.text_search_success));
                }
                // Returning false leaves the default submit handling to SearchView.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });


    }
}
