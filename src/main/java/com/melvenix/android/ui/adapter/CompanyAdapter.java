package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.glide.transformations.RoundedCornersTransformation;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.image.Strategy;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.openserver.Enterprise;
import com.dornemex.eas.eclite.model.Me;

import java.util.List;

/**
 * Lists the user's enterprises, marks the one matching Me's open_eid and hands clicks to the
 * listener. setEnterprises does not notify, so callers must refresh the adapter after calling it.
 */
public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.CompanyViewHolder> {

    private Context mContext;
    private List<Enterprise> enterprises;
    private CompanyItemClickListener itemClickListener;

    public CompanyAdapter(Context context) {
        mContext = context;
    }

    public void setItemClickListener(CompanyItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setEnterprises(List<Enterprise> enterprises) {
        this.enterprises = enterprises;
    }

    public List<Enterprise> getEnterprises() {
        return enterprises;
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_company_item, parent, false);
        CompanyViewHolder viewHolder = new CompanyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CompanyViewHolder holder, int position) {
        final Enterprise enterprise = enterprises.get(position);
        holder.companyNameTv.setText(enterprise.getName());
        long unreadCount = enterprise.getMsg_count();
        // A zero or negative count hides the badge with INVISIBLE, so the row keeps its layout
        // width.
        if (unreadCount <= 0) {
            holder.unReadTv.setVisibility(View.INVISIBLE);
        } else {
            holder.unReadTv.setVisibility(View.VISIBLE);
            holder.unReadTv.setBackgroundResource(R.drawable.common_tip_dot_big);
            // Caps the badge text: 7 shows "7" and 150 shows "99+".
            holder.unReadTv.setText(unreadCount > 99 ? "99+" : "" + unreadCount);
        }

        // Both branches set the text color and tick visibility because holders are recycled across
        // rows. open_eid must be non-null here.
        if (getCurrNewWorkId().equals(enterprise.getId())) {
            holder.companyNameTv.setTextColor(mContext.getResources().getColor(R.color.accent_fc5));
            holder.checkTipIv.setVisibility(View.VISIBLE);
            // 加载图片
            ImageLoaderUtils
                    .with(mContext)
                    .load(R.drawable.changeteam_tip_select)
                    .asBitmap()
                    .diskCacheStrategy(Strategy.SOURCE)
                    .transform(new CenterCrop(mContext),
                            new RoundedCornersTransformation(mContext, ImageLoaderUtils.COMMON_RADIX, 0, RoundedCornersTransformation.CornerType.TOP_LEFT))
                    .into(holder.checkTipIv);
        } else {
            holder.companyNameTv.setTextColor(mContext.getResources().getColor(R.color.fc1));
            holder.checkTipIv.setVisibility(View.GONE);
        }

        holder.managersTv.setVisibility(View.VISIBLE);

        if (enterprise.isDefaultNetwork) {
            holder.companyHintIv.setVisibility(View.VISIBLE);
            holder.authentIv.setVisibility(View.VISIBLE);
        } else {
            holder.companyHintIv.setVisibility(View.GONE);
            holder.authentIv.setVisibility(View.GONE);
        }

        // Builds the admins line. For example, admins {"A", "B"} gives "<manager>:A、B", where
        // setLength drops the separator after the last name.
        StringBuilder str = new StringBuilder();
        str.append(mContext.getResources().getString(R.string.manager) + ":");
        if (enterprise.admins != null) {
            for (int a = 0; a < enterprise.admins.length; a++) {
                str.append(enterprise.admins[a] + "、");
            }
            str.setLength(str.length() - 1);
        }
        holder.managersTv.setText(str.toString());

        // itemClickListener is read at click time with no null check, so it must be set before any
        // row can be tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(enterprise);
            }
        });

        String companylogo = String.format(MelvenixConfiguration.getMelveNixAddress() + "/space/c/photo/load?id=%s&amp;spec=50&amp;type=group", enterprise.getLogoid());
        // getLogoid must be non-null. An empty id sends an empty URL instead of a request carrying
        // a blank id.
        if (enterprise.getLogoid().length() == 0)
            companylogo = "";
        ImageLoaderUtils.displayImage(mContext, companylogo, holder.companyLogoIv, R.drawable.changeteam_tip_placeholder, false, 32);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setEnterprises is
        // called.
        return enterprises == null ? 0 : enterprises.size();
    }

    static class CompanyViewHolder extends RecyclerView.ViewHolder {

        private final ImageView checkTipIv;
        private final ImageView companyLogoIv;
        private final TextView companyHintIv;
        private final ImageView authentIv;
        private final TextView companyNameTv;
        private final TextView companyCountTv;
        private final TextView managersTv;
        private final TextView unReadTv;

        public CompanyViewHolder(View itemView) {
            super(itemView);

            checkTipIv = (ImageView) itemView.findViewById(R.id.my_company_item_iv_right);
            companyLogoIv = (ImageView) itemView.findViewById(R.id.my_company_item_iv_logo);
            companyHintIv = (TextView) itemView.findViewById(R.id.im_common_company_hint);
            authentIv = (ImageView) itemView.findViewById(R.id.iv_mycompany_authentication);
            companyNameTv = (TextView) itemView.findViewById(R.id.my_company_item_tv_result);
            companyCountTv = (TextView) itemView.findViewById(R.id.tv_member_count);
            managersTv = (TextView) itemView.findViewById(R.id.tv_managers);
            unReadTv = (TextView) itemView.findViewById(R.id.common_item_withavatar_tv_unread);
        }
    }

    public interface CompanyItemClickListener {
        void onItemClick(Enterprise enterprise);
    }

    private String getCurrNewWorkId() {
        return Me.get().open_eid;
    }
}
