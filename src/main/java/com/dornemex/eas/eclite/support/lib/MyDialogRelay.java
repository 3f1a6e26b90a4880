/*
 * Shows a confirmation dialog that displays the recipients as avatars or a single image, a content
 * line built from a name and a count, and up to two buttons. Each setMyDialogRelay overload calls
 * show(), then sets the title, the content text, the pictures, the button labels and the
 * listeners, in that order. The Group overload first checks the group's header URL and uses it as
 * the single picture when it is not blank; otherwise it follows the same picture logic as the
 * other overload. initDialogView is a helper for the fallback list and also rewrites the content
 * text. isDismiss decides whether the right button closes the dialog.
 */
package com.dornemex.eas.eclite.support.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenix.android.dailog.MyDialogBase;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.utils.LogUtil;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.List;

public class MyDialogRelay extends MyDialogBase
{
    /**
     * Four small avatar slots, filled from AVATARS_IDS in that order and hidden until a
     * setMyDialogRelay call shows them.
     */
    ImageView[] avatars;
    protected TextView tvBtnLeft;
    protected View btnDiverView;
    protected TextView tvBtnRight;
    protected ProgressBar progressBar;
    ImageView singlePerson;
    TextView confirm_content;
    protected onBtnClickListener mLeftListener = null;
    protected onBtnClickListener mRightListener = null;
    /**
     * Defaults to true. When false, the right button leaves the dialog open and only calls its
     * listener; the left button always dismisses.
     */
    protected boolean isDismiss = true;

    /**
     * Its length of 4 matches the fixed bound of 4 in the avatar loops, so entry idx always has a
     * slot.
     */
    final int[] AVATARS_IDS =
	    {
	    R.id.message_item_iv_photo1, R.id.message_item_iv_photo2, R.id.message_item_iv_photo3, R.id.message_item_iv_photo4
	    };

    public MyDialogRelay(Context context)
    {
        super(context);
    }

    public MyDialogRelay(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }

    public MyDialogRelay(Context context, int theme)
    {
        super(context, theme);
    }

    @Override
    public int getLayoutViewId()
    {
        return R.layout.mydialog_relay;
    }

