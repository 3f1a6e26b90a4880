package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;

import java.util.List;

/**
 * 选择人员列表: 每行一个人, 左侧勾表示是否已选; 不能选的人变淡. 按首字母分段 (mSections, 如 "LZ#").
 * 列表和已选列表都是调用者的对象.
 */
public class PersonChooseAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;
    /**
     * Held by reference, not copied. Changes the caller makes show after notifyDataSetChanged.
     */
    private List<PersonDetail> datas;
    private List<PersonDetail> selectedPersons;
    private String pType;
    private boolean isFromCheckIn;
    private boolean isDataFromOrg;
    private String isFromType;
    private boolean isDividerListView;
    private String mSections = "";

    public PersonChooseAdapter(Context context, List<PersonDetail> datas, List<PersonDetail> selectedPersons) {
        this.context = context;
        this.datas = datas;
        this.selectedPersons = selectedPersons;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }

    public void setFromCheckIn(boolean isFromCheckIn) {
        this.isFromCheckIn = isFromCheckIn;
    }

    public void setDataFromOrg(boolean isDataFromOrg) {
        this.isDataFromOrg = isDataFromOrg;
    }

    public void setIsFromType(String isFromType) {
        this.isFromType = isFromType;
    }

    /**
     * On: a letter header opens each group of persons.
     */
    public void setIsDividerListView(boolean isDividerListView) {
        this.isDividerListView = isDividerListView;
    }

    public void setmSections(String mSections) {
        // null is kept as "" so the section methods never see null.
        this.mSections = mSections == null ? "" : mSections;
    }

    /**
     * Only replaces the list; rows change after notifyDataSetChanged.
     */
    public void setOriginalDatas(List<PersonDetail> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list gives no rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PersonDetail person = datas.get(position);
        convertView = CommonMemberHolder.initConvertView(context, convertView);
        CommonMemberHolder holder = CommonMemberHolder.returnHolder(convertView);
        ImageLoaderUtils.displayImage(context, person.photoUrl, holder.avatar,
                R.drawable.common_img_userpic_normal, false, 90);
        holder.tvName.setText(person.name);
        holder.tvDepartment.setText(person.jobTitle);
        holder.tip_person_businesspartner.setVisibility(person.partnerType == 1 ? View.VISIBLE : View.GONE);
        holder.leftIcon.setVisibility(View.VISIBLE);
        // Ticked when selectedPersons contains the person, compared with equals.
        holder.leftIcon.setImageResource(selectedPersons != null && selectedPersons.contains(person)
                ? R.drawable.file_img_tick_down : R.drawable.file_img_tick_normal);
        // Persons who cannot be chosen are faded to 0.4. Alpha is always set, because views are
        // recycled.
        convertView.setAlpha(canChoose(person) ? 1f : 0.4f);
        // A header opens each run of equal sortLetter, so datas must be sorted by letter or one
        // letter gets several headers.
        if (isDividerListView && !TextUtils.isEmpty(person.sortLetter)
                && (position == 0 || !person.sortLetter.equals(datas.get(position - 1).sortLetter))) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.tv_title.setText(person.sortLetter);
        } else {
            // Hidden explicitly, since a recycled view may still show a header.
            holder.titleLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * The rules CollectionContactActivity applies to a tap.
     */
    private boolean canChoose(PersonDetail person) {
        // Partner type 1 is barred under pType "2", type 0 under "3".
        if ((person.partnerType == 1 && "2".equals(pType)) || (person.partnerType == 0 && "3".equals(pType))) {
            return false;
        }
        if (!Utils.DataStructureSupportMobilePhone(person)) {
            return false;
        }
        // From check-in, partners and persons without a wbUserId are barred. Outside org data,
        // persons without a default phone are barred too.
        if (isFromCheckIn && (person.partnerType == 1 || StringUtils.isBlank(person.wbUserId)
                || (!isDataFromOrg && StringUtils.isBlank(person.defaultPhone)))) {
            return false;
        }
        // hasOpened below 1 is barred unless getSupportNotMobile is "1".
        if (person.hasOpened < 1 && !"1".equals(ShellContextParamsModule.getInstance().getSupportNotMobile())) {
            return false;
        }
        if ("is_from_create_task".equals(isFromType) && person.hasOpened < 1) {
            return false;
        }
        // hasOpened -1 is always barred, whatever the other settings.
        return person.hasOpened != -1;
    }

    @Override
    public Object[] getSections() {
        // One section per character: "LZ#" gives "L", "Z", "#".
        String[] sections = new String[mSections.length()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = String.valueOf(mSections.charAt(i));
        }
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // An index out of range, or a letter nobody has, jumps to the top.
        if (sectionIndex < 0 || sectionIndex >= mSections.length()) {
            return 0;
        }
        String letter = String.valueOf(mSections.charAt(sectionIndex));
        for (int i = 0; i < getCount(); i++) {
            if (letter.equals(datas.get(i).sortLetter)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount() || datas.get(position).sortLetter == null) {
            return 0;
        }
        // indexOf gives -1 for a letter not in mSections, which maps to 0. With "LZ#", sortLetter
        // "Z" gives 1.
        return Math.max(0, mSections.indexOf(datas.get(position).sortLetter));
    }
}
