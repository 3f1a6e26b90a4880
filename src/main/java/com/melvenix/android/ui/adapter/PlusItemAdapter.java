/*
 * Shows a list of menu entries, each a pair of a string resource id and a drawable resource id,
 * and passes taps to an AnimationPopUpWindow.OnItemClickListener. setData fills the list, and
 * onBindViewHolder sets each row's label and icon from its pair and wires the tap to the listener.
 */
package com.melvenix.android.ui.adapter;

import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvenix.android.dailog.AnimationPopUpWindow;
import com.melvenix.android.ui.viewholder.PlusItemViewHolder;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

public class PlusItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AnimationPopUpWindow.OnItemClickListener mListener;
    /**
     * Each pair holds a string resource id first and a drawable resource id second, and
     * onBindViewHolder relies on that order.
     */
    private List<Pair<Integer, Integer>> mDataList = new ArrayList<>();

    public void setmListener(AnimationPopUpWindow.OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    public void setData(List<Pair<Integer, Integer>> datas) {
        // Clears and then copies the given pairs, so later changes to the caller's list don't show
        // here. No refresh is triggered by this method.
        mDataList.clear();
        mDataList.addAll(datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.plus_item_layout, parent, false);
        return new PlusItemViewHolder(itemView, parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlusItemViewHolder itemViewHolder = (PlusItemViewHolder) holder;
        final Pair<Integer, Integer> pair = mDataList.get(position);
        itemViewHolder.getText().setText(pair.first);
        itemViewHolder.getImage().setImageResource(pair.second);
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the row's string resource id, not its position.
                mListener.onItemClick(pair.first);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
