/*
 * Binds one person row in a live video member list, with a right-side button whose label and
 * enabled state follow that person's connection status. findView caches the widgets and styles the
 * right text once as a button: selector colours and background, 13sp text and no right margin. It
 * also hides the second text line. setViewResource fills the name, the external-contact badge and
 * the avatar, and records the bound position. onClick passes that position to the listener so the
 * host knows which row's button was tapped.
 */
package com.zenleMex.checkin.itemview;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenleMex.checkin.common.CommonListItem;
import com.zenleMex.checkin.common.ContactInfoHolder;
import com.zenleMex.checkin.itemsource.BaseRecyclerSource;
import com.zenleMex.checkin.itemsource.LivePersonItemSource;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

public class LivePersonItemHolder extends BaseRecyclerItemHolder implements View.OnClickListener {
    private CommonListItem commonListItem;
    private ContactInfoHolder contactInfoHolder;
    private View mLineDivider;
    private int mPos;
    private ItemHolderInterface mListener;

    public LivePersonItemHolder(Activity activity, ViewGroup parent, ItemHolderInterface listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.common_member_item, parent, false));
        this.mListener = listener;
    }

    @Override
    public void findView(View covertView) {
        commonListItem = (CommonListItem) covertView.findViewById(R.id.common_list_item);
        contactInfoHolder = commonListItem.getContactInfoHolder();
        mLineDivider = covertView.findViewById(R.id.iv_listview_divider);
        // The button styling is done here, once per inflated view, rather than on every bind.
        contactInfoHolder.setRightTextVisibility(View.VISIBLE);
        contactInfoHolder.getRightText().setTextColor(MelvenixApplication.getContext().getResources().getColorStateList(R.color.selector_live_connect_color));
        contactInfoHolder.getRightText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        contactInfoHolder.getRightText().setBackgroundResource(R.drawable.selector_live_member_connect);
        // The right text's layout params are cast to RelativeLayout params and its right margin is
        // zeroed so the button sits at the row edge.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contactInfoHolder.getRightText().getLayoutParams();
        layoutParams.rightMargin = 0;
        contactInfoHolder.getRightText().setLayoutParams(layoutParams);
        contactInfoHolder.getRightText().setOnClickListener(this);
        contactInfoHolder.getSecondText().setVisibility(View.GONE);
    }

    @Override
    public void setViewResource(List<BaseRecyclerSource> sourceList, List<BaseRecyclerSource> selectedsourceList, int position) {
        contactInfoHolder.setRightArrowVisibility(View.GONE);
        showLineDivider(true, false);

        BaseRecyclerSource source = sourceList.get(position);
        if (source instanceof LivePersonItemSource) {
            // mPos changes only when the source matches, so a click reports the position of the
            // last LivePersonItemSource bound here.
            mPos = position;
            LivePersonItemSource personItemSource = (LivePersonItemSource) source;
            PersonDetail detail = personItemSource.getPerson().personDetail;
            contactInfoHolder.setFirstText(detail.name);
            contactInfoHolder.setOutSideFriendVisibility(detail.isExtPerson() ? View.VISIBLE : View.GONE);
            String phoneUrl = ImageLoaderUtils.getResizeUrl(detail.photoUrl, 180);
            ImageLoaderUtils.displayImageCircle(
                    MelvenixApplication.getContext(), phoneUrl, contactInfoHolder.getAvator());

            // Request shows "connect" and is enabled, connecting shows "connecting" and is
            // disabled so taps are ignored while pending, and connected shows "disconnect" and is
            // enabled. Any other status only blanks the label.
            switch (personItemSource.getLiveStatus())
            {
                case STATUS_VIDEO_REQUEST:
                    contactInfoHolder.getRightText().setText(R.string.live_video_connect);
                    contactInfoHolder.getRightText().setEnabled(true);
                    break;
                case STATUS_VIDEO_CONNECTING:
                    contactInfoHolder.getRightText().setText(R.string.live_video_connecting);
                    contactInfoHolder.getRightText().setEnabled(false);
                    break;
                case STATUS_VIDEO_CONNECTED:
                    contactInfoHolder.getRightText().setText(R.string.live_video_disconnect);
                    contactInfoHolder.getRightText().setEnabled(true);
                    break;
                default:
                    contactInfoHolder.getRightText().setText("");
                    break;
            }
        }
    }

    public void showLineDivider(boolean bShow, boolean selectMode) {
        if (mLineDivider != null) {
            mLineDivider.setVisibility(bShow ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // With no listener the tap is dropped; only the right text is wired to this handler.
        if (mListener != null) {
            mListener.onItemViewClicked(v, mPos);
        }

    }
}
