/*
 * Screen that shows a group or enterprise invite QR code, driven by a QRCodePresenter that reports
 * back through the IQRCodeView refresh callbacks. onCreate reads the invite flag, binds the views,
 * and then starts the presenter with the launching intent. The presenter supplies the image,
 * description, icon, title and button text. The title-bar button opens the camera scanner. The
 * share and save buttons pass the ll_save_view layout to the presenter after a 300 ms delay. The
 * screen finishes itself when closeUnrelateActivity receives a tag equal to its group id.
 */
package com.dornemex.eas.eclite.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.preview.QrCodeCameraPreviewActivity;
import com.melvenix.android.dailog.DialogBottom;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.TrackUtil;
import com.melvenix.android.util.Utils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.StringUtils;
import com.dornemex.emp.shell.module.ShellSPConfigModule;

/**
 * 群二维码展示
 */
public class GroupQRCodeActivity extends SwipeBackActivity implements IQRCodeView, View.OnClickListener {

    /**
     * Intent extra key for the group id; onCreate reads it, and closeUnrelateActivity compares
     * against it.
     */
    public final static String INTENT_GROUP_ID = "intent_groupId";

    private ImageView im_qrcode_preview; //显示二维码
    private ImageView myqr_portrait_iv; //群头像
    private TextView tv_qr_groupName; //群名
    private TextView tv_show_invalid_time; //显示二维码的说明文字
    private TextView tv_qrcode_saveimage; //保存二维码本地
    private TextView tv_qrcode_share; //二维码分享出去
    private TextView tv_qrcode_type; //二维码类型
    private DialogBottom dialog = null;
    /**
     * Boolean extra read in onCreate; it selects between the enterprise title and the group title.
     */
    public static final String INTENT_IS_FROM_INVITE_QRCODE = "intent_is_from_invite_qrcode";
    public static final String INTENT_IS_FROM_PERSON_QRCODE = "intent_is_from_person_qrcode";
    private LinearLayout ll_qrcode_operate; // 分享（保存）功能区域

    LinearLayout ll_qrcode;//二维码区域
    LinearLayout ll_qrcode_root;//最外层
    LinearLayout ll_save_view;//用于保存和分享的布局
    /**
     * 是否是邀请二维码
     */
    private boolean isFromInviteQRCode = false;

