package com.dornemex.eas.eclite.commons.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.ui.SearchLocalGroupActivity;
import com.melvenix.client.R;

import java.util.List;

/**
 * Groups found by name, the searched word marked in each name. A tap asks SearchLocalGroupActivity
 * to make the group the department group (confirmPop).
 */
public class SearchGroupAdapter extends BaseAdapter {

    private final Context context;

    private List<Group> data;

    private String keyWord;

    public SearchGroupAdapter(Context context, List<Group> data) {
        this.context = context;
        this.data = data;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setData(List<Group> data) {
        this.data = data;
        // setKeyWord does not refresh the list, so set the keyword before setData to have it
        // marked.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty. The list never asks getItem or getView for a row then, and
        // neither of them checks for null.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.contacts_group_item, parent, false);
        }
        final Group group = data.get(position);
        String name = group.getGroupName() == null ? "" : group.getGroupName();
        SpannableString text = new SpannableString(name);
        // Only the first match is marked, ignoring case, and an empty or null keyword marks
        // nothing. Example: name "Sales Team" with keyword "team" gives at 6 and a span from 6 to
        // 10.
        int at = TextUtils.isEmpty(keyWord) ? -1 : name.toLowerCase().indexOf(keyWord.toLowerCase());
        if (at >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.BLUE), at, at + keyWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) convertView.findViewById(R.id.tv_group_name)).setText(text);
        // Set on every bind because a recycled row still holds the listener and group of the row
        // it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the search activity acts on the tap; in any other context the row does
                // nothing.
                if (context instanceof SearchLocalGroupActivity) {
                    ((SearchLocalGroupActivity) context).confirmPop(group);
                }
            }
        });
        return convertView;
    }
}
