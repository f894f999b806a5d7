/*
 * Shows question records as item_question_record rows, building on BaseMyAdapter, which supplies
 * the mList, mContext and mInflater used here. Each bind sets the status text, colour and icon;
 * the type text and an icon picked by substring match; the creation time formatted by DateUtil;
 * and the description.
 */
package com.quarito.app.newadd.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseMyAdapter;
import com.quarito.app.newadd.model.QuestionRecordModel;
import com.quarito.app.util.DateUtil;

import java.util.List;

public class QuestionListAdapter extends BaseMyAdapter<QuestionRecordModel> {

    public QuestionListAdapter(Context context, List<QuestionRecordModel> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler hodler = null;
        // Views are looked up once per inflated row and kept in its tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_question_record, null);
            hodler = new ViewHodler();
            hodler.questionType = (TextView) convertView.findViewById(R.id.question_type);
            hodler.questionstatus = (TextView) convertView.findViewById(R.id.question_statues);
            hodler.createtime = (TextView) convertView.findViewById(R.id.question_createtime);
            hodler.questioncontent = (TextView) convertView.findViewById(R.id.question_content);
            hodler.questiontypeimg = (ImageView) convertView.findViewById(R.id.qa_type_img);
            hodler.questiontstatueimg = (ImageView) convertView.findViewById(R.id.qa_statue_img);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        // Only status 2 counts as handled here. A status of 0, 1 or any other value gets the
        // unhandled text, the new_edit_hint colour and the unhandled icon.
        if (mList.get(position).getFstatus() == 2){
            hodler.questionstatus.setText(mContext.getResources().getString(R.string.text_quesiton_deal));
            hodler.questionstatus.setTextColor(mContext.getResources().getColor(R.color.Main));
            hodler.questiontstatueimg.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.icon_question_deal));
        }else{
            hodler.questionstatus.setText(mContext.getResources().getString(R.string.text_question_nodeal));
            hodler.questionstatus.setTextColor(mContext.getResources().getColor(R.color.new_edit_hint));
            hodler.questiontstatueimg.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.icon_question_nodeal));
        }
        String type = mList.get(position).getFtype_s();
        hodler.questionType.setText(type);
        // The first matching substring decides the icon, in the order written, and a type matching
        // none gets the fallback icon. contains requires the type to be non-null.
        if (type.contains("绑定")){
            hodler.questiontypeimg.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.icon_question_bd));
        }else if (type.contains("充值")){
            hodler.questiontypeimg.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.icon_question_cz));
        }else if (type.contains("业务")){
            hodler.questiontypeimg.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.icon_question_yw));
        }else {
            hodler.questiontypeimg.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.icon_question_other));
        }

        hodler.createtime.setText(DateUtil.stampToDate(mList.get(position).getFcreateTime()));
        // Appending "" always hands setText a String, so a null description shows as the text
        // null.
        hodler.questioncontent.setText(mList.get(position).getFdesc()+"");
        return convertView;
    }

    private class ViewHodler{
        TextView questionType;
        TextView questionstatus;
        TextView createtime;
        TextView questioncontent;
        ImageView questiontypeimg;
        ImageView questiontstatueimg;
    }
}
