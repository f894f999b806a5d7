/*
 * Lists search results as RecyclerView rows, each showing a coin name and a star icon for its
 * favorite state. Tapping a row reports the position, the trade id as text and the coin name to
 * the registered searchItemClickListener. Tapping the star posts a toggle request to
 * "/app/v2/coin/addself". On success, the adapter flips the item's isSelf flag in the list it
 * shares with the caller and redraws every row. The list is held by reference, so changes made
 * here and by the caller affect the same objects.
 */
package com.quarito.app.newadd.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.http.XRequest;
import com.quarito.app.http.XRequestListener;
import com.quarito.app.newadd.model.Index_Market;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.util.login.LoginUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class SearchTransactionAdapter extends RecyclerView.Adapter<SearchTransactionAdapter.SearchViewHolder> {
    private Context mContext;
    private ArrayList<Index_Market> mList;
    public SearchTransactionAdapter(Context mContext, ArrayList<Index_Market> mList) {
      this.mContext=mContext;
      this.mList=mList;
    }

    @Override
    public SearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_transaction,parent,false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchViewHolder holder, @SuppressLint("RecyclerView") final int position) {
          // Both click listeners are set again on every bind, so each click uses the item and
          // position from the latest bind of that row.
          Index_Market item=mList.get(position);
          holder.tv_name.setText(item.getCoin_name());
          holder.itemView.setOnClickListener(new View.OnClickListener(){

              @Override
              public void onClick(View v) {
                  // The row click is dropped when no listener has been registered.
                  if (searchItemClickListener!=null){
                      searchItemClickListener.onItemClick(position,item.getTradeId()+"",item.getCoin_name());
                  }

              }
          });

          // An isSelf of 0 shows the empty star, and any other value shows the filled star. The
          // icon is set on every bind so a recycled row never keeps the previous item's star.
          if (item.getIsSelf()==0){
              holder.iv_collect.setImageResource(R.mipmap.start_un_icon);
          }else {
              holder.iv_collect.setImageResource(R.mipmap.start_icon);
          }
          holder.iv_collect.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  // Passes the flag as it was at bind time, so addSelf knows which way to toggle.
                  addSelf(position,item.getTradeId(),item.getIsSelf());
              }
          });
    }


    /**
     * Builds the parameters in a key-ordered TreeMap holding tradeid and type. A current flag of 1
     * sends type 1 and any other value sends type 0, so the server receives the state being left,
     * not the state wanted.
     */
    private void addSelf(int position,int tradeId,int self){
        SortedMap<String,String> sortedMap=new TreeMap<>();
        sortedMap.put("tradeid",tradeId+"");
        if (self==1){
            sortedMap.put("type","1");
        }else {
            sortedMap.put("type","0");
        }
        XRequest.requestApiPost("/app/v2/coin/addself", sortedMap, new XRequestListener() {
            @Override
            public void onSuccess(Map<String, Object> result) {
                // Success inverts the flag: 1 becomes 0 and anything else becomes 1. The whole
                // list is then redrawn so the star updates. The index used is the one captured at
                // bind time, so the list should keep its order while the request runs.
                if (self==1){
                    ToastUtil.show(mContext,"取消收藏成功");
                    mList.get(position).setIsSelf(0);
                    notifyDataSetChanged();
                }else {
                    ToastUtil.show(mContext,"收藏成功");
                    mList.get(position).setIsSelf(1);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String failedDesc) {
                // On failure the server's description is shown and the flag stays as it was.
                ToastUtil.show(mContext,failedDesc);
            }

            @Override
            public void needLogin() {
                // When the server asks for a login, the login screen is opened for a result with
                // this request code.
                LoginUtil.goLoginActivityForResult(mContext, 0x2715);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class SearchViewHolder extends RecyclerView.ViewHolder{
           private TextView tv_name;
           private ImageView iv_collect;
            public SearchViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_name=itemView.findViewById(R.id.tv_name);
                iv_collect=itemView.findViewById(R.id.iv_collect);
            }
    }

    private searchItemClickListener searchItemClickListener;

    public void setSearchItemClickListener(SearchTransactionAdapter.searchItemClickListener searchItemClickListener) {
        this.searchItemClickListener = searchItemClickListener;
    }

    /**
     * Callback for row taps. marketId carries the trade id converted to text.
     */
    public interface searchItemClickListener{
        void onItemClick(int position,String marketId,String name);
        void onCollectListen(int positon, ImageView iv_collect);
    }
}
