/*
 * ListView adapter for person search results, with a selection tick on each row. It keeps its own
 * copies of the result and selection lists, and setData, setSelectedPersons and reset replace
 * their contents and redraw. getView treats every entry as a PersonDetail. It shows a section
 * title at the top and after any item whose ItemType is 0, dims cancelled or unactivated people,
 * and marks the selected people. Tapping a row passes that person to the hosting
 * PersonContactsSelectActivity's updateSelectedStatus, but only when
 * Utils.DataStructureSupportMobilePhone accepts the person.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.ArrayList;
import java.util.List;

public class PersonsearchAdapter extends BaseAdapter {

    /**
     * Holds references copied from the caller's list, so later changes to the caller's list do not
     * show until setData is called.
     */
    private List<Object> data = new ArrayList<Object>();

    private Context context;

    private List<PersonDetail> selectedPersons = new ArrayList<PersonDetail>();

    /**
     * Null arguments leave the matching list empty.
     */
    public PersonsearchAdapter(Context cxt, List<Object> data,
            List<PersonDetail> selectedPersons) {
        this.context = cxt;

        if (data != null) {
            this.data.clear();
            this.data.addAll(data);
        }

        if (selectedPersons != null) {
            this.selectedPersons.clear();
            this.selectedPersons.addAll(selectedPersons);
        }
    }

    /**
     * Clears the results but keeps the current selection.
     */
    public void reset() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setSelectedPersons(List<PersonDetail> pds) {
        selectedPersons.clear();
        if (pds != null) {
            selectedPersons.addAll(pds);
        }
        notifyDataSetChanged();
    }

    public void setData(List<Object> datas) {
        data.clear();
        if (datas != null) {
            data.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int index) {
        return data.get(index);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are not stable across setData calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CommonPersonHolder holder = null;
        // Every entry in data must be a PersonDetail, despite the List<Object> type, or this
        // throws ClassCastException.
        PersonDetail item = (PersonDetail) data.get(position);

        // Reuses the recycled row and its holder through the view tag; otherwise it inflates a new
        // row and tags it.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_org_common_colleage_item, null);
            holder = new CommonPersonHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommonPersonHolder) convertView.getTag();
        }

        holder.Tiele_line.setVisibility(View.GONE);
        // For example, with item types [0, 1, 1], the title shows at position 0 and at position 1,
        // because item 0 has ItemType 0, but not at position 2.
        if ((position == 0) || ((position > 0) && ((PersonDetail) data.get(position - 1)).ItemType == 0)) {
            holder.Title.setVisibility(View.VISIBLE);
            holder.Title.setText(R.string.tongxunlu);
        } else {
            holder.Title.setVisibility(View.GONE);
        }

        holder.selected.setVisibility(View.VISIBLE);
        // Membership is decided by PersonDetail.equals through List.contains.
        if (selectedPersons.contains(item)) {
            holder.selected.setImageResource(R.drawable.file_img_tick_down);
        } else {
            holder.selected.setImageResource(R.drawable.file_img_tick_normal);
        }

        /**
         * 未激活 已取消
         * */
        holder.badgeView.setVisibility(View.VISIBLE);
        // A hasOpened value of -1 means cancelled, and hasOpened() false means unactivated; both
        // dim the avatar to 0.3. Otherwise the badge is hidden and the alpha is reset to 1,
        // because a recycled row may still be dimmed.
        if (item.hasOpened == -1) {
            holder.badgeView.setText(context.getResources().getString(R.string.canceled));
            holder.Pic_head.setAlpha(0.3f);
        } else if (!item.hasOpened()) {
            holder.Pic_head.setAlpha(0.3f);
            holder.badgeView.setText(context.getResources().getString(R.string.unactivated));
        } else {
            holder.badgeView.setVisibility(View.GONE);
            holder.Pic_head.setAlpha(1f);
        }

        // This overrides the visibility set above. INVISIBLE keeps the tick's space so the names
        // stay aligned.
        if (!Utils.DataStructureSupportMobilePhone(item)) {
            holder.selected.setVisibility(View.INVISIBLE);
        } else {
            holder.selected.setVisibility(View.VISIBLE);
        }

        holder.Name.setText(item.name);
        // Requests a 180-sized version of the photo before loading it with the default picture as
        // a fallback.
        String resizeUrl = ImageLoaderUtils.getResizeUrl(item.photoUrl,180);
        ImageLoaderUtils.displayImage(context, resizeUrl,holder.Pic_head,R.drawable.common_img_userpic_normal,false, 90);
        holder.job.setText(item.jobTitle);

        if (item.manager == 1) {
            holder.Manager.setVisibility(View.VISIBLE);
        } else {
            holder.Manager.setVisibility(View.GONE);
        }

        holder.load_more.setVisibility(View.GONE);//搜索结果中隐藏
        holder.Cover.setVisibility(View.GONE);//搜索结果中隐藏

        if (item.partnerType == 1) {
            holder.partner_person.setVisibility(View.VISIBLE);
        } else {
            holder.partner_person.setVisibility(View.GONE);
        }

        holder.arraw_right.setVisibility(View.GONE);//搜索结果中隐藏

        // The person is re-read by position when the row is tapped. The cast needs the context to
        // be a PersonContactsSelectActivity.
        convertView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                PersonDetail personDetail_ = (PersonDetail) data.get(position);
                if (Utils.DataStructureSupportMobilePhone(personDetail_)) {
                    ((PersonContactsSelectActivity) context).updateSelectedStatus((PersonDetail) data.get(position));
                }
            }
        });

        return convertView;
    }

    /**
     * A non-static inner class that caches the row's child views; it is created once per inflated
     * row and stored in the row's tag.
     */
    public class CommonPersonHolder {
        public View Tiele_line, Manager, Cover, arraw_right, load_more, partner_person;
        public TextView Name, Title, job, badgeView;
        public ImageView Pic_head, selected;
        public CommonPersonHolder(View v) {
            Tiele_line = v.findViewById(R.id.line);
            Title = (TextView) v.findViewById(R.id.title);
            Pic_head = (ImageView) v.findViewById(R.id.pic);
            Name = (TextView) v.findViewById(R.id.name);
            selected = (ImageView) v.findViewById(R.id.common_member_item_iv_lefticon);
            Cover = v.findViewById(R.id.cover);
            job = (TextView) v.findViewById(R.id.job);
            badgeView = (TextView) v.findViewById(R.id.badge);
            load_more = v.findViewById(R.id.load_more);
            Manager = v.findViewById(R.id.manager);
            partner_person = v.findViewById(R.id.partner_person);
            arraw_right = v.findViewById(R.id.more_right);
        }
    }
}
