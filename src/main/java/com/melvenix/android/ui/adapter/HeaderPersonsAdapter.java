package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the heads of a department in a row: avatar and name. A tap hands the head to the listener.
 */
public class HeaderPersonsAdapter extends RecyclerView.Adapter<HeaderPersonsAdapter.ViewHolder> {

    private Context context;

    /**
     * The adapter keeps its own copy; setData replaces it.
     */
    List<PersonDetail> persons = new ArrayList<PersonDetail>();

    OnRecyclerItemClickListener onRecyclerItemClickListener;

    /**
     * A null list gives no rows. The elements are copied, so later changes to the caller's list
     * show only through setData.
     */
    public HeaderPersonsAdapter(Context ctx, List<PersonDetail> persons) {
        if (persons != null) {
            this.persons.addAll(persons);
        }
        this.context = ctx;
    }

    /**
     * A null list clears the rows.
     */
    public void setData(List<PersonDetail> persons) {
        this.persons.clear();
        if (persons != null) {
            this.persons.addAll(persons);
        }
        notifyDataSetChanged();
    }

    @Override
    public HeaderPersonsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.header_person_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HeaderPersonsAdapter.ViewHolder holder, final int position) {
        final PersonDetail item = persons.get(position);
        // The default user picture shows until the avatar loads or when photoUrl gives none.
        ImageLoaderUtils.displayImage(context, item.photoUrl, holder.header_pic,
                R.drawable.common_img_userpic_normal, false, 90);
        holder.name.setText(item.name);
        // A new listener on each bind captures the bound position. setData notifies, so rebinding
        // keeps positions in step.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener a tap is ignored.
                if (onRecyclerItemClickListener != null) {
                    onRecyclerItemClickListener.itemClick(item, position, HeaderPersonsAdapter.this);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView header_pic;
        public TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            header_pic = (ImageView) itemView.findViewById(R.id.photo);
            name = (TextView) itemView.findViewById(R.id.name);
        }
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    public interface OnRecyclerItemClickListener {
        /**
         * The adapter is passed along so one listener can serve several adapters.
         */
        public void itemClick(PersonDetail item, int pos, RecyclerView.Adapter adapter);
    }
}
