/*
 * Shows chosen people as avatars in a RecyclerView and sends avatar taps to a registered listener.
 * The listener receives the person, the bound position and this adapter. A person marked as
 * canceled or not activated gets a dimmed photo and a text badge. The adapter owns its list: the
 * constructor and both setData methods copy element references into it instead of keeping the
 * caller's list.
 */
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

public class SelectPersonsAdapter extends RecyclerView.Adapter<SelectPersonsAdapter.ViewHolder> {


    private Context context;

    List<PersonDetail> persons = new ArrayList<PersonDetail>();


    private boolean fromVoiceMetting = false;

    /**
     * Passing true empties the list without calling notifyDataSetChanged, so the view keeps
     * showing the old rows until the next refresh.
     */
    public void setFromVoiceMetting(boolean voiceMetting) {
        this.fromVoiceMetting = voiceMetting;

        if (fromVoiceMetting) {
            persons.clear();
        }
    }

    public void setData(List<PersonDetail> persons) {
        this.persons.clear();
        if (persons != null) {
            this.persons.addAll(persons);
        }
        notifyDataSetChanged();
    }

    /**
     * currentPersons must not be null, because addAll would throw; entries equal to any in
     * voicemettingPersons are then removed, so current [A, B, C] with [B] leaves A and C.
     */
    public void setData(List<PersonDetail> currentPersons, List<PersonDetail> voicemettingPersons) {
        this.persons.clear();
        this.persons.addAll(currentPersons);
        if (voicemettingPersons != null) {
            this.persons.removeAll(voicemettingPersons);
        }
        notifyDataSetChanged();
    }


    public SelectPersonsAdapter(Context ctx,
                                List<PersonDetail> persons) {
        if (persons != null) {
            this.persons.addAll(persons);
        }
        this.context = ctx;
    }


    @Override
    public SelectPersonsAdapter.ViewHolder onCreateViewHolder(
            final ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.person_contacts_selected_item, parent, false);
        ViewHolder holder = new ViewHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(SelectPersonsAdapter.ViewHolder holder, final int position) {
        final PersonDetail item = persons.get(position);

        ImageLoaderUtils.displayImage(context, item.photoUrl, holder.header_pic, R.drawable
                .common_img_userpic_normal, false, 90);


        // A hasOpened value of -1 is checked first and wins over the hasOpened() test, giving
        // "canceled"; otherwise an unopened person shows "unactivated". Every branch sets both
        // alpha and badge because holders are recycled.
        if (item.hasOpened == -1) {
            holder.header_pic.setAlpha(0.3f);
            holder.badge.setVisibility(View.VISIBLE);
            holder.badge.setText(context.getResources().getString(R.string.canceled));
        } else {
            if (!item.hasOpened()) {
                holder.header_pic.setAlpha(0.3f);
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setText(context.getResources().getString(R.string.unactivated));
            } else {
                holder.header_pic.setAlpha(1f);
                holder.badge.setVisibility(View.GONE);
            }
        }

        // The person and position are captured at bind time. The listener is looked up only when
        // tapped, so it can be set after rows are bound, and a null listener makes taps do
        // nothing.
        holder.header_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {
                    if (onRecyclerItemClickListener != null) {
                        onRecyclerItemClickListener.itemClick(item, position, SelectPersonsAdapter.this);
                    }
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
        public TextView badge;

        public ViewHolder(View itemView) {

            super(itemView);
            header_pic = (ImageView) itemView.findViewById(R.id.photo);
            badge = (TextView) itemView.findViewById(R.id.badge);
        }

    }


    public void setOnItemClickListener(OnRecyclerItemClickListener onRecyclerItemClickListener) {
        this.onRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    OnRecyclerItemClickListener onRecyclerItemClickListener;

    public interface OnRecyclerItemClickListener {
        public void itemClick(PersonDetail item, int pos, RecyclerView.Adapter adapter);
    }

}
