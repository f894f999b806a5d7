/*
 * Supplies rows for a vertical scrolling notice banner. Each row is inflated from
 * item_vertical_banner and shows a fixed notice icon and the notice's title. Tapping a row opens
 * NoticeDetailActivity for that notice. The list passed in goes to the base adapter and is also
 * kept in mDatas.
 */
package com.quarito.app.hallcoin.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.newadd.activity.NoticeDetailActivity;
import com.quarito.app.newadd.model.Notice_Model;
import com.taobao.library.BaseBannerAdapter;
import com.taobao.library.VerticalBannerView;

import java.util.ArrayList;
import java.util.List;

public class Vertical_banner_adapter extends BaseBannerAdapter<Notice_Model> {
  private List<Notice_Model> mDatas = new ArrayList<>();
  public Vertical_banner_adapter(List<Notice_Model> datas) {
    super(datas);
      this.mDatas = datas;
  }


  @Override
  public View getView(VerticalBannerView parent) {
    // With a null parent, the root element's layout attributes from the XML are not applied at
    // inflate time.
    View  view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vertical_banner, null);
    return view;
  }

  @Override
  public void setItem(View view, final Notice_Model vertical_model) {
    TextView tv_notice_content = view.findViewById(R.id.tv_notice_content);
    ImageView iv_notice_logo = view.findViewById(R.id.iv_logo);

    iv_notice_logo.setImageResource(R.mipmap.notice);

    tv_notice_content.setText(vertical_model.getFtitle());

    // The listener captures the vertical_model given to this setItem call, and each later bind
    // replaces it, so a tap opens the notice the row currently shows.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        //点击事件

          Intent intent = new Intent(view.getContext(), NoticeDetailActivity.class);
          // String concatenation turns getFid() into text, so the extra is a String and must be
          // read with getStringExtra.
          intent.putExtra("id",vertical_model.getFid()+"");
          view.getContext().startActivity(intent);


      }
    });

  }

}
