/*
 * Shows each label as one row reading name(count) and forwards taps and long presses, with the row
 * position and label name, to a single listener set by the activity. The list is held by
 * reference, not copied, so when the activity edits it, as on delete, it must call
 * notifyDataSetChanged itself.
 */
package com.dornemex.eas.eclite.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.LabelDetail;

import java.util.List;

public class ColleagueLabelAdapter extends RecyclerView.Adapter<ColleagueLabelAdapter.LabelViewHolder> {
    /**
     * Null until setLabelDetailList is called; getItemCount treats null as zero rows.
     */
    private List<LabelDetail> labelDetailList;
    private OnLabelItemClickListener itemClickListener;

    public void setItemClickListener(OnLabelItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLabelDetailList(List<LabelDetail> labelDetailList) {
        this.labelDetailList = labelDetailList;
    }

    public List<LabelDetail> getLabelDetailList() {
        return labelDetailList;
    }

    public static class LabelViewHolder extends RecyclerView.ViewHolder {
        private final TextView labelNameTv;

        public LabelViewHolder(View itemView) {
            super(itemView);
            labelNameTv = (TextView) itemView.findViewById(R.id.tv_label_name);
        }
    }

    @Override
    public LabelViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_label_item, viewGroup, false);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LabelViewHolder labelViewHolder, final int position) {
        // A label named Team with count 5 shows as Team(5); the position captured here is what the
        // listener later uses to index the same list.
        final LabelDetail labelDetail = labelDetailList.get(position);
        labelViewHolder.labelNameTv.setText(labelDetail.getName() + '(' + labelDetail.getCount() + ')');
        labelViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener taps do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, labelDetail.getName());
                }
            }
        });
        labelViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onLongItemClick(position, labelDetail.getName());
                }
                // Returns true, so the long press is consumed and no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return labelDetailList == null ? 0 : labelDetailList.size();
    }

    /**
     * Both callbacks receive the label's name as the second argument, not a LabelDetail object.
     */
    public interface OnLabelItemClickListener {
        void onItemClick(int position, String labelDetail);

        void onLongItemClick(int position, String labelDetail);
    }

}