    @Override
    public void initLayoutView()
    {
        tvTitle = (TextView) this.findViewById(R.id.mydialog_title);
        avatars = new ImageView[AVATARS_IDS.length];
        for (int i = 0; i < AVATARS_IDS.length; i++) {
            avatars[i] = (ImageView) findViewById(AVATARS_IDS[i]);
            // Every slot starts GONE, so a dialog whose pictures are never set shows no avatars.
            avatars[i].setVisibility(View.GONE);
        }
        singlePerson = (ImageView) findViewById(R.id.single_person_phone);
        confirm_content = (TextView) findViewById(R.id.confirm_content);
        tvBtnLeft = (TextView) this.findViewById(R.id.mydialog_btn_left);
        btnDiverView = this.findViewById(R.id.mydialog_btn_diver);
        tvBtnRight = (TextView) this.findViewById(R.id.mydialog_btn_right);
        progressBar = (ProgressBar) this.findViewById(R.id.mydialog_progressBar);
        tvBtnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v)
            {
                MyDialogRelay.this.dismiss();
                if (null != mLeftListener)
                    mLeftListener.onBtnClick(v);
            }
        });
        tvBtnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v)
            {
                // The dismiss check runs before the listener, so a listener that reopens or
                // updates the dialog sees it already closed when isDismiss is true.
                if (isDismiss)
                    MyDialogRelay.this.dismiss();
                if (null != mRightListener)
                    mRightListener.onBtnClick(v);
            }
        });
    }

    /**
     * 设置左按钮状态，默认是显示
     * 
     * @param visibility
     * @directions View.GONE(隐藏/不占用空间), View.VISIBLE(显示), View.INVISIBLE(隐藏/占用空间)
     */
    public void setMyBtnLeftStatus(final int visibility)
    {
        if (null != tvBtnLeft) {
            tvBtnLeft.setVisibility(visibility);
        }
    }

    /**
     * 设置右按钮状态，默认是显示
     * 
     * @param visibility
     * @directions View.GONE(隐藏/不占用空间), View.VISIBLE(显示), View.INVISIBLE(隐藏/占用空间)
     */
    public void setMyBtnRightStatus(final int visibility)
    {
        if (null != tvBtnRight) {
            tvBtnRight.setVisibility(visibility);
        }
    }

    public void setMyBtnRightBG(int resid)
    {
        if (null != tvBtnRight) {
            tvBtnRight.setBackgroundResource(resid);
        }
    }

    // 设置左按钮Str
    public void setMyBtnLeftStr(final String leftStr)
    {
        if (null != tvBtnLeft) {
            tvBtnLeft.setText(leftStr);
        }
    }

    // 设置右按钮Str
    public void setMyBtnRightStr(final String rightStr)
    {
        if (null != tvBtnRight) {
            tvBtnRight.setText(rightStr);
        }
    }

    public void setIsDismiss(boolean isDismiss)
    {
        this.isDismiss = isDismiss;
    }

    /**
     * 新建对话框视图显示
     * */
    private void initDialogView(List<PersonDetail> users, String s)
    {
        int len = users.size();
        int size = len > 4 ? 4 : len;
        String photoUrl = null;
        for (int idx = 0; idx < 4; idx++) {
            if (idx < size) {
                PersonDetail user = users.get(idx);
                if (null != user) {
                    photoUrl = user.photoUrl;
                }
                avatars[idx].setVisibility(View.VISIBLE);
                // Each URL is passed through getResizeUrl, then displayImageCircle loads it into
                // the slot.
                photoUrl = ImageLoaderUtils.getResizeUrl(photoUrl, 180);
                ImageLoaderUtils.displayImageCircle(mContext,photoUrl, avatars[idx]);
            } else {
                if (size > 1) {
                    avatars[idx].setVisibility(View.INVISIBLE);
                } else {
                    avatars[idx].setVisibility(View.GONE);
                }
            }
        }

        // This overwrites any content text the caller set just before, so the fallback path always
        // reports the fallback list's length.
        confirm_content.setText(mContext.getString(R.string.mydialog_relay_content, s, len));

    }

    /**
     * When s is not empty, the count in the content text is chosen in this order: size if
     * positive; otherwise mPersonDetails.size() if the list is non-null; otherwise s alone when
     * size is -1; otherwise 0. For example, s="A", size=0 and a three-element mPersonDetails give
     * the formatted string with 3. When s is empty, the content text is left untouched. users must
     * not be null, because users.size() is called on it.
     */
    public void setMyDialogRelay(final String title, List<PersonDetail> users, int size,
            List<PersonDetail> mPersonDetails, String s, final String leftStr,
            final MyDialogBase.onBtnClickListener leftListener, final String rightStr,
            onBtnClickListener rightListener)
    {
        try {
              show();
        }catch (Exception e){
           LogUtil.i("MyDialog","mydialog info error："+e.getMessage());
        }
        // 标题
        if (TextUtils.isEmpty(title)) {
            setMyTitleStatus(View.GONE);
        }
        else {
            setMyTitleStatus(View.VISIBLE);
            setMyTitle(title);
        }
        if (!TextUtils.isEmpty(s)) {
            if (size > 0) {
                confirm_content.setText(mContext.getString(R.string.mydialog_relay_content, s, size));
            }
            else {
                if (mPersonDetails != null) {
                    confirm_content.setText(mContext.getString(R.string.mydialog_relay_content, s, mPersonDetails.size()));
                }
                else {
                    if (size == -1)
                        confirm_content.setText(s);
                    else
                        confirm_content.setText(mContext.getString(R.string.mydialog_relay_content, s, 0));
                }
            }

        }

        // With no users, the avatars come from mPersonDetails via initDialogView, but only when
        // that list has entries; otherwise no picture is shown.
        if (users.size() == 0) {
            if (mPersonDetails != null) {
                if (mPersonDetails.size() == 1) {
                }
            }
            if (mPersonDetails != null && mPersonDetails.size() > 0) {
                initDialogView(mPersonDetails, s);
            }

        }
        else {
            if (users == null || users.size() == 0)
                return;
            int len = users.size();
            int avatarSize = len > 4 ? 4 : len;
            String photoUrl = null;
            // A single user gets the large single image with the default user picture as
            // placeholder, and the whole small-avatar layout is hidden.
            if (users.size() == 1) {
                PersonDetail user = users.get(0);
                if (null != user) {
                    photoUrl = user.photoUrl;
                }
                singlePerson.setVisibility(View.VISIBLE);
                findViewById(R.id.message_item_ly_photo).setVisibility(View.GONE);
                photoUrl = ImageLoaderUtils.getResizeUrl(photoUrl,180);
                ImageLoaderUtils.displayImage(mContext, photoUrl, singlePerson, R.drawable.common_img_userpic_normal,false,90);

            }
            else {
                // For two or more users, slots beyond the first four users become GONE, unlike
                // initDialogView, which keeps the spacing with INVISIBLE.
                avatars[0].setVisibility(View.VISIBLE);
                for (int idx = 0; idx < 4; idx++) {
                    if (idx < avatarSize) {
                        PersonDetail user = users.get(idx);
                        if (null != user) {
                            photoUrl = user.photoUrl;
                        }
                        avatars[idx].setVisibility(View.VISIBLE);
                        photoUrl = ImageLoaderUtils.getResizeUrl(photoUrl,180);
                        ImageLoaderUtils.displayImage(mContext, photoUrl, avatars[idx], R.drawable.common_img_userpic_normal);
                    }
                    else {
                        avatars[idx].setVisibility(View.GONE);
                    }
                }
            }

        }

        // 左按钮
        if (TextUtils.isEmpty(leftStr)) {
            // With no left label, the divider is hidden too, and the right button takes the
            // single-button background so it stands alone.
            setMyBtnLeftStatus(View.GONE);
            btnDiverView.setVisibility(View.GONE);
            setMyBtnRightBG(R.drawable.selector_mydialog_btn_single);
        }
        else {
            setMyBtnLeftStatus(View.VISIBLE);
            setMyBtnLeftStr(leftStr);

        }
        // 右按钮
        if (TextUtils.isEmpty(rightStr)) {
            setMyBtnRightStatus(View.GONE);
        }
        else {
            setMyBtnRightStatus(View.VISIBLE);
            setMyBtnRightStr(rightStr);
        }

        // listener
        mLeftListener = leftListener;
        mRightListener = rightListener;
    }


    /**
     * group must be non-null, because its headerUrl is read without a check. A non-blank headerUrl
     * goes into the single image and the users lists are ignored, although the content text still
     * uses size, mPersonDetails and s as in the other overload. Each branch sets the button labels
     * and listeners itself.
     */
    public void setMyDialogRelay(Group group, final String title, List<PersonDetail> users, int size,
                                 List<PersonDetail> mPersonDetails, String s, final String leftStr,
                                 final MyDialogBase.onBtnClickListener leftListener, final String rightStr,
                                 onBtnClickListener rightListener) {

        try {
            show();
        }catch (Exception e){
            LogUtil.i("MyDialog","mydialog info error："+e.getMessage());
        }

        // 标题
        if (TextUtils.isEmpty(title)) {
            setMyTitleStatus(View.GONE);
        }
        else {
            setMyTitleStatus(View.VISIBLE);
            setMyTitle(title);
        }
        if (!TextUtils.isEmpty(s)) {
            if (size > 0) {
                confirm_content.setText(mContext.getString(R.string.mydialog_relay_content, s, size));
            }
            else {
                if (mPersonDetails != null) {
                    confirm_content.setText(mContext.getString(R.string.mydialog_relay_content, s, mPersonDetails.size()));
                }
                else {
                    if (size == -1)
                        confirm_content.setText(s);
                    else
                        confirm_content.setText(mContext.getString(R.string.mydialog_relay_content, s, 0));
                }
            }

        }



        if(!StringUtils.isBlank(group.headerUrl)) {
            singlePerson.setVisibility(View.VISIBLE);
            findViewById(R.id.message_item_ly_photo).setVisibility(View.GONE);
            // The header URL is loaded as given, without the getResizeUrl step used for user
            // photos.
            ImageLoaderUtils.displayImage(mContext, group.headerUrl, singlePerson, R.drawable.common_img_userpic_normal,false,90);

            // 左按钮
            if (TextUtils.isEmpty(leftStr)) {
                setMyBtnLeftStatus(View.GONE);
                btnDiverView.setVisibility(View.GONE);
                setMyBtnRightBG(R.drawable.selector_mydialog_btn_single);
            } else {
                setMyBtnLeftStatus(View.VISIBLE);
                setMyBtnLeftStr(leftStr);
            }
            // 右按钮
            if (TextUtils.isEmpty(rightStr)) {
                setMyBtnRightStatus(View.GONE);
            } else {
                setMyBtnRightStatus(View.VISIBLE);
                setMyBtnRightStr(rightStr);
            }

            // listener
            mLeftListener = leftListener;
            mRightListener = rightListener;

        }else{

            // The same mPersonDetails fallback as the other overload, used when there is no group
            // header.
            if (users.size() == 0) {

                if (mPersonDetails != null) {
                    if (mPersonDetails.size() == 1) {
                    }
                }
                if (mPersonDetails != null && mPersonDetails.size() > 0) {
                    initDialogView(mPersonDetails, s);
                }

                // 左按钮
                if (TextUtils.isEmpty(leftStr)) {
                    setMyBtnLeftStatus(View.GONE);
                    btnDiverView.setVisibility(View.GONE);
                    setMyBtnRightBG(R.drawable.selector_mydialog_btn_single);
                } else {
                    setMyBtnLeftStatus(View.VISIBLE);
                    setMyBtnLeftStr(leftStr);
                }
                // 右按钮
                if (TextUtils.isEmpty(rightStr)) {
                    setMyBtnRightStatus(View.GONE);
                } else {
                    setMyBtnRightStatus(View.VISIBLE);
                    setMyBtnRightStr(rightStr);
                }

                // listener
                mLeftListener = leftListener;
                mRightListener = rightListener;

            } else if(users != null && users.size() !=0){
                int len = users.size();
                int avatarSize = len > 4 ? 4 : len;
                String photoUrl = null;
                if (users.size() == 1) {
                    PersonDetail user = users.get(0);
                    if (null != user) {
                        photoUrl = user.photoUrl;
                    }
                    singlePerson.setVisibility(View.VISIBLE);
                    findViewById(R.id.message_item_ly_photo).setVisibility(View.GONE);
                    photoUrl = ImageLoaderUtils.getResizeUrl(photoUrl,180);
                    ImageLoaderUtils.displayImage(mContext, photoUrl, singlePerson, R.drawable.common_img_userpic_normal,false,90);

                } else {
                    // The first slot is made visible before the loop, and the loop then sets each
                    // slot's visibility again.
                    avatars[0].setVisibility(View.VISIBLE);
                    for (int idx = 0; idx < 4; idx++) {
                        if (idx < avatarSize) {
                            PersonDetail user = users.get(idx);
                            if (null != user) {
                                photoUrl = user.photoUrl;
                            }
                            avatars[idx].setVisibility(View.VISIBLE);
                            photoUrl = ImageLoaderUtils.getResizeUrl(photoUrl,180);
                            ImageLoaderUtils.displayImage(mContext, photoUrl, avatars[idx],R.drawable.common_img_userpic_normal);
                        } else {
                            avatars[idx].setVisibility(View.GONE);
                        }
                    }
                }

                // 左按钮
                if (TextUtils.isEmpty(leftStr)) {
                    setMyBtnLeftStatus(View.GONE);
                    btnDiverView.setVisibility(View.GONE);
                    setMyBtnRightBG(R.drawable.selector_mydialog_btn_single);
                } else {
                    setMyBtnLeftStatus(View.VISIBLE);
                    setMyBtnLeftStr(leftStr);

                }
                // 右按钮
                if (TextUtils.isEmpty(rightStr)) {
                    setMyBtnRightStatus(View.GONE);
                } else {
                    setMyBtnRightStatus(View.VISIBLE);
                    setMyBtnRightStr(rightStr);
                }

                // listener
                mLeftListener = leftListener;
                mRightListener = rightListener;
            }
        }




    }

}
