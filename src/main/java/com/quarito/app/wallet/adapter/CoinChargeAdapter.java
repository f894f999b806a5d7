/*
 * Shows a selectable list of virtual coin types. Each row has a selection marker, an icon and the
 * coin's short name, and is colored by whether the model reports itself as selected. The
 * constructor also sets up a Volley image loader on one request queue shared by every instance.
 * Row icons are loaded through ImageLoaderUtil.
 */
package com.quarito.app.wallet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.quarito.app.R;
import com.quarito.app.base.BaseMyAdapter;
import com.quarito.app.base.BitmapCache;
import com.quarito.app.util.ImageLoaderUtil;
import com.quarito.app.wallet.model.VirtulationTypesModel;

import java.util.List;

public class CoinChargeAdapter extends BaseMyAdapter<VirtulationTypesModel> {
    /**
     * Static so every adapter instance reuses one queue; getSharedQueue creates it on first use.
     */
    private static RequestQueue sSharedQueue = null;
    private RequestQueue requestQueue = null;
    private ImageLoader imageLoader = null;

    /**
     * Synchronized lazy init, so two threads building adapters at once still get the same queue.
     * The application context is used so the static queue holds no reference to an activity.
     */
    private static synchronized RequestQueue getSharedQueue(Context context) {
        if (sSharedQueue == null) {
            sSharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sSharedQueue;
    }


    public CoinChargeAdapter(Context context, List<VirtulationTypesModel> list) {
        super(context, list);
        // All adapters share one Volley request queue. Its image loader uses the cache from
        // BitmapCache.getInstance().
        requestQueue = getSharedQueue(context);
        imageLoader = new ImageLoader(requestQueue, BitmapCache.getInstance());
    }

    /**
     * Builds a Volley image request without sending it. The downloaded bitmap goes into img, or
     * the default news image on error, and the request runs only once it is added to a request
     * queue. A max width and height of 0 mean no downscaling, and RGB_565 uses two bytes per
     * pixel.
     */
    private ImageRequest requestContentImg(final ImageView img, String path) {
        ImageRequest request = new ImageRequest(path, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap arg0) {
                img.setImageBitmap(arg0);
            }
        }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                img.setImageResource(R.mipmap.icon_news_default_list);
            }
        });
        return request;
    }

    /**
     * Row view holder, stored as the row's tag so recycled rows skip findViewById.
     */
    class CoinItem {
        private ImageView m_isSelected;
        private ImageView m_Icon;
        private TextView m_Name;
        private TextView m_Price;
    }

    @Override
    public VirtulationTypesModel getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        CoinItem item = null;
        VirtulationTypesModel data = mList.get(position);
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.trade_detail_chose_coin_cell, null);
            item = new CoinItem();
            item.m_isSelected = (ImageView) convertView.findViewById(R.id.trade_chose_coin_isSelected);
            item.m_Icon = (ImageView) convertView.findViewById(R.id.trade_chose_coin_icon);
            item.m_Name = (TextView) convertView.findViewById(R.id.trade_chose_coin_name);
            item.m_Price = (TextView) convertView.findViewById(R.id.trade_chose_coin_price);
            convertView.setTag(item);
        } else {
            item = (CoinItem) convertView.getTag();
        }

        // The name view is always hidden; the short name goes into the price view instead.
        item.m_Name.setVisibility(View.GONE);
        // Both branches set visibility, text and color, so a recycled row does not keep the last
        // coin's selected look.
        if (data.isM_isSelected()) {
            item.m_isSelected.setVisibility(View.VISIBLE);
            item.m_Price.setText(data.getShortName());
            item.m_Price.setTextColor(mContext.getResources().getColor(R.color.Main));

        } else {
            item.m_isSelected.setVisibility(View.INVISIBLE);
            item.m_Price.setText(data.getShortName());
            item.m_Price.setTextColor(mContext.getResources().getColor(R.color.white));

        }
        // Appending "" makes a null URL the text "null" rather than passing null on.
        ImageLoaderUtil.load(mContext, data.getUrl() + "", item.m_Icon, R.mipmap.btc);

        return convertView;
    }

}
