/*
 * Shows author filter entries in a RecyclerView, giving each row two alternative layouts: one for
 * a normal author and one for a selected author. SearchFileModule's singleton decides which layout
 * is visible by checking the entry's senderName at bind time. A click on each layout goes to its
 * own listener with the sender name and sender. The adapter owns its list and fills it by copying
 * from setItemData.
 */
package com.melvenix.android.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.domain.FileFilterAuthorInfo;
import com.melvenix.android.domain.SearchFileModule;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

public class FileFilterAuthorAdapter extends RecyclerView.Adapter<FileFilterAuthorAdapter.ItemViewHolder> {

    /**
     * Final and owned by the adapter; setItemData copies into it, so later changes to the caller's
     * list do not reach the rows.
     */
    private final List<FileFilterAuthorInfo> mAutorInfos = new ArrayList<>();

    private IFileFilterAuthorItemListener mOnNormalItemClickListener = null;

    private IFileFilterAuthorItemListener mOnSelectItemClickListener = null;


    /**
     * A null argument is ignored and the current rows stay; an empty list clears every row.
     */
    public void setItemData(List<FileFilterAuthorInfo> autorInfos) {
        if (autorInfos!=null){
            mAutorInfos.clear();
            mAutorInfos.addAll(autorInfos);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, not a copy; edits made through it are not redrawn until a
     * notify call.
     */
    public List<FileFilterAuthorInfo> getItemData(){
        return mAutorInfos;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_search_file_filter_autor_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {
        // Binds nothing when position is outside the current list, leaving the recycled row's
        // previous content and listeners in place.
        if (holder != null && mAutorInfos.size()>0 && mAutorInfos.size() > position) {
            holder.tvFilterNameNormal.setText(mAutorInfos.get(position).senderName);
            holder.tvFilterNameSelect.setText(mAutorInfos.get(position).senderName);

           // Selection state is held outside the adapter and matched by senderName, so two entries
           // with the same name show the same state; a change there shows only after the row is
           // rebound.
           if (SearchFileModule.getInstance().checkIsAuthorNameSelect(mAutorInfos.get(position).senderName)){
               holder.rlFilterItemSelect.setVisibility(View.VISIBLE);
               holder.rlFilterItemNormal.setVisibility(View.GONE);
           }else {
               holder.rlFilterItemNormal.setVisibility(View.VISIBLE);
               holder.rlFilterItemSelect.setVisibility(View.GONE);
           }

           // Both listeners are replaced on every bind and read the entry by the captured position
           // when clicked, so they follow the list contents at click time.
           holder.rlFilterItemNormal.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if (mOnNormalItemClickListener!=null){
                       // A null listener makes the click do nothing; otherwise it passes
                       // senderName first and sender second, which the interface names authorEid.
                       mOnNormalItemClickListener.onItemClick(mAutorInfos.get(position).senderName,mAutorInfos.get(position).sender);
                   }
               }
           });
           holder.rlFilterItemSelect.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   if (mOnSelectItemClickListener!=null){
                       mOnSelectItemClickListener.onItemClick(mAutorInfos.get(position).senderName,mAutorInfos.get(position).sender);
                   }

               }
           });

        }
    }


    /**
     * Receives clicks on rows currently shown in the normal, unselected layout.
     */
    public void setOnNormalItemClickListener(IFileFilterAuthorItemListener listener){
        this.mOnNormalItemClickListener = listener;
    }

    /**
     * Receives clicks on rows currently shown in the selected layout.
     */
    public void setOnSelectItemClickListener(IFileFilterAuthorItemListener mOnSelectItemClickListener) {
        this.mOnSelectItemClickListener = mOnSelectItemClickListener;
    }

    @Override
    public int getItemCount() {
        return mAutorInfos.size();
    }


    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFilterNameNormal = null;
        public TextView tvFilterNameSelect = null;
        public RelativeLayout rlFilterItemNormal = null;
        public RelativeLayout rlFilterItemSelect = null;
        public RelativeLayout rlFileFilterItem = null;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rlFileFilterItem = (RelativeLayout) itemView.findViewById(R.id.rl_search_file_filter_item);
            tvFilterNameNormal = (TextView)itemView.findViewById(R.id.tv_filter_name_normal);
            tvFilterNameSelect = (TextView)itemView.findViewById(R.id.tv_filter_name_select);
            rlFilterItemNormal = (RelativeLayout)itemView.findViewById(R.id.tv_filter_item_normal);
            rlFilterItemSelect = (RelativeLayout)itemView.findViewById(R.id.tv_filter_item_select);

        }
    }

    public interface IFileFilterAuthorItemListener{
        public void onItemClick(String authorName, String authorEid);
    }
}
