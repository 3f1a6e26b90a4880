package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Group;
import com.melvenix.client.R;

/**
 * The local groups of a group cursor (XTMessageDataHelper), one name per row; getItem gives the
 * row's Group.
 */
public class XTGroupCursorAdapter extends CursorAdapter {

    /**
     * Starts with no cursor, so the list is empty until one is swapped in. Flag 0 means the
     * adapter neither requeries nor watches the cursor for changes.
     */
    public XTGroupCursorAdapter(Context context) {
        super(context, null, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the list view adds the row itself.
        return LayoutInflater.from(context).inflate(R.layout.contacts_group_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.tv_group_name)).setText(Group.fromCursor(cursor).getGroupName());
    }

    @Override
    public Object getItem(int position) {
        // The base class gives the cursor moved to this position, or null when there is no valid
        // cursor.
        Cursor cursor = (Cursor) super.getItem(position);
        return cursor == null ? null : Group.fromCursor(cursor);
    }
}
