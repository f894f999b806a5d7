/*
 * Contract the news fragment uses to read the shared list and to start list loads and likes.
 */
package com.quarito.app.news.newslist;

import java.util.List;

public interface NewsPresenter {
    public List getNewsList();

    public void requestNewsList();

    public void requestNewZan(int id);

}
