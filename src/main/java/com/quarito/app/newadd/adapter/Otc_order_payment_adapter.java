/*
 * Lists the payment methods attached to an OTC order, one row per Otc_Payment. Each row shows the
 * holder's name and account, and Fpayid decides which method icon and details appear. A bank card
 * row shows the bank and branch text. A WeChat or Alipay row shows a QR code image fetched by
 * Picasso. Tapping that QR image opens showDialog, which displays the same image full screen until
 * it is tapped again.
 */
package com.quarito.app.newadd.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarito.app.R;
import com.quarito.app.newadd.model.Otc_Payment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Otc_order_payment_adapter extends RecyclerView.Adapter<Otc_order_payment_adapter.ItemViewHolder> {


    private int num = 10;

    private ArrayList<Otc_Payment> otc_payments;
    private Context context;
    ItemOnClickLisener itemOnClickLisener;

    public Otc_order_payment_adapter(int num, Context context) {
        this.num = num;
        this.context = context;
    }

    /**
     * Only this constructor sets the list that binding and getItemCount read. The int constructor
     * leaves it null.
     */
    public Otc_order_payment_adapter(ArrayList<Otc_Payment> otc_payments, Context context) {
        this.otc_payments = otc_payments;
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_payment_item,parent,false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        final Otc_Payment otc_payment = otc_payments.get(position);
        // Joins the payee name and account number with a single space.
        holder.otc_payment_account.setText(otc_payment.getName()+" "+otc_payment.getAccount());


        // Fpayid picks the method: 0 bank card, 1 WeChat, 2 Alipay. Every method's views are hidden
        // first, as a recycled row still shows those of the payment it held before.
        holder.otc_payment_bank.setVisibility(View.GONE);
        holder.otc_payment_wechat.setVisibility(View.GONE);
        holder.otc_payment_ali.setVisibility(View.GONE);
        holder.otc_bank_line.setVisibility(View.GONE);
        holder.payment_qrcode.setVisibility(View.GONE);
        // For a bank card, the detail text is bank name, a slash, then branch info. For example, a
        // bank "B" with branch "Main" shows "B/Main".
        if (otc_payment.getFpayid()==0){//支付方式为银行卡
            holder.otc_payment_bank.setVisibility(View.VISIBLE);
            holder.otc_bank_line.setVisibility(View.VISIBLE);
            holder.otc_payment_text.setText(context.getResources().getString(R.string.text_otc_payment_bank));
            holder.otc_bank_detail.setText(otc_payment.getFbankname()+"/"+otc_payment.getFbranchinfo());
        }

        // The three checks are separate ifs, but Fpayid holds one value, so at most one branch
        // runs per row.
        if (otc_payment.getFpayid()==1){//支付方式为微信
            holder.otc_payment_wechat.setVisibility(View.VISIBLE);
            holder.payment_qrcode.setVisibility(View.VISIBLE);
            Picasso.with(context).load(otc_payment.getFqrcodeaddress()).into(holder.payment_qrcode);
            holder.otc_payment_text.setText(context.getResources().getString(R.string.text_otc_payment_wechat));
        }
        if (otc_payment.getFpayid()==2){//支付方式为支付宝
            holder.otc_payment_ali.setVisibility(View.VISIBLE);
            holder.payment_qrcode.setVisibility(View.VISIBLE);
            // Picasso loads the QR image from the payment's address into the row's image view, as
            // in the WeChat branch.
            Picasso.with(context).load(otc_payment.getFqrcodeaddress()).into(holder.payment_qrcode);
            holder.otc_payment_text.setText(context.getResources().getString(R.string.text_otc_payment_ali));
        }


        // The listener is set on every row, but a view left GONE gets no touches, so only WeChat
        // and Alipay rows can open the dialog.
        holder.payment_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(otc_payment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return otc_payments.size();
    }


    /**
     * Builds a full-screen, title-less dialog around a fresh ImageView that fills it. It loads the
     * same QR address as the row, so the enlarged image needs no data beyond the Otc_Payment.
     */
    private void showDialog(Otc_Payment otc_payment) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // Picasso fetches the QR code image off the main thread, as for the row's own image.
        Picasso.with(context).load(otc_payment.getFqrcodeaddress()).into(imageView);
        // The content view is set before show so the dialog appears with the image view already in
        // place.
        dialog.setContentView(imageView);
        dialog.show();
        // Tapping the enlarged image is the way this method gives to close the dialog.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Holds one row's icons, texts, QR image and bank detail container, found once per inflated
     * row.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{


        //订单相关
        ImageView otc_payment_bank,otc_payment_ali,otc_payment_wechat,payment_qrcode;
        TextView otc_payment_text,otc_payment_account, otc_bank_detail;
        LinearLayout otc_bank_line;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            otc_payment_bank = itemView.findViewById(R.id.otc_payment_bank);
            otc_payment_ali = itemView.findViewById(R.id.otc_payment_ali);
            otc_payment_wechat = itemView.findViewById(R.id.otc_payment_wechat);

            otc_payment_text = itemView.findViewById(R.id.otc_payment_text);
            otc_payment_account = itemView.findViewById(R.id.otc_payment_account);

            payment_qrcode = itemView.findViewById(R.id.payment_qrcode);

            otc_bank_detail = itemView.findViewById(R.id.otc_bank_detail);
            otc_bank_line = itemView.findViewById(R.id.otc_bank_line);


        }
    }


    /**
     * Declares a callback with an id and a position. The only taps handled here are the QR taps in
     * onBindViewHolder.
     */
    public interface ItemOnClickLisener {
        void Onclick(String id,int position);
    }
}
