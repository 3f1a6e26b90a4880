/*
 * Binds a chat file or folder into a list row, adding an optional "more" button, an optional owner
 * label and read/unread group headers. Each row decides whether to show a header by comparing its
 * read flag with the item just before it in the source list. The row, the owner label and the
 * right icon all report clicks to the listener with the bound position.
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
import com.zenleMex.checkin.itemsource.ChatFileItemSource;
import com.zenleMex.checkin.util.KdFileInfoUtil;
import com.melvenix.android.image.ImageUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.controller.ImageController;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.utils.AndroidUtils;
import com.dornemex.eas.eclite.ui.utils.DateUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.List;

import ru.truba.touchgallery.bean.ImageInfo;

/**
 * 聊天文件，文件夹消息
 */
public class ChatFileItemHolder extends BaseRecyclerItemHolder implements View.OnClickListener {
    private BaseRecyclerItemHolder.ItemHolderInterface mItemClickListener;

    private TextView statusView;

    private CommonListItem commonListItem;
    private ContactInfoHolder contactInfoHolder;

    private int mPos;
    /**
     * Used only to resolve the owner and size text color list.
     */
    private Activity mActivity;

    public ChatFileItemHolder(Activity activity, ViewGroup parent,
                              ItemHolderInterface listener) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fag_chatfile_item_checkin, parent, false));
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
        mPos = position;
        BaseRecyclerSource source = itemSourceList.get(position);

        if (source instanceof ChatFileItemSource) {
            KdFileInfo itemInfos = ((ChatFileItemSource) source).getItemInfos();

            // Folders get the folder icon, and files with a picture extension get a server
            // thumbnail at SmallSize with the image icon as placeholder. Other files get an icon
            // picked from the extension and encryption flag.
            if (itemInfos.isFolder()) {
                //文件夹图标
                contactInfoHolder.setAvator(R.drawable.goup_tip_groupfiles);

            } else {
                if (isPic(itemInfos.getFileExt())) {
                    ImageInfo imageInfo = KdFileInfoUtil.productImageInfoFromKdfileInfo(itemInfos, false);
                    String url = ImageUtils.makeImageUrl(imageInfo.fromServer, imageInfo.isGifType, itemInfos.getGroupId(), imageInfo.idOnServer,
                            ImageController.SmallSize.x, ImageController.SmallSize.y);
                    contactInfoHolder.setAvator(url, R.drawable.file_icon_img_big);
                } else {
                    int fileIconRes = ImageUitls.getFileIconRes(itemInfos.getFileExt(), false, itemInfos.isEncrypted());
                    contactInfoHolder.setAvator(fileIconRes);
                }
            }
            contactInfoHolder.setFileSizeVisibility(View.VISIBLE);
            if (itemInfos.isFolder()) {
                // The folder's length is shown truncated to an int between the "all" and "files"
                // strings, as a count of entries.
                contactInfoHolder.setFileSize(AndroidUtils.s(R.string.all_word) + (int) itemInfos.getFileLength() + AndroidUtils.s(R.string.files));
            } else {
                contactInfoHolder.setFileSize(StringUtils.getFileSize(String.valueOf(itemInfos.getFileLength())));
            }
            try {
                // A non-numeric upload date throws inside parseLong before setSecondText, so
                // neither date field is updated for this row.
                contactInfoHolder.setSecondText(DateUtil.fromUnixTime(Long.valueOf(Long.parseLong(itemInfos.getUploadDate()))));
                contactInfoHolder.setFileCreateTimeVisibility(View.VISIBLE);
                contactInfoHolder.setFileCreateTime(DateUtil.fromUnixTimeMin(Long.parseLong(itemInfos.getUploadDate())));
            } catch (NumberFormatException e) {
            }

            contactInfoHolder.setFirstText(itemInfos.getFileName());
            contactInfoHolder.setTvFileOwnerSizeColor(mActivity.getResources().getColorStateList(R.color.selector_flie_text_fc52fc2));

            // Hidden first so a recycled row never keeps an old header; the status block below is
            // the only place that shows it again.
            statusView.setVisibility(View.GONE);
            // Stays null for the first row or when the previous entry is not a ChatFileItemSource,
            // and either case counts as the start of a group.
            KdFileInfo preItem = null;
            if (position > 0) {
                BaseRecyclerSource lastS = itemSourceList.get(position - 1);
                if (lastS instanceof ChatFileItemSource) {
                    preItem = ((ChatFileItemSource) lastS).getItemInfos();
                }
            }
            // The icon image is always set, and only its visibility depends on the source's
            // isShowMore flag.
            contactInfoHolder.setRightIconSrc(R.drawable.bg_list_btn_more);
            if (((ChatFileItemSource) source).isShowMore()) {
                contactInfoHolder.setRightIconVisibility(View.VISIBLE);
            } else {
                contactInfoHolder.setRightIconVisibility(View.GONE);
            }
            if (((ChatFileItemSource) source).isShowOwner()) {
                if (!StringUtils.isStickBlank(itemInfos.getOwnerName())) {
                    contactInfoHolder.setFileOwner(itemInfos.getOwnerName());
                    contactInfoHolder.setFileOwnerVisibility(View.VISIBLE);
                } else {
                    // The owner text is emptied as well as hidden so no earlier owner lingers in a
                    // recycled row.
                    contactInfoHolder.setFileOwner("");
                    contactInfoHolder.setFileOwnerVisibility(View.GONE);
                }
            } else {
                contactInfoHolder.setFileOwnerVisibility(View.GONE);
            }

            // A header shows on the first row and wherever the read flag differs from the previous
            // row. For read, read, unread, rows 0 and 2 get headers reading read and unread, and
            // row 1 stays hidden.
            if (((ChatFileItemSource) source).getShowStatus()) {
                String text = "";
                if (itemInfos.isRead()) {
                    text = AndroidUtils.s(R.string.act_fileshare_person_tv_readed_text);
                } else {
                    text = AndroidUtils.s(R.string.act_fileshare_person_tv_unread_text);
                }
                if (preItem == null) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(text);
                } else if (preItem.isRead() != itemInfos.isRead()) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(text);
                }
            }

            setViewListener();

        }
    }

    /**
     * Matches only these four exact lowercase extensions, so an extension such as "PNG" falls
     * through to the icon branch.
     */
    private boolean isPic(String ext) {
        return ext.equals("png") || ext.equals("gif") || ext.equals("jpg") || ext.equals("jpeg");
    }

    private void setViewListener() {
        commonListItem.setOnClickListener(this);
        contactInfoHolder.setFileOwnerClickListener(this);
        // All three click targets share onClick and are told apart by the clicked view.
        contactInfoHolder.setRightIconClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemViewClicked(v, mPos);
        }
    }
}
