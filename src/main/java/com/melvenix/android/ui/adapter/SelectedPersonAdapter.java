/*
 * Backs a ListView showing each PersonDetail's avatar and name. It keeps the caller's list object
 * itself, so later changes to that list appear after the next notifyDataSetChanged, and setDatas
 * swaps in a new list and refreshes.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

public class SelectedPersonAdapter extends BaseAdapter {
    private Context context;
    private List<PersonDetail> users;
    private LayoutInflater mInflater;

    public SelectedPersonAdapter(Context context, List<PersonDetail> list) {
        this.context = context;
        this.users = list;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list must not be null; neither the constructor nor setDatas guards against that.
        return this.users.size();
    }

    @Override
    public Object getItem(int position) {
        return this.users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectedPersonAdapter.ViewHolder personDetailHolder = null;
        // A holder is created and stored as the tag only when a row is first inflated; recycled
        // rows reuse it, which skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.act_selected_person_item, null);
            personDetailHolder = new SelectedPersonAdapter.ViewHolder(convertView);
            convertView.setTag(personDetailHolder);
        } else {
            personDetailHolder = (SelectedPersonAdapter.ViewHolder) convertView.getTag();
        }
        PersonDetail person = this.users.get(position);
        // The placeholder drawable is shown when no photo can be loaded; the trailing arguments
        // are passed on to ImageLoaderUtils unchanged.
        ImageLoaderUtils.displayImage(this.context, person.photoUrl, personDetailHolder.avatar, R.drawable.common_img_people, false, 90);
        personDetailHolder.name.setText(person.name);
        return convertView;
    }

    public void setDatas(List<PersonDetail> list) {
        this.users = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView avatar;
        TextView name;

        public ViewHolder(View convertView) {
            this.avatar = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
            this.name = (TextView) convertView.findViewById(R.id.tv_user_name);
        }
    }
}
