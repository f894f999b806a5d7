/*
 * Process-wide holder for the single news list that the presenter fills and the adapter shows. It
 * is created lazily on first use. The update methods change the first entry whose id matches, in
 * place, and do nothing when no entry matches.
 */
package com.quarito.app.news.newslist;

import com.quarito.app.news.entry.NewsInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsStorage {
    private static NewsStorage m_instance;
    private List m_list = new ArrayList<NewsInfo>();

    public static NewsStorage getInstance() {
        if (m_instance == null) {
            m_instance = new NewsStorage();
        }

        synchronized (m_instance) {
            return m_instance;
        }
    }
    private NewsStorage() {
    }

    public void reset() {
        // Clearing keeps the same list object, so the adapter's reference stays current.
        m_list.clear();
    }

    public List getM_list() {
        return m_list;
    }

    public void setM_list(List m_list) {
        // Replacing the list leaves anyone holding the old reference, such as the adapter, on the
        // old list.
        this.m_list = m_list;
    }

    public void updateClick(int id, boolean isZan) {
        for(NewsInfo dt : (List<NewsInfo>)getM_list()) {
            if(id == dt.getM_id()) {
                dt.setM_isClick(isZan);
                break;
            }
        }
    }

    public void updateZan(int id, boolean isZan) {
        for(NewsInfo dt : (List<NewsInfo>)getM_list()) {
            if(id == dt.getM_id()) {
                dt.setM_isZan(isZan);
                break;
            }
        }
    }

    public void updateLikeOne(int id) {
        for(NewsInfo dt : (List<NewsInfo>)getM_list()) {
            if(id == dt.getM_id()) {
                // Adds exactly one like locally, so 5 becomes 6, without asking the server for the
                // new total.
                dt.setM_like(dt.getM_like()+1);
                break;
            }
        }
    }
}
