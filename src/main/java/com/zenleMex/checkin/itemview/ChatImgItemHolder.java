/*
 * Shows a chat image or file as a square grid tile one third of the screen wide. Files whose
 * extension maps to the image icon get a server thumbnail loaded by file id, and all others show
 * their file icon. Tapping the tile reports the bound position to the listener.
 */
package com.zenleMex.checkin.itemview;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.itemsource.BaseRecyclerSource;
import com.zenleMex.checkin.itemsource.ChatFileItemSource;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;

import java.util.List;

/**
 * 聊天图片消息
 */
public class ChatImgItemHolder extends BaseRecyclerItemHolder implements View.OnClickListener {

    private Activity mActivity;
    private BaseRecyclerItemHolder.ItemHolderInterface mItemClickListener;
    /**
     * 图片显示控件
     */
    public ImageView mChatPicIm;
    /**
     * Position from the last bind, reported on click.
     */
    private int mPos;
    /**
     * Tile side in pixels, fixed at construction; a 1080 px wide display gives 360.
     */
    private int mImgWidth;

    public ChatImgItemHolder(Activity activity, ViewGroup parent,
                             ItemHolderInterface listener) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.atto_multi_image_grid_layout, parent, false));
        mItemClickListener = listener;
        mActivity = activity;
        DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
        // Integer division drops the remainder, so a 1081 px display also gives 360.
        mImgWidth = dm.widthPixels / 3;
    }

    @Override
    public void findView(View convertView) {
        mChatPicIm = (ImageView) convertView.findViewById(R.id.item_image);
        // The layout's check mark is hidden for good, since this grid has no selection.
        convertView.findViewById(R.id.item_check).setVisibility(View.GONE);
    }

    @Override
    public void setViewResource(List<BaseRecyclerSource> itemSourceList, List<BaseRecyclerSource> selectedSourceList, int position) {
        // Applied on every bind so each tile stays square. The params are RelativeLayout ones,
        // which matches the parent the layout places the image in.
        mChatPicIm.setLayoutParams(new RelativeLayout.LayoutParams(mImgWidth, mImgWidth));

        mPos = position;
        BaseRecyclerSource source = itemSourceList.get(position);
        if (source instanceof ChatFileItemSource) {
            KdFileInfo itemSource = ((ChatFileItemSource) source).getItemInfos();
            int imageId = ImageUitls.getFileIconRes(itemSource.getFileExt(), false, itemSource.isEncrypted());
            // The file-icon lookup doubles as the image test: if the extension maps to the generic
            // image icon, a thumbnail by file id is loaded with a background-color placeholder.
            if (imageId == R.drawable.file_icon_img_big) {
                mChatPicIm.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String uri = ImageLoaderUtils.getDocumentPicUrl(itemSource.getFileId(), "w260");
                ImageLoaderUtils.displayImage(mActivity, uri, mChatPicIm, R.color.img_load_bg, false);
            } else {
                mChatPicIm.setImageResource(imageId);
            }


            setViewListener();
        }
    }

    private void setViewListener() {
        // Only the image itself is clickable.
        mChatPicIm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemViewClicked(v, mPos);
        }
    }
}
