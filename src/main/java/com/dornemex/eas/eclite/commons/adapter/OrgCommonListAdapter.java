package com.dornemex.eas.eclite.commons.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.OrgInfo;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.NavOrgNewActivity;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.adapter.CommonMemberHolder;
import com.melvenix.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织架构列表: 先是人员, 后是下级机构. 点下级机构进入该机构; 滚到最后一个人员且还有下一页时加载下一页.
 * 选人模式下人员左侧显示是否已选.
 */
public class OrgCommonListAdapter extends BaseAdapter {

    private static final int TYPE_PERSON = 0;
    private static final int TYPE_ORG = 1;

    /**
     * The org whose page is shown; the next page is loaded for it.
     */
    public OrgInfo curent_org;

    private Context context;
    private List<CommonObj> datas = new ArrayList<CommonObj>();
    private List<PersonDetail> selectedPersons;
    private int partnerType;
    private boolean isFromPersonSelect;
    private boolean fromVoiceMeeting;
    private List<PersonDetail> voiceMeetingParticipants;
    private boolean isFromCreateTask;
    private boolean hasmore;

    public OrgCommonListAdapter(Context context, List<CommonObj> datas, List<PersonDetail> selectedPersons,
                                int partnerType, boolean isFromPersonSelect, boolean fromVoiceMeeting,
                                List<PersonDetail> voiceMeetingParticipants) {
        this.context = context;
        // The entries are copied into the adapter's own list, so later changes to the caller's
        // list do not show.
        if (datas != null) {
            this.datas.addAll(datas);
        }
        // This list is kept by reference, so the caller's changes show on the next redraw.
        this.selectedPersons = selectedPersons;
        this.partnerType = partnerType;
        this.isFromPersonSelect = isFromPersonSelect;
        this.fromVoiceMeeting = fromVoiceMeeting;
        this.voiceMeetingParticipants = voiceMeetingParticipants;
    }

    public void setisFromCreateTask(boolean isFromCreateTask) {
        this.isFromCreateTask = isFromCreateTask;
    }

    public void setSelectedPersons(List<PersonDetail> selectedPersons) {
        this.selectedPersons = selectedPersons;
        notifyDataSetChanged();
    }

    public void setHasmore(boolean hasmore) {
        // No redraw is triggered; the new value applies to rows bound afterwards.
        this.hasmore = hasmore;
    }

    public void setData(List<CommonObj> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * The heads are shown above the list, so they are left out of the rows.
     */
    public void setData(List<CommonObj> datas, List<PersonDetail> headers) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        if (headers != null) {
            // removeAll matches by equals and removes a head wherever it appears.
            this.datas.removeAll(headers);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the data changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // With two view types, a person view is never reused for an org row, nor the other way
        // round.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is not an OrgInfo is treated as a person and cast as one in getView.
        return datas.get(position) instanceof OrgInfo ? TYPE_ORG : TYPE_PERSON;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_ORG) {
            return getOrgView((OrgInfo) datas.get(position), convertView, parent);
        }
        PersonDetail person = (PersonDetail) datas.get(position);
        convertView = CommonMemberHolder.initConvertView(context, convertView);
        CommonMemberHolder holder = CommonMemberHolder.returnHolder(convertView);
        ImageLoaderUtils.displayImage(context, person.photoUrl, holder.avatar,
                R.drawable.common_img_userpic_normal, false, 90);
        holder.tvName.setText(person.name);
        holder.tvDepartment.setText(person.jobTitle);
        holder.tip_person_businesspartner.setVisibility(person.partnerType == 1 ? View.VISIBLE : View.GONE);
        if (isFromPersonSelect) {
            holder.leftIcon.setVisibility(View.VISIBLE);
            // A person is fixed, shown ticked with the icon disabled, when already in the voice
            // meeting or, while creating a task, when hasOpened is below 1.
            boolean fixed = (fromVoiceMeeting && voiceMeetingParticipants != null && voiceMeetingParticipants.contains(person))
                    || (isFromCreateTask && person.hasOpened < 1);
            boolean selected = selectedPersons != null && selectedPersons.contains(person);
            holder.leftIcon.setImageResource(selected || fixed ? R.drawable.file_img_tick_down : R.drawable.file_img_tick_normal);
            holder.leftIcon.setEnabled(!fixed);
        } else {
            holder.leftIcon.setVisibility(View.GONE);
        }
        // Reaching the last person of a page that has more loads the next page, once at a time.
        if (hasmore && isLastPerson(position) && context instanceof NavOrgNewActivity
                && !((NavOrgNewActivity) context).getOnlyOne()) {
            ((NavOrgNewActivity) context).loadNextpageOrg(curent_org, partnerType);
        }
        return convertView;
    }

    private boolean isLastPerson(int position) {
        // A person is last when it is the last row or the row before an org. For example, with
        // persons at 0 to 4 followed by orgs, row 4 is last.
        return position == datas.size() - 1 || datas.get(position + 1) instanceof OrgInfo;
    }

    private View getOrgView(final OrgInfo org, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.org_common_org_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.org_name)).setText(org.getName());
        TextView count = (TextView) convertView.findViewById(R.id.org_person_count);
        // A null count shows as empty text.
        count.setText(org.personCount == null ? "" : org.personCount);
        // The count is shown only when the config value is the string "1".
        count.setVisibility("1".equals(ShellSPConfigModule.getInstance().getIsShowPersonCount()) ? View.VISIBLE : View.GONE);
        // The listener is set again on each bind, because a reused view may have shown another
        // org.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof NavOrgNewActivity) {
                    // This org is stored before loading, so the next page is fetched for it.
                    curent_org = org;
                    ((NavOrgNewActivity) context).remoteLoadOrg(org, partnerType);
                }
            }
        });
        return convertView;
    }
}
