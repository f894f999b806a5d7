/*
 * Binds a list of NewsInfo items to the news list rows, reusing recycled rows through a holder
 * kept in the view tag. Each row shows image, title, date, like count and keyword, and its like
 * button and count share one click handler. That handler requests a like through the static
 * NewsFragment instance's presenter and calls NewsStorage.updateClick with false. When a bound
 * item has its click flag set, the flag is cleared through NewsStorage and the button plays a
 * short enlarge animation. The item's like state then decides whether the like controls are
 * enabled and which icon they show.
 */
package com.quarito.app.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarito.app.R;
import com.quarito.app.base.BaseMyAdapter;
import com.quarito.app.news.entry.NewsInfo;
import com.quarito.app.news.newslist.NewsFragment;
import com.quarito.app.news.newslist.NewsStorage;
import com.quarito.app.util.ImageLoaderUtil;

import java.util.List;

/**
 * Description : News Adapter
 *
 */
public class NewsAdapter extends BaseMyAdapter<NewsInfo> {

    public NewsAdapter(Context context, List<NewsInfo> list){
        super(context,list);
    }

    @Override
    public long getItemId(int position) {
        NewsInfo info = getItem(position);
        // Stable row ids come from the news item's own id rather than its position.
        return info.getM_id();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        NewsCellView cellView;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and cached in a NewsCellView.
        if(convertView == null) {
            // Inflating with a null parent means the layout root's own layout parameters are
            // dropped.
            view = mInflater.inflate(R.layout.item_news, null);
            cellView = new NewsCellView();
            cellView.m_title = (TextView) view.findViewById(R.id.home_fragment_adcell_title);
            cellView.m_titleImg = (ImageView) view.findViewById(R.id.home_fragment_adcell_pic);
            cellView.m_date = (TextView) view.findViewById(R.id.home_fragment_adcell_time);
            cellView.m_btnZan = (ImageButton) view.findViewById(R.id.home_fragment_adcell_zan);
            cellView.m_zanCount = (TextView) view.findViewById(R.id.home_fragment_adcell_zan_num);
            cellView.m_des = (TextView) view.findViewById(R.id.home_fragment_adcell_des);
            view.setTag(cellView);
        } else {
            view = convertView;
            cellView = (NewsCellView) view.getTag();
        }
        // Declared final so the click listener below can capture the item bound at this position.
        final NewsInfo info = getItem(position);
        ImageLoaderUtil.load(mContext,info.getM_titleImg(),cellView.m_titleImg,R.mipmap.icon_news_default_list);
        cellView.m_title.setText(info.getM_title());
        cellView.m_date.setText(info.getM_date());
        cellView.setM_id(info.getM_id());
        // Formatting with %d uses the default locale, so digits may follow the device's locale.
        cellView.m_zanCount.setText(String.format("%d",info.getM_like()));
        cellView.m_des.setText(info.getM_keyword());
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when the item's click flag is not set.
                if(!info.isM_isClick()) {
                    NewsFragment.newsFragment.getNewsPresenter().requestNewZan(info.getM_id());
                    NewsStorage.getInstance().updateClick(info.getM_id(), false);
                }
            }
        };
        cellView.m_btnZan.setOnClickListener(listener);
        cellView.m_zanCount.setOnClickListener(listener);
        // The flag is cleared in storage as soon as the animation starts, so the animation is not
        // tied to later rebinds once storage is read again.
        if(info.isM_isClick()){
            NewsStorage.getInstance().updateClick(info.getM_id(),false);
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation;
            // Scales from 1.0 to 1.5 around the view's centre over 300 ms; with no fill-after set,
            // the button snaps back to normal size when it ends.
            scaleAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300);
            animationSet.addAnimation(scaleAnimation);
            cellView.m_btnZan.startAnimation(animationSet);
        }
        // Both branches set enabled state and icon explicitly because a recycled row may still
        // hold the previous item's state.
        if(info.isM_isZan()){
            cellView.m_btnZan.setEnabled(false);
            cellView.m_btnZan.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_z1));
            cellView.m_zanCount.setEnabled(false);
        }else{
            cellView.m_btnZan.setEnabled(true);
            cellView.m_btnZan.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.home_z2));
            cellView.m_zanCount.setEnabled(true);
        }
        return view;
    }

    /**
     * Holder cached in each row's tag so that getView skips the findViewById lookups on reuse.
     */
    public class NewsCellView{
        private TextView m_title;
        private ImageView m_titleImg;
        private TextView m_date;
        private int m_id;
        private ImageButton m_btnZan;
        private TextView m_zanCount;
        private TextView m_des;

        public int getM_id() {
            return m_id;
        }

        public void setM_id(int m_id) {
            this.m_id = m_id;
        }
    }
}
