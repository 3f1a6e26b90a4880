package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.ui.view.BadgeView;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.openserver.Enterprise;
import com.dornemex.eas.eclite.ui.utils.DfineAction;
import com.dornemex.emp.shell.module.AppSPConfigModule;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Company list for the drawer; the current company is marked and never shows an unread badge.
 */
public class DrawerFontListAdapter extends BaseAdapter {
    private Context mContext;

    public DrawerFontListAdapter(Context context) {
        this.mContext = context;
    }

    private List<Enterprise> networks = null;

    @Override
    public int getCount() {
        // Empty until setDatas is first called.
        return networks != null ? networks.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return networks.get(position);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    // Moves the currently selected company to the front
    private static Comparator<Enterprise> EnterpriseItemComparator = new Comparator<Enterprise>() {
        @Override
        public int compare(Enterprise left, Enterprise right) {
            // The key is the open id joined with the company id, matched against the stored
            // current-company value. Only left is checked: it returns -1 when left is current and
            // 0 otherwise.
            String company_eid = DfineAction.currentOpenId + left.id;
            String company = AppSPConfigModule.getInstance().fetchString("switch_company_current");
            return company_eid.equals(company) ? -1 : 0;
        }
    };

    public void setDatas(List<Enterprise> networks) {
        // After the first call the adapter holds the caller's first list itself and leaves it
        // unsorted. Later calls sort the new list in place, then clear and refill that same held
        // list. Nothing here notifies the view, so callers must.
        if (this.networks != null) {
            Collections.sort(networks, EnterpriseItemComparator);
            this.networks.clear();
            this.networks.addAll(networks);
        } else {
            this.networks = networks;
        }
    }


    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            v = LayoutInflater.from(mContext).inflate(R.layout.drawercontent_fontlisitem, null);
            holder = new ViewHolder();
            holder.im = (ImageView) v.findViewById(R.id.drawercontent_portrait);
            holder.title = (TextView) v.findViewById(R.id.drawercontent_title);
            holder.flUnreadCount = v.findViewById(R.id.drawercontent_fl_unreadcount);
            holder.beingInvittingStatus = (TextView) v.findViewById(R.id.status_being_invited);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        if (networks != null && networks.size() > 0) {
            // Reset for recycled rows; only status 3 shows it again below.
            holder.beingInvittingStatus.setVisibility(View.GONE);
            Enterprise entity = networks.get(position);
            String company_eid = DfineAction.currentOpenId + entity.id;
            String company = AppSPConfigModule.getInstance().fetchString("switch_company_current");

            holder.title.setText(entity.name.toString());
            // One BadgeView is created per row view and cached in the tag of its count container,
            // so a recycled row reuses it.
            BadgeView badgeView = (BadgeView) holder.flUnreadCount.getTag();
            if (badgeView == null) {
                badgeView = new BadgeView(mContext, holder.flUnreadCount);
                badgeView.setBadgePosition(5);
                holder.flUnreadCount.setTag(badgeView);
            }
            if (company_eid.equals(company)) {
                holder.im.setVisibility(View.VISIBLE);
                holder.title.setTextColor(mContext.getResources().getColor(com.melvenix.lib.R.color.black));
                badgeView.hide();
            } else {
                holder.im.setVisibility(View.INVISIBLE);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.drawercontent_color));
                if (entity.msg_count > 0) {
                    // Counts above 99 are capped, e.g. 150 shows "99+"; zero or less hides the
                    // badge.
                    badgeView.setText(entity.msg_count > 99 ? "99+" : String.valueOf(entity.msg_count));
                    badgeView.show(R.drawable.common_img_new_normal);
                } else {
                    badgeView.hide();
                }
            }
            // Status 3 overrides the styling above: the pending icon and text are shown and the
            // badge is hidden, even for the current company.
            if (entity.status == 3) {
                holder.im.setImageDrawable(mContext.getResources().getDrawable(R.drawable.menu_img_djrtb_normal));
                holder.im.setVisibility(View.VISIBLE);
                holder.beingInvittingStatus.setVisibility(View.VISIBLE);
                holder.beingInvittingStatus.setText(R.string.pending_audit);
                badgeView.hide();
            }
        }
        return v;
    }

    private class ViewHolder {
        private ImageView im;
        private TextView title;
        private View flUnreadCount;
        private TextView beingInvittingStatus;
    }
}
