/*
 * Shows filter labels in a RecyclerView: at most the first ten labels, plus an eleventh "more" row
 * when the list holds more than ten. Each label row appears in either a selected or a normal
 * layout. The choice comes from asking the SearchFileModule singleton whether that label's name is
 * selected. Taps on either layout go to FilterLabelClickListener, which is told whether the tapped
 * row was the "more" row and which layout was tapped. setDetailList only swaps the reference and
 * does not notify the view of the change.
 */
package com.melvenix.android.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenix.android.domain.SearchFileModule;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.LabelDetail;

import java.util.List;

public class ContantsLabelAdapter extends RecyclerView.Adapter<ContantsLabelAdapter.LabelViewHolder> {
    private List<LabelDetail> detailList;
    private FilterLabelClickListener clickListener;

    public interface FilterLabelClickListener {
        void onItemClick(String labelName, String labelId, boolean isMore, boolean isNormal);
    }

    public void setClickListener(FilterLabelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDetailList(List<LabelDetail> detailList) {
        this.detailList = detailList;
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.act_search_file_filter_autor_item, viewGroup, false);
        LabelViewHolder viewHolder = new LabelViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final LabelViewHolder holder, final int i) {
        // Rows 0 to 9 hold labels. Row 10 exists only when getItemCount returns 11, and it always
        // shows the normal layout with the more_label text.
        if (i < 10) {
            final LabelDetail labelDetail = detailList.get(i);
            holder.nameNormalTv.setText(labelDetail.getName());
            holder.nameSelectTv.setText(labelDetail.getName());
            if (SearchFileModule.getInstance().checkIsLabelSelect(labelDetail.getName())) {
                holder.rlSelectLayout.setVisibility(View.VISIBLE);
                holder.rlNormalLayout.setVisibility(View.GONE);
            } else {
                holder.rlSelectLayout.setVisibility(View.GONE);
                holder.rlNormalLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.rlSelectLayout.setVisibility(View.GONE);
            holder.rlNormalLayout.setVisibility(View.VISIBLE);
            holder.nameNormalTv.setText(R.string.more_label);
        }
        // Both click handlers send the name and id at the bound index when the list has one, and
        // empty strings otherwise; isMore is true only for index 10. With 15 labels, tapping row
        // 10 sends the eleventh label's name and id with isMore true.
        holder.rlSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    String labelName = "";
                    String tagId = "";
                    if (i < detailList.size()) {
                        labelName = detailList.get(i).getName();
                        tagId = detailList.get(i).getId();
                    }
                    clickListener.onItemClick(labelName, tagId, i >= 10, false);
                }
            }
        });

        // Same as the handler above, but reports isNormal true, telling the listener the tapped
        // row was showing as unselected.
        holder.rlNormalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    String labelName = "";
                    String tagId = "";
                    if (i < detailList.size()) {
                        labelName = detailList.get(i).getName();
                        tagId = detailList.get(i).getId();
                    }
                    clickListener.onItemClick(labelName, tagId, i >= 10, true);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Caps the count: 0 for a null list, the list size up to 10, and 11 for anything larger.
        // For example, 4 labels give 4 rows and 25 labels give 11.
        return detailList == null ? 0 : (detailList.size() <= 10 ? detailList.size() : 11);
    }

    public static class LabelViewHolder extends RecyclerView.ViewHolder {

        private final View rlNormalLayout;
        private final TextView nameNormalTv;
        private final View rlSelectLayout;
        private final TextView nameSelectTv;

        public LabelViewHolder(View itemView) {
            super(itemView);
            rlNormalLayout = itemView.findViewById(R.id.tv_filter_item_normal);
            nameNormalTv = (TextView) itemView.findViewById(R.id.tv_filter_name_normal);
            rlSelectLayout = itemView.findViewById(R.id.tv_filter_item_select);
            nameSelectTv = (TextView) itemView.findViewById(R.id.tv_filter_name_select);
        }
    }
}
