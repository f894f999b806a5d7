/*
 * Binds a list of PropertyInfo asset entries to list rows, one item_new_proper row per entry, with
 * the row's views cached in a ViewHolder stored as its tag. Each bind fills the icon, the account
 * name and three four-decimal amounts, then replaces the charge and cash click listeners so that a
 * recycled row acts on the entry it now shows. Charge and cash each split on the "CNY" short name:
 * that row opens a screen with no extras, and other rows open a coin screen that receives name,
 * short name and id. Cash additionally requires withdrawal to be allowed, a Google or phone
 * binding, and real-name validation equal to 1.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.newadd.activity.ChargeWebActivity;
import com.quarito.app.newadd.activity.NewCoinCashActivity;
import com.quarito.app.newadd.activity.NewCoinChargeActivity;
import com.quarito.app.newadd.activity.NewRmbCashActivity;
import com.quarito.app.rlfr.UserInfoModel;
import com.quarito.app.util.ClickUtil;
import com.quarito.app.util.ImageLoaderUtil;
import com.quarito.app.util.ToastUtil;
import com.quarito.app.wallet.model.PropertyInfo;

import java.util.List;

public class ProperFragmentAdapter extends BaseAdapter {

    private Context context;
    protected LayoutInflater mInflater;
    /**
     * Held by reference rather than copied, so getCount, getItem and getView all read the caller's
     * own list.
     */
    private List<PropertyInfo> propertyInfo;
    /**
     * Shared by both listeners of every row and overwritten on each click that starts an activity;
     * nothing reads it between clicks.
     */
    private Intent mIntent = null;

    public ProperFragmentAdapter(Context context,List<PropertyInfo> propertyInfo) {
        this.propertyInfo = propertyInfo;
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return propertyInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return propertyInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hodler = null;
        // A row is inflated only when no recycled view is offered, and its views go into the tag
        // so that later binds skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_new_proper, null);
            hodler = new ViewHolder();
            hodler.imglogo = convertView.findViewById(R.id.coin_trade_item_icon);
            hodler.coinname = convertView.findViewById(R.id.coin_trade_item_name);
            hodler.charge = convertView.findViewById(R.id.item_proper_charge);
            hodler.cash = convertView.findViewById(R.id.item_proper_cash);
            hodler.totalassts = convertView.findViewById(R.id.proper_total_assest);
            hodler.frozenmassts = convertView.findViewById(R.id.proper_frozen_assest);
            hodler.brrow = convertView.findViewById(R.id.proper_brrow_assest);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();
        }

        PropertyInfo info = propertyInfo.get(position);
        // The "CNY" row uses a bundled icon. Every other row loads getFlogo() through
        // ImageLoaderUtil, with R.mipmap.btc passed along as the default resource. Both branches
        // format the amounts the same way.
        if (info.getM_shortname().equals("CNY")){
            hodler.imglogo.setBackgroundResource(R.mipmap.icon_proper_cny);
            // %.4f keeps four decimals, so a frozen amount of 1.5 shows as 1.5000.
            hodler.frozenmassts.setText("" + String.format("%.4f",info.getM_frozen()));
            hodler.totalassts.setText("" + String.format("%.4f",info.getM_total()));
            // The third amount is frozen plus total, so 1.5 and 2.25 show as 3.7500.
            hodler.brrow.setText("" + String.format("%.4f",info.getM_frozen()+info.getM_total()));
        }else {
            ImageLoaderUtil.load(context,"" + info.getFlogo(),hodler.imglogo,R.mipmap.btc);
            hodler.frozenmassts.setText("" + String.format("%.4f",info.getM_frozen()));
            hodler.totalassts.setText("" + String.format("%.4f",info.getM_total()));
            hodler.brrow.setText("" + String.format("%.4f",info.getM_frozen()+info.getM_total()));
        }
        hodler.coinname.setText(info.getM_name()+"账户");

        // Listeners are set again on every bind and capture this call's info, so the click acts on
        // the entry currently displayed, not on the row's earlier one.
        hodler.charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click for which ClickUtil.isFastClick() returns true does nothing.
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // Entries that do not allow recharge only show a toast. The "CNY" row opens
                // ChargeWebActivity with no extras, and any other coin opens NewCoinChargeActivity
                // with its name, short name and id.
                if (info.isrecharge()) {
                    if (info.getM_shortname().equals("CNY")) {
                        mIntent = new Intent(context, ChargeWebActivity.class);
                        context.startActivity(mIntent);
                    } else {
                        mIntent = new Intent(context, NewCoinChargeActivity.class);
                        mIntent.putExtra("name", info.getM_name());
                        mIntent.putExtra("shortname", info.getM_shortname());
                        mIntent.putExtra("id", info.getM_id());
                        context.startActivity(mIntent);
                    }
                }else {
                    ToastUtil.show(context,"该币种暂时无法充值!");
                }
            }
        });
        // Both binding flags are read once per bind and captured by the cash listener, while
        // real-name validation is read again at click time. A later flag change is therefore seen
        // only after the row is bound again.
        int mIsBindGooGle = UserInfoModel.getInstance().getM_userInfo().getM_googlebind();
        int mIsBindPhone = UserInfoModel.getInstance().getM_userInfo().getM_telvalidate();
        hodler.cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (info.iswithdraw()) {
                    if (info.getM_shortname().equals("CNY")) {
                        // The check stops the user only when both flags are 0. Either flag being
                        // nonzero moves on to the real-name check, which must equal 1.
                        if (mIsBindGooGle == 0 && mIsBindPhone == 0) {
                            ToastUtil.show(context, context.getResources().getString(R.string
                                    .text_user_safe_remind));
                        } else {
                            if (UserInfoModel.getInstance().getM_userInfo().getM_realvalidate() == 1) {
                                mIntent = new Intent(context, NewRmbCashActivity.class);
                                context.startActivity(mIntent);
                            } else {
                                ToastUtil.show(context, context.getResources().getString(R.string.text_real_name_rz));
                            }
                        }
                    } else {
                        if (mIsBindGooGle == 0 && mIsBindPhone == 0) {
                            ToastUtil.show(context, context.getResources().getString(R.string
                                    .text_user_safe_remind));
                        } else {
                            if (UserInfoModel.getInstance().getM_userInfo().getM_realvalidate() == 1) {
                                mIntent = new Intent(context, NewCoinCashActivity.class);
                                mIntent.putExtra("name", info.getM_name());
                                mIntent.putExtra("shortname", info.getM_shortname());
                                mIntent.putExtra("id", info.getM_id());
                                context.startActivity(mIntent);
                            } else {
                                ToastUtil.show(context, context.getResources().getString(R.string.text_real_name_rz));
                            }
                        }
                    }
                }else {
                    ToastUtil.show(context,"该币种暂时无法提现!");
                }
            }
        });

        return convertView;
    }

    class ViewHolder{
        private ImageView imglogo;
        private TextView coinname;
        private TextView charge;
        private TextView cash;
        private TextView totalassts;
        private TextView frozenmassts;
        private TextView brrow;
    }
}
