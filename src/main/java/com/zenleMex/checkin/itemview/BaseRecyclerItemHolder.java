/*
 * Base for the RecyclerView item holders in this package: construction hands the item view to
 * findView, and the adapter later calls setViewResource with the full source list, the selected
 * sources and a position. ItemHolderInterface is a no-op callback class; subclasses override only
 * the parameter lookups and click events they need.
 */
package com.zenleMex.checkin.itemview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenleMex.checkin.itemsource.BaseRecyclerSource;

import java.util.List;

/**
 * RecyclerView ItemHolder 基类
 */
public abstract class BaseRecyclerItemHolder extends RecyclerView.ViewHolder {
    /**
     * RecyclerViewItem 的接口
     */
    public static abstract class ItemHolderInterface {
        /**
         * 设置参数
         */
        public void setParameter(String key, Object parameter) {}

        /**
         * Returns null unless overridden. Holders that cast the result, such as the voice
         * participant cell reading "creator" and "hostMode", need an override that supplies those
         * keys.
         */
        public Object getParameter(String key) {
            return null;
        }


        /**
         * item view点击事件
         */
        public void onItemViewClicked(View clickView, int pos) {
        }

        /**
         * item view长按事件
         */
        public void onItemViewLongClicked(View clickView, int pos) {
        }
    }

    /**
     * 构造时调用findView初始化子View
     */
    public BaseRecyclerItemHolder(View itemView) {
        // findView runs here, before the subclass constructor body, so subclass fields set in that
        // body are still unset while findView runs.
        super(itemView);
        findView(itemView);
    }

    /**
     * 查找子View
     *
     * @param convertView 所有viewHolder所对应的View
     */
    public abstract void findView(View convertView);


    /**
     * 用于设置给当前相关子View赋值
     * @param sourceList 所有View的资源列表
     * @param selectedSourceList view 列表中被选中View的资源对象
     * @param position listview的行号
     */
    public abstract void setViewResource(List<BaseRecyclerSource> sourceList, List<BaseRecyclerSource> selectedSourceList, int position);

}
