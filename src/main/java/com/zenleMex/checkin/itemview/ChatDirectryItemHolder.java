/*
 * Binds one chat file or folder entry into a CommonListItem row, covering icon or thumbnail,
 * selection marker, size or file count, upload time and owner. The row's selected state is worked
 * out on every bind by unwrapping the selected sources into KdFileInfo objects and checking
 * whether this row's info is among them. Clicks on the row and on the owner label both go to the
 * listener with the bound position.
 */
package com.zenleMex.checkin.itemview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenleMex.checkin.common.CommonListItem;
import com.zenleMex.checkin.common.ContactInfoHolder;
import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.itemsource.BaseRecyclerSource;
import com.zenleMex.checkin.itemsource.ChatDirectriesItemSource;
import com.zenleMex.checkin.util.KdFileInfoUtil;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.controller.ImageController;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.bean.ImageInfo;

/**
 * 聊天文件 文件夹
 */
public class ChatDirectryItemHolder extends BaseRecyclerItemHolder implements View.OnClickListener {

    private Activity mActivity;
    private BaseRecyclerItemHolder.ItemHolderInterface mItemClickListener;

    /**
     * Status label from the layout; this holder only ever hides it.
     */
    private TextView statusView;

    private CommonListItem commonListItem;
    /**
     * Taken from the CommonListItem in findView; every field setter in this holder goes through
     * it.
     */
    private ContactInfoHolder contactInfoHolder;

    private int mPos;

    public ChatDirectryItemHolder(Activity activity, ViewGroup parent,
                                  ItemHolderInterface listener) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fag_chatfile_item, parent, false));
        mItemClickListener = listener;
        mActivity = activity;
    }

    @Override
    public void findView(View convertView) {
        statusView = (TextView) convertView.findViewById(R.id.status_tv);
        commonListItem = (CommonListItem) convertView.findViewById(R.id.common_list_item);
        contactInfoHolder = commonListItem.getContactInfoHolder();
    }

    @Override
    public void setViewResource(List<BaseRecyclerSource> itemSourceList, List<BaseRecyclerSource> selectedSourceList, int position) {
        // Stored first so clicks report this bind's position even if the source turns out to be of
        // another type.
        mPos = position;
        BaseRecyclerSource source = itemSourceList.get(position);
        // Every selected source is cast to ChatDirectriesItemSource, so the selected list may hold
        // only that type. The later contains check relies on KdFileInfo's equals.
        List<KdFileInfo> selectList = new ArrayList<>();
        for (BaseRecyclerSource s : selectedSourceList) {
            selectList.add(((ChatDirectriesItemSource) s).getItemInfos());
        }
        if (source instanceof ChatDirectriesItemSource) {
            KdFileInfo itemInfos = ((ChatDirectriesItemSource) source).getItemInfos();

            // A non-blank group id marks a file whose thumbnail can be built from the server. The
            // URL is made at BigSize with the image icon as placeholder, and otherwise an icon is
            // chosen from the extension and encryption flag.
            if (!StringUtils.isStickBlank(itemInfos.getGroupId())) {
                ImageInfo imageInfo = KdFileInfoUtil.productImageInfoFromKdfileInfo(itemInfos, false);
                String url = ImageUtils.makeImageUrl(imageInfo.fromServer, imageInfo.isGifType, itemInfos.getGroupId(), imageInfo.idOnServer,
                        ImageController.BigSize.x, ImageController.BigSize.y);
                contactInfoHolder.setAvator(url, R.drawable.file_icon_img_big);
            } else {
                int fileIconRes = ImageUitls.getFileIconRes(itemInfos.getFileExt(), false, itemInfos.isEncrypted());
                contactInfoHolder.setAvator(fileIconRes);
            }

            if (selectList.contains(itemInfos)) {
                // Passing 0 clears the background, so a recycled row that was selected loses the
                // marker.
                contactInfoHolder.setRightIconBackgroundResource(R.drawable.selector_files_btn_select);
            } else {
                contactInfoHolder.setRightIconBackgroundResource(0);
            }

            // Runs after the thumbnail or icon step, so folders always end up with the folder icon
            // whatever that step chose.
            if (itemInfos.isFolder()) {
                contactInfoHolder.setAvator(R.drawable.goup_tip_groupfiles);
            }
            contactInfoHolder.setLeftFirstAvatarLayoutVisible(View.VISIBLE);//用这个设置默认头像可见
            contactInfoHolder.setFileSizeVisibility(View.VISIBLE);

            if (itemInfos.isFolder()) {
                // For folders the length field is shown as a file count, truncated to an int
                // between the "all" and "files" strings. A length of 12 therefore reads as those
                // strings around 12.
                contactInfoHolder.setFileSize(AndroidUtils.s(R.string.all) + (int) itemInfos.getFileLength() + AndroidUtils.s(R.string.files));
            } else {
                contactInfoHolder.setFileSize(com.dornemex.eas.eclite.ui.utils.StringUtils.getFileSize(String.valueOf(itemInfos.getFileLength())));
            }
            try {
                // parseLong runs before any setter, so a non-numeric upload date throws before
                // anything is set and leaves the date fields as they were.
                contactInfoHolder.setSecondText(DateUtil.fromUnixTime(Long.valueOf(Long.parseLong(itemInfos.getUploadDate()))));
                contactInfoHolder.setFileCreateTimeVisibility(View.VISIBLE);
                contactInfoHolder.setFileCreateTime(DateUtil.fromUnixTimeMin(Long.parseLong(itemInfos.getUploadDate())));
            } catch (NumberFormatException e) {
            }


            contactInfoHolder.setFileOwnerVisibility(View.VISIBLE);

            // A blank owner name leaves the owner text as it was, while the owner field itself is
            // still made visible above.
            if (!com.dornemex.eas.eclite.ui.utils.StringUtils.isStickBlank(itemInfos.getOwnerName())) {
                contactInfoHolder.setFileOwner(itemInfos.getOwnerName());
            }

            contactInfoHolder.setFirstText(itemInfos.getFileName());

            contactInfoHolder.setTvFileOwnerSizeColor(mActivity.getResources().getColorStateList(R.color.selector_flie_text_fc52fc2));

            // Reset on every bind since rows are recycled.
            statusView.setVisibility(View.GONE);
            if (position > 0) {
                BaseRecyclerSource lastS = itemSourceList.get(position - 1);
                if (lastS instanceof ChatDirectriesItemSource) {
                    ((ChatDirectriesItemSource) lastS).getItemInfos();
                }
            }
            setViewListener();
        }
    }

    private void setViewListener() {
        // Both targets report the same position; the listener tells them apart by the view it
        // receives.
        commonListItem.setOnClickListener(this);
        contactInfoHolder.setFileOwnerClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemViewClicked(v, mPos);
        }
    }
}
