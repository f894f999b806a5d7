package com.gardatra.core.utils.lunbotext;

/**
 * A tap on the text a TextBannerView shows.
 */
public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
