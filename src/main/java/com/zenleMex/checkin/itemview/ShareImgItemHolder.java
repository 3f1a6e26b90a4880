/*
 * Binds one square cell in a three-column shared-file grid. The constructor fixes the cell side at
 * a third of the screen width. setViewResource sizes the image, then shows a loaded thumbnail for
 * image files or a file-type icon for others, and shows the checkbox when the source asks for
 * checks. Clicks on the image or checkbox go to the listener with the bound position, and the
 * checkbox is then re-synced from the source. Folder items get an empty, unclickable cell.
 */
package com.zenleMex.checkin.itemview;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenleMex.checkin.domain.KdFileInfo;
import com.zenleMex.checkin.itemsource.BaseRecyclerSource;
import com.zenleMex.checkin.itemsource.ShareFileItemSource;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;

import java.util.List;

public class ShareImgItemHolder extends BaseRecyclerItemHolder implements View.OnClickListener {
    private BaseRecyclerItemHolder.ItemHolderInterface mItemClickListener;
    private Activity mActivity;
    private ShareFileItemSource mShareFileItemSource;
    public ImageView mImageIm;
    public CheckBox mCheckBox;
    private int mPos;
    private int mImgWidth;


    public ShareImgItemHolder(Activity activity, ViewGroup parent, ItemHolderInterface listener) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.atto_multi_image_grid_layout, parent, false));
        this.mItemClickListener = listener;
        this.mActivity = activity;
        DisplayMetrics dm;
        // The side is the screen width divided by 3 with integer division, e.g. 1080 px gives 360,
        // and 1081 px also gives 360, so three cells fit within the width.
        dm = mActivity.getResources().getDisplayMetrics();
        // square cells, a third of the screen width each
        mImgWidth = dm.widthPixels / 3;
    }

    @Override
    public void findView(View covertView) {
        mImageIm = (ImageView) covertView.findViewById(R.id.item_image);
        mCheckBox = (CheckBox) covertView.findViewById(R.id.item_check);
    }

    @Override
    public void setViewResource(List<BaseRecyclerSource> sourceList, List<BaseRecyclerSource> selectedsourceList, int position) {
        // Fresh square RelativeLayout params are applied on every bind, before the type check, so
        // a reused cell always has the current size.
        mImageIm.setLayoutParams(new RelativeLayout.LayoutParams(mImgWidth, mImgWidth));
        mPos = position;
        BaseRecyclerSource source = sourceList.get(position);
        if (source instanceof ShareFileItemSource) {
            mShareFileItemSource = (ShareFileItemSource) source;
            KdFileInfo item = mShareFileItemSource.getItemInfos();
            // Folders skip the steps below; the reused view is cleared for them instead.
            if(!item.isFolder()) {
                int fileIcon = ImageUitls.getFileIconRes(item.getFileExt(), false, item.isEncrypted());
                // Only when the icon lookup returns the big image icon is a "w260" thumbnail
                // loaded by file id. It is centre-cropped, with the img_load_bg colour as
                // placeholder. Other file types show the icon drawable itself.
                if (fileIcon == R.drawable.file_icon_img_big) {
                    mImageIm.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    String fileUrl =  ImageLoaderUtils.getDocumentPicUrl(item.getFileId(), "w260");
                    ImageLoaderUtils.displayImage(this.mActivity, fileUrl,
                            mImageIm, R.color.img_load_bg, false);
                } else {
                    mImageIm.setImageResource(fileIcon);
                }
                if (((ShareFileItemSource) source).getShowCheck()) {
                    mCheckBox.setVisibility(View.VISIBLE);
                    // The checked state comes from the source, so a reused checkbox does not keep
                    // the previous cell's state.
                    mCheckBox.setChecked(mShareFileItemSource.isChecked());
                } else {
                    mCheckBox.setVisibility(View.GONE);
                }
                mImageIm.setOnClickListener(this);
                mCheckBox.setOnClickListener(this);
            } else {
                // A folder cell is emptied, its checkbox is unchecked and hidden, and both
                // listeners are removed, so a reused cell reports no clicks.
                mImageIm.setImageDrawable(null);
                mCheckBox.setChecked(false);
                mCheckBox.setVisibility(View.GONE);
                mImageIm.setOnClickListener(null);
                mCheckBox.setOnClickListener(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemViewClicked(v, mPos);
        }
        // After the listener runs, the checkbox is set from the source's checked state, replacing
        // the checkbox's own toggle with whatever the source now holds.
        if(mCheckBox.getVisibility() == View.VISIBLE){
            mCheckBox.setChecked(mShareFileItemSource.isChecked());
        }

    }
}
