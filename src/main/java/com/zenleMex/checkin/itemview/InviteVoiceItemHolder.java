/*
 * Binds one invited-person row in a recycler list. findView caches the contact-row widgets and the
 * divider from the inflated common member layout. setViewResource then fills them from the
 * InviteVoiceItemSource at the given position, so findView must have run first. A source of any
 * other type leaves the reused view's contents as they were, apart from the hidden arrow and the
 * visible divider.
 */
package com.zenleMex.checkin.itemview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenleMex.checkin.common.CommonListItem;
import com.zenleMex.checkin.common.ContactInfoHolder;
import com.zenleMex.checkin.itemsource.BaseRecyclerSource;
import com.zenleMex.checkin.itemsource.InviteVoiceItemSource;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.AndroidUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

public class InviteVoiceItemHolder extends BaseRecyclerItemHolder {

    private CommonListItem commonListItem;
    private ContactInfoHolder contactInfoHolder;
    private View mLineDivider;

    public InviteVoiceItemHolder(Activity activity, ViewGroup parent, ItemHolderInterface listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_member_item, parent, false));
    }

    @Override
    public void findView(View covertView) {
        commonListItem = (CommonListItem) covertView.findViewById(R.id.common_list_item);
        contactInfoHolder = commonListItem.getContactInfoHolder();
        mLineDivider = covertView.findViewById(R.id.iv_listview_divider);
    }

    @Override
    public void setViewResource(List<BaseRecyclerSource> sourceList, List<BaseRecyclerSource> selectedsourceList, int position) {
        // The arrow and divider are reset before the type check, so every bind hides the arrow and
        // shows the divider whatever the source type.
        contactInfoHolder.setRightArrowVisibility(View.GONE);
        showLineDivider(true, false);

        BaseRecyclerSource source = sourceList.get(position);
        if (source instanceof InviteVoiceItemSource) {
            PersonDetail detail= ((InviteVoiceItemSource) source).getPerson();
            contactInfoHolder.setFirstText(detail.name);
            // A null or empty job title falls back to the localized "undefined title" string
            // instead of leaving the second line blank.
            contactInfoHolder.setSecondText(TextUtils.isEmpty(detail.jobTitle) ?
                    AndroidUtils.s(R.string.colleague_jobtitle_undefine) : detail.jobTitle);
            contactInfoHolder.setOutSideFriendVisibility(detail.isExtPerson() ? View.VISIBLE : View.GONE);
            // The photo URL is requested at size 180 and drawn cropped to a circle in the avatar
            // view.
            String phoneUrl = ImageLoaderUtils.getResizeUrl(detail.photoUrl, 180);
            ImageLoaderUtils.displayImageCircle(
                    MelvenixApplication.getContext(), phoneUrl, contactInfoHolder.getAvator());
        }
    }

    public void showLineDivider(boolean bShow, boolean selectMode) {
        // Layouts without the divider id give null here, and then the call does nothing.
        if (mLineDivider != null) {
            mLineDivider.setVisibility(bShow ? View.VISIBLE : View.GONE);
        }

    }
}