    /**
     * Set only by the presenter callbacks refreshSendTypeAndText and refreshQrCodeType.
     */
    private int shareType = -1;//分享类型
    private int qrCodeType = -1;//二维码类型
    private String groupId;
    /**
     * Created on the thread that builds the activity and used to post the delayed share and save
     * runnables.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }
    };

    IQRCodePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_group_qrcode);
        // Read before the presenter starts and also consulted by initTitleBar to choose the title.
        isFromInviteQRCode = getIntent().getBooleanExtra(INTENT_IS_FROM_INVITE_QRCODE, false);
        initFindViews();
        // Starting the presenter sets off the refresh callbacks that fill in the screen.
        initPresenter();
        groupId = getIntent().getStringExtra(INTENT_GROUP_ID);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The group (non-invite) case also sets isFromGroup, which gates the tracking event when
        // the scan button is tapped.
        if (isFromInviteQRCode) {
            mTitleBar.setTopTitle(getResources().getString(R.string.enterprise_invite_qrcode_title));
        } else {
            mTitleBar.setTopTitle(getResources().getString(R.string.group_invite_qrcode_title));
            isFromGroup = true;
        }
        mTitleBar.setRightBtnIcon(R.drawable.nav_btn_sweep_normal);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isFromGroup) {
                    TrackUtil.traceCountlyEvent("dialog_grp_scan_qrcode");
                }
                Intent intent = new Intent(GroupQRCodeActivity.this, QrCodeCameraPreviewActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initFindViews() {
        im_qrcode_preview = (ImageView) findViewById(R.id.im_qrcode_preview);
        tv_qr_groupName = (TextView) findViewById(R.id.myqr_username_tv);
        myqr_portrait_iv = (ImageView) findViewById(R.id.myqr_portrait_iv);
        tv_show_invalid_time = (TextView) findViewById(R.id.tv_show_invalid_time);
        ll_qrcode_root = (LinearLayout) findViewById(R.id.ll_qrcode_root);
        ll_save_view = (LinearLayout) findViewById(R.id.ll_save_view);
        ll_qrcode = (LinearLayout) findViewById(R.id.ll_qrcode);
        tv_qrcode_type = (TextView) findViewById(R.id.tv_qrcode_type);
        tv_qrcode_saveimage = (TextView) findViewById(R.id.tv_qrcode_saveimage);
        tv_qrcode_share = (TextView) findViewById(R.id.tv_qrcode_share);

        ll_qrcode_operate = (LinearLayout) findViewById(R.id.ll_qrcode_operate);
        // Stays hidden until refreshUrlView runs, so share and save can only be tapped once a code
        // image or its placeholder is shown.
        ll_qrcode_operate.setVisibility(View.GONE);
        tv_qrcode_share.setOnClickListener(this);
        tv_qrcode_saveimage.setOnClickListener(this);
        String groupId = getIntent().getStringExtra(INTENT_GROUP_ID);

        // Partner type 1 selects the shorter description text; refreshDescribe can replace this
        // text later.
        boolean ifHideDiscover = ShellSPConfigModule.getInstance().getPartnerType() == 1;
        if (!ifHideDiscover) {
            tv_show_invalid_time.setText(getResources().getString(R.string.qrcode_myqrcode_personalspace));
        } else {
            tv_show_invalid_time.setText(getResources().getString(R.string.qrcode_myqrcode));
        }
    }

    private void initPresenter() {
        presenter = new QRCodePresenter(this);
        presenter.setView(this);
        presenter.setIntent(getIntent());
        presenter.start();
    }


    @Override
    public void refreshUrlView(Bitmap bitmap) {
        // A null bitmap shows the placeholder as the background, and the share and save area is
        // revealed in either case.
        if (bitmap != null) {
            im_qrcode_preview.setImageBitmap(bitmap);
        } else {
            im_qrcode_preview.setBackgroundResource(R.drawable.common_img_place_pic);
        }
        ll_qrcode_operate.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshDescribe(String val) {
        // The presenter returns the substrings of val to colour; null means the text is shown
        // unstyled.
        String[] strings = presenter.highlightText(val);
        if (strings != null) {
            SpannableString spanString = Utils.matcherSearchTitle(getResources().getColor(R.color.accent_fc5), val, strings);
            tv_show_invalid_time.setText(spanString);
        } else {
            tv_show_invalid_time.setText(val);
        }
    }

    @Override
    public void refreshIconAndTitle(String iconUrl, String name, String QrcodeType) {
        ImageLoaderUtils.displayImageCircle(this, iconUrl, myqr_portrait_iv);
        tv_qr_groupName.setText(name);
        // A blank type leaves the layout's default text in place.
        if (!StringUtils.isStickBlank(QrcodeType)) {
            tv_qrcode_type.setText(QrcodeType);
        }
    }

    @Override
    public void refreshSendTypeAndText(String val, int type) {
        // The presenter's text becomes the label of the save button.
        tv_qrcode_saveimage.setText(val);
        shareType = type;

    }

    @Override
    public void refreshQrCodeType(int qrCodeType) {
        this.qrCodeType = qrCodeType;
    }

    boolean isFromGroup = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_qrcode_share://分享到其他
                TrackUtil.traceCountlyEvent("dialog_grp_qrcode_forward");
                // After 300 ms on the handler, the presenter receives ll_save_view, the layout
                // that is shared or saved.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.shareToOther(ll_save_view);
                    }
                }, 300);
                break;
            case R.id.tv_qrcode_saveimage://保存图片到本地
                TrackUtil.traceCountlyEvent("dialog_grp_qrcode_save");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.saveQrImageToLocal(ll_save_view);
                    }
                }, 300);

                break;
        }
    }

    @Override
    public void closeUnrelateActivity(String action_tag) {
        super.closeUnrelateActivity(action_tag);
        // Finishes only when both the tag and groupId are non-blank and equal; the superclass
        // handling runs first in every case.
        if (!StringUtils.isBlank(action_tag) &&
                !StringUtils.isBlank(groupId) &&
                action_tag.equals(groupId)) {
            finish();
        }
    }
}
