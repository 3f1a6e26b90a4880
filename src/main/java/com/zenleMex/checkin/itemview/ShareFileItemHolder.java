/*
 * Binds one shared-file list row that shows either a file or a folder. setViewResource fills the
 * name, upload date and time, and owner, plus the size and an optional selection icon for files,
 * and stores the source and position. The click and long-click handlers read that stored source
 * and position later. A click goes to the listener first; the selection icon is then redrawn from
 * the source, so any change the listener made shows at once. findView must run before binding,
 * because binding uses the cached rootView and contactInfoHolder.
 */
package com.zenleMex.checkin.itemview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenleMex.checkin.common.CommonListItem;
import com.zenleMex.checkin.common.ContactInfoHolder;
import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.itemsource.BaseRecyclerSource;
import com.zenleMex.checkin.itemsource.ShareFileItemSource;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.utils.DateUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.List;

public class ShareFileItemHolder extends BaseRecyclerItemHolder implements View.OnClickListener {
    private BaseRecyclerItemHolder.ItemHolderInterface mItemClickListener;
    private Activity mActivity;
    private ShareFileItemSource mShareFileItemSource;
    private View mLineDivider;
    public View rootView;
    private CommonListItem commonListItem;
    private ContactInfoHolder contactInfoHolder;
    private int mPos;

    public ShareFileItemHolder(Activity activity, ViewGroup parent, ItemHolderInterface listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.fag_xtshare_file_item, parent, false));
        this.mItemClickListener = listener;
        this.mActivity = activity;
    }

    /**
     * When the divider is shown, its left indent is the 49dp dimension in select mode, where the
     * choose icon occupies the left, and the 88base dimension otherwise. Its height is set to the
     * common frame-line dimension.
     */
    public void showLineDivider(boolean bShow, boolean selectMode) {
        if (mLineDivider != null) {
            mLineDivider.setVisibility(bShow ? View.VISIBLE : View.GONE);
            if (bShow) {
                int lpadding_left = selectMode ? mLineDivider.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.list_divider_padding_left_49dp) :
                        mLineDivider.getContext().getResources()
                                .getDimensionPixelSize(R.dimen.list_divider_padding_left_88base);
                // The divider's layout params are cast to FrameLayout params before the margins
                // and height are changed.
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mLineDivider.getLayoutParams();
                param.setMargins(lpadding_left, 0, 0, 0);
                param.height = mLineDivider.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.common_bg_frame_line);
                mLineDivider.setLayoutParams(param);
            }
        }
    }

    @Override
    public void findView(View covertView) {
        rootView = covertView;
        commonListItem = (CommonListItem) covertView.findViewById(R.id.common_list_item);
        contactInfoHolder = commonListItem.getContactInfoHolder();
        mLineDivider = covertView.findViewById(R.id.line_divider);
    }

    @Override
    public void setViewResource(List<BaseRecyclerSource> sourceList, List<BaseRecyclerSource> selectedsourceList, int position) {
        // The position is stored before the type check, so it updates even when the source is not
        // a ShareFileItemSource.
        mPos = position;
        contactInfoHolder.setRightArrowVisibility(View.GONE);
        BaseRecyclerSource source = sourceList.get(position);
        if (source instanceof ShareFileItemSource) {
            mShareFileItemSource = (ShareFileItemSource) source;
            KdFileInfo item = mShareFileItemSource.getItemInfos();
            contactInfoHolder.setFirstText(item.getFileName());
            // The upload date is parsed as a Unix-time string; a null or non-numeric value makes
            // parseLong throw NumberFormatException and the bind fails. The second line shows the
            // date, and the create-time field shows the minute-level form.
            contactInfoHolder.setSecondText(DateUtil.fromUnixTime(Long.valueOf(Long.parseLong(item.getUploadDate()))));
            contactInfoHolder.setFileCreateTimeVisibility(View.VISIBLE);
            contactInfoHolder.setFileCreateTime(DateUtil.fromUnixTimeMin(Long.parseLong(item.getUploadDate())));
            // The owner field is hidden when the name is blank by StringUtils.isStickBlank, rather
            // than shown empty.
            if (!StringUtils.isStickBlank(item.getOwnerName())) {
                contactInfoHolder.setFileOwner(item.getOwnerName());
                contactInfoHolder.setFileOwnerVisibility(View.VISIBLE);
            } else {
                contactInfoHolder.setFileOwnerVisibility(View.GONE);
            }
            // Files show the choose icon, with the 49dp divider indent, only while the source
            // shows checks. Folders always hide it, show the arrow and drop the size.
            if (!item.isFolder()) {
                if (mShareFileItemSource.getShowCheck()) {
                    contactInfoHolder.setLeftChooseIcon(mShareFileItemSource.getCheckIconRes(mActivity));
                    contactInfoHolder.setLeftChooseIconVisibility(View.VISIBLE);
                    showLineDivider(true, true);
                } else {
                    contactInfoHolder.setLeftChooseIconVisibility(View.GONE);
                    showLineDivider(true, false);
                }
                contactInfoHolder
                        .setAvator(ImageUitls.getFileIconRes(item.getFileExt(), false));
                contactInfoHolder.setRightArrowVisibility(View.GONE);
                contactInfoHolder.setFileSizeVisibility(View.VISIBLE);
                // The file length is turned into a string before getFileSize formats it for
                // display.
                contactInfoHolder.setFileSize(StringUtils.getFileSize(String.valueOf(item.getFileLength())));
            } else {

                contactInfoHolder.setAvator(mShareFileItemSource.getFolderIconRes());
                contactInfoHolder.setRightArrowVisibility(View.VISIBLE);
                contactInfoHolder.setFileSizeVisibility(View.GONE);
                contactInfoHolder.setLeftChooseIconVisibility(View.GONE);
                showLineDivider(true, false);
            }
            // Listeners are reattached on every bind; they read mPos and mShareFileItemSource,
            // which this bind has just set.
            setViewListener();
        }
    }

    private void setViewListener() {
        rootView.setOnClickListener(this);
        // The long-click handler always returns true, so the long press is consumed and no
        // ordinary click follows, even with no listener.
        rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemViewLongClicked(v, mPos);
                }
                return true;
            }
        });
        contactInfoHolder.setLeftChoosenClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemViewClicked(v, mPos);
        }

        // The icon is re-read after the listener runs, so a checked state the listener changed on
        // the source shows immediately. It uses the source from the last bind.
        if (contactInfoHolder.getLeftChooseVisibility() == View.VISIBLE) {
            contactInfoHolder.setLeftChooseIcon(mShareFileItemSource.getCheckIconRes(mActivity));
        }

    }
}
