/*
 * Binds the entries of one question thread to item_question_detail rows, with a ViewHolder kept as
 * each row's tag. Row 0 alone shows the title block with type, creation time and status; later
 * rows hide it and clear the time. Every row gets a type icon chosen by substring match on
 * getFtype_s(), plus its description. Its answer block is hidden while the status is 1.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.newadd.model.QuestionDetailModel;
import com.quarito.app.util.DateUtil;

import java.util.List;

public class QuestionDetailAdapter extends BaseAdapter {
    private Context context;
    private List<QuestionDetailModel> mList;
    private LayoutInflater inflater;
    private int mBankID ;
    public QuestionDetailAdapter(Context context, List<QuestionDetailModel> mList) {
        this.context = context;
        // Held by reference, so getCount, getItem and getView all read the caller's list.
        this.mList = mList;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return mList.size();
    }
    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hodler = null;
        // A recycled row reuses the ViewHolder from its tag; only a freshly inflated row is
        // searched with findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_question_detail, null);
            hodler = new ViewHolder();
            hodler.questiontype = convertView.findViewById(R.id.text_question_type);
            hodler.questionstatue = convertView.findViewById(R.id.question_statue);
            hodler.time = convertView.findViewById(R.id.text_createtime);
            hodler.questioncontent = convertView.findViewById(R.id.text_question_content);
            hodler.answer = convertView.findViewById(R.id.text_answer_content);
            hodler.mTitleLay = convertView.findViewById(R.id.question__title_lay);
            hodler.mAnswerLay = convertView.findViewById(R.id.answer_lay);
            hodler.mQuestionLay = convertView.findViewById(R.id.question_lay);
            hodler.questiontypeimg = convertView.findViewById(R.id.qa_type_img);
            hodler.questiontstatueimg = convertView.findViewById(R.id.qa_statue_img);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHolder) convertView.getTag();
        }
        QuestionDetailModel detail = mList.get(position);
        // Only position 0 shows the title block and sets type, time and status. Status 1 shows the
        // unhandled text, colour and icon, and any other value shows the handled ones.
        if (position == 0){
            hodler.mTitleLay.setVisibility(View.VISIBLE);
            hodler.questiontype.setText(detail.getFtype_s());
            hodler.time.setText(DateUtil.stampToDate(mList.get(position).getFcreateTime()));
            if (detail.getFstatus() == 1){
                hodler.questionstatue.setText(context.getResources().getString(R.string.text_question_nodeal));
                hodler.questionstatue.setTextColor(context.getResources().getColor(R.color.new_text_black));
                hodler.questiontstatueimg.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_question_nodeal));
            }else{
                hodler.questionstatue.setText(context.getResources().getString(R.string.text_quesiton_deal));
                hodler.questionstatue.setTextColor(context.getResources().getColor(R.color.Main));
                hodler.questiontstatueimg.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_question_deal));
            }
        }else{
            // A recycled view may have been row 0 before, so the title block is hidden and the
            // time cleared here explicitly.
            hodler.mTitleLay.setVisibility(View.GONE);
            hodler.time.setText("");
        }

        // The substrings are tried in the order written and the first match wins. A type
        // containing both the first and second string gets the first icon, and a type containing
        // none of the three gets the fallback icon. The type must be non-null because contains is
        // called on it.
        String type = mList.get(position).getFtype_s();
        if (type.contains("绑定")){
            hodler.questiontypeimg.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_question_bd));
        }else if (type.contains("充值")){
            hodler.questiontypeimg.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_question_cz));
        }else if (type.contains("业务")){
            hodler.questiontypeimg.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_question_yw));
        }else {
            hodler.questiontypeimg.setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.icon_question_other));
        }
        hodler.questioncontent.setText(detail.getFdesc());
        // The answer block uses the same status test as the title: status 1 hides it, and any
        // other value shows it.
        if (detail.getFstatus() == 1){
            hodler.mAnswerLay.setVisibility(View.GONE);
        }else{
            hodler.mAnswerLay.setVisibility(View.VISIBLE);
            if (detail.getFanswer() != null){
                hodler.answer.setText(""+detail.getFanswer());
            }
        }
        return convertView;
    }

    /**
     * Caches the ten views found for one row, so that a rebind only sets text, visibility and
     * icons.
     */
    class ViewHolder{
        TextView questiontype ;
        TextView questionstatue ;
        TextView time ;
        TextView questioncontent ;
        TextView answer ;
        LinearLayout mTitleLay;
        LinearLayout mAnswerLay;
        RelativeLayout mQuestionLay;
        ImageView questiontypeimg;
        ImageView questiontstatueimg;
    }
}
