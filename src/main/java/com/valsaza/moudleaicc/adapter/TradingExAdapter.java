/*
 * Feeds an ExpandableListView with string group titles and, for each group, a list of string child
 * titles. setss swaps in both lists and does not notify the list; children of group i are
 * childStringss.get(i), so the two lists must match by index. getGroupView stores each group's
 * arrow ImageView in mIndicators by position, and setIndicatorState switches that arrow between
 * the up and down icons.
 */
package com.valsaza.moudleaicc.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsaza.moudleaicc.R;

import java.util.ArrayList;
import java.util.List;

public class TradingExAdapter extends BaseExpandableListAdapter {

    /**
     * Filled only in getGroupView, so it has an arrow only for group positions that have been
     * drawn.
     */
    private SparseArray<ImageView> mIndicators = new SparseArray<>();
    List<String> groupStringss = new ArrayList<>();
    List<List<String>> childStringss = new ArrayList<>();

    /**
     * Needs getGroupView to have stored an arrow for groupPosition first, because the lookup
     * result is used directly.
     */
    public void setIndicatorState(int groupPosition, boolean isExpanded) {
        if (isExpanded) {
            mIndicators.get(groupPosition).setImageResource(R.mipmap.icon_trading_up);
        } else {
            mIndicators.get(groupPosition).setImageResource(R.mipmap.icon_trading_down);
        }
    }

    @Override
    public int getGroupCount() {  // 获取父菜单数量
        return groupStringss.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {  // 获取某个父item下子item数量
        return childStringss.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {  // 获取某个父item
        return groupStringss.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {  // 获取某个父item下的某个子item
        return childStringss.get(groupPosition).get(childPosition);
    }

    /**
     * Group ids are group positions and child ids are child positions, so a child id is unique
     * only inside its group.
     */
    @Override
    public long getGroupId(int groupPosition) {  // 获取某个父item的 id
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {  // 获取某个子item的id
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {  // item的id是否稳定不变
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {  // 加载父item布局
        GroupViewHolder holder;
        // A new row is inflated and its views cached in a holder in its tag; a recycled
        // convertView gets that holder back.
        if (convertView == null) {
            convertView = LayoutInflater. from(parent.getContext()).inflate(R.layout.item_trading_expand_group, parent, false);
            holder = new GroupViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.tv_group_title);
            holder.ivIndicator = convertView.findViewById(R.id.iv_group_indicator);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // 设置相应的数据
        holder.tvTitle.setText(groupStringss.get(groupPosition));
        // Storing the arrow before setIndicatorState lets that call find it, and the icon is set
        // on every bind because a recycled row may still show another group's state.
        mIndicators.put(groupPosition, holder.ivIndicator);
        setIndicatorState(groupPosition, isExpanded);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {  // 加载子item布局
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater. from(parent.getContext()).inflate(R.layout.item_trading_expand_child, parent, false);
            holder = new ChildViewHolder();
            holder.tvTitle = convertView.findViewById(R.id.tv_child_title);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Uses the same index pair as getChild, so childStringss needs an entry for each group
        // position.
        holder.tvTitle.setText(childStringss.get(groupPosition).get(childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {  // 可以加入监听事件
        return true;
    }

    /**
     * setss 方法是拿相关集合set到 适配器来
     */
    public void setss(List<String> groupStringss, List<List<String>> childStringss){
        this.groupStringss=groupStringss;
        this.childStringss=childStringss;
    }


    static class GroupViewHolder {
        TextView tvTitle;
        ImageView ivIndicator;
    }
    static class ChildViewHolder {
        TextView tvTitle;
    }
}
