package com.zenleMex.checkin.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.edmodo.cropper.util.BitmapUtils;
import com.galvonex.location.LocationErrorType;
import com.galvonex.location.LocationManager;
import com.galvonex.location.LocationType;
import com.zenleMex.checkin.YZJLocationListener;
import com.zenleMex.checkin.domain.KDLocation;
import com.zenleMex.checkin.domain.Sign;
import com.zenleMex.checkin.model.CheckInDataModel;
import com.zenleMex.checkin.model.CheckInModel;
import com.zenleMex.checkin.util.OfflineSignUtil;
import com.zenleMex.checkin.viewholder.CheckInDialogHolder;
import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.activity.MobileSignAddRemarkDialog;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Main check-in screen, also opened from the Wi-Fi auto-sign and offline-sign notifications (extra
 * "mobileCheckInFrom"). It checks in at the current position, amends the last check-in with the place
 * typed in and the remark asked in MobileSignAddRemarkDialog, and checks in with a photo, all through
 * CheckInModel; it lists today's check-ins (with their remarks), first from the local table, then as
 * the server reports them, and resends today's check-ins that were kept offline. The check-in
 * tips show on open, CheckInDialogHolder's dialogs after each check-in.
 */
public class MobileCheckInActivity extends SwipeBackActivity2 implements CheckInDataModel.ICheckInDataCallback,
        CheckInModel.ICheckInCallback, View.OnClickListener {

    /**
     * The two request codes must stay distinct; onActivityResult tells the camera and the remark
     * dialog apart by them alone.
     */
    private static final int REQUEST_PHOTO = 1;

    private static final int REQUEST_REMARK = 2;

    private ListView mListView;

    private View mEmptyView;

    private EditText mPlaceView;

    private ArrayAdapter<String> mAdapter;

    private CheckInDataModel mDataModel;

    private CheckInModel mCheckInModel;

    private CheckInDialogHolder mDialogHolder;

    /** The last position fixed, used again by the amend. */
    private KDLocation mLocation;

    /** The check-in type the server gave for the last position: 1 within an attendance point's range. */
    private int mCheckInType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_checkin);
        initActionBar(this);

        mListView = (ListView) findViewById(R.id.lv_checkin_today);
        mEmptyView = findViewById(R.id.tv_checkin_today_empty);
        mPlaceView = (EditText) findViewById(R.id.et_checkin_place);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmptyView);
        findViewById(R.id.btn_checkin).setOnClickListener(this);
        findViewById(R.id.btn_checkin_amend).setOnClickListener(this);
        findViewById(R.id.btn_checkin_photo).setOnClickListener(this);

        mDataModel = new CheckInDataModel(this);
        // The data model answers through onSignListGet; it is unregistered in onDestroy.
        mDataModel.register(this);
        // The model holds its clients weakly; this screen is one as long as it lives.
        mCheckInModel = new CheckInModel(this);
        mCheckInModel.register(this);
        mDialogHolder = new CheckInDialogHolder(this);

        // A resend that goes through posts a notification, which opens this screen afresh on its list.
        new OfflineSignUtil(this).sendOfflineSign();
        // The local table is shown first, so the list is not empty while the server answers.
        refreshList();
        mDialogHolder.showSignTipDialog();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.mobile_checkin_title);
    }

    @Override
    protected void onDestroy() {
        // Both models are released before the window goes, so late answers find no client here.
        mDataModel.unregister(this);
        mCheckInModel.unregister(this);
        // Any dialog still showing is dismissed so it does not outlive this screen.
        mDialogHolder.dismissDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_checkin:
                checkIn();
                break;
            case R.id.btn_checkin_amend:
                amend();
                break;
            case R.id.btn_checkin_photo:
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
                break;
        }
    }

    private void checkIn() {
        LocationManager.getInstance(this).requestLocationOnce(new YZJLocationListener() {
            @Override
            protected void onReceiveLocation(LocationType locationType, KDLocation location) {
                mLocation = location;
                // Both requests use the same fix and go out together; the type only sets
                // mCheckInType for a later photo check-in, and the check-in does not wait for it.
                mCheckInModel.getCheckInType(location.getLatitude(), location.getLongitude(), MobileCheckInActivity.this);
                mCheckInModel.checkIn(location.getLatitude(), location.getLongitude(), false, MobileCheckInActivity.this);
            }

            @Override
            public void onError(LocationType locationType, LocationErrorType errorType, String errorMsg) {
                // Without a fix nothing is sent; the user only sees the toast.
                ToastUtils.showMessage(MobileCheckInActivity.this, R.string.checkin_5);
            }
        });
    }

    /** Asks the remark for the amend of the last check-in with the place typed in. */
    private void amend() {
        String place = mPlaceView.getText().toString().trim();
        // An amend needs a fix from an earlier check-in on this screen and a place that is not
        // blank.
        if (mLocation == null || place.length() == 0) {
            ToastUtils.showMessage(this, R.string.location_can_not_empty);
            return;
        }
        startActivityForResult(new Intent(this, MobileSignAddRemarkDialog.class)
                .putExtra(MobileSignAddRemarkDialog.MOBILE_SIGN_FEATURENAME, place), REQUEST_REMARK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REMARK && resultCode == RESULT_OK && data != null) {
            // Amends the last check-in (the model keeps it) with the place and the remark, at the last position.
            mCheckInModel.amendCheckIn(mLocation.getLatitude(), mLocation.getLongitude(), mLocation.getLatitude(),
                    mLocation.getLongitude(), mPlaceView.getText().toString().trim(),
                    data.getStringExtra(MobileSignAddRemarkDialog.MOBILE_SIGN_REMARK), mLocation.addr, this);
        }
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // The camera hands back its picture as the "data" extra; it is kept as the photo to upload.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            // The millisecond time keeps each photo's file name apart in the cache directory.
            File file = new File(getCacheDir(), "checkin_" + System.currentTimeMillis() + ".jpg");
            // If the camera gave no picture or the save fails, nothing is sent and no message
            // shows.
            if (photo != null && BitmapUtils.saveBitmap(photo, file.getAbsolutePath())) {
                ArrayList<StatusAttachment> attachments = new ArrayList<StatusAttachment>();
                attachments.add(new StatusAttachment(file.getAbsolutePath(), file.getAbsolutePath()));
                // inCompany is the check-in type the server gave for the last position.
                mCheckInModel.photoCheckIn(mPlaceView.getText().toString().trim(), "", mCheckInType, attachments, this);
            }
        }
    }

    /** Today's check-ins from the local table at once, then as the server lists them. */
    private void refreshList() {
        mDataModel.getLocalSignData();
        mDataModel.getOnlineSign();
    }

    private void onSignResult(Sign sign) {
        // Answers can arrive after the user has left; a finishing screen ignores them.
        if (isFinishing()) {
            return;
        }
        refreshList();
        mDialogHolder.checkSignDialog(sign);
    }

    @Override
    public void checkInSuccess(boolean isOffLineState, Sign newSign) {
        onSignResult(newSign);
    }

    @Override
    public void checkInFail(boolean isNetWorkNormal) {
        if (isFinishing()) {
            return;
        }
        refreshList();
        // The list is refreshed on failure too, so a check-in kept locally still shows.
        mDialogHolder.showSigninFaileDialog(getString(R.string.checkin_error_case));
    }

    @Override
    public void amendCheckInSuccess(boolean isOffLineState, Sign newSign) {
        onSignResult(newSign);
    }

    @Override
    public void photoCheckInSuccess(Sign newSign) {
        onSignResult(newSign);
    }

    @Override
    public void checkInFailDataSave(Sign newSign) {
        if (!isFinishing()) {
            refreshList();
        }
    }

    @Override
    public void checkInTypeGet(int checkInType) {
        mCheckInType = checkInType;
    }

    @Override
    public void onSignListGet(boolean succcess, List<Sign> listDatas) {
        // A failed answer or a null list leaves the rows as they are; an empty list clears them.
        if (!succcess || listDatas == null || isFinishing()) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        mAdapter.clear();
        for (Sign sign : listDatas) {
            // A row reads "09:05  Office  met client"; a null place shows as nothing, and the
            // remark and its gap are left out when empty.
            mAdapter.add(format.format(new Date(sign.datetime)) + "  " + (sign.featureName == null ? "" : sign.featureName)
                    + (sign.extraRemark == null || sign.extraRemark.length() == 0 ? "" : "  " + sign.extraRemark));
        }
    }
}
