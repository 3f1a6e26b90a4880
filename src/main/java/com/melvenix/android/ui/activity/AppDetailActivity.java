package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.message.AppInfoRequest;
import com.dornemex.eas.eclite.message.AppInfoResponse;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;

/**
 * An app of the app list (extra "portalModel"), in its plainest form: its name and description as
 * the server's app information (AppInfoRequest) gives them.
 */
public class AppDetailActivity extends SwipeBackActivity {

    private TextView nameView;
    private TextView descView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This also puts in the title bar and calls initTitleBar below.
        setContentView(R.layout.act_app_detail);
        nameView = (TextView) findViewById(R.id.tv_app_detail_name);
        descView = (TextView) findViewById(R.id.tv_app_detail_desc);
        PortalModel portalModel = (PortalModel) getIntent().getSerializableExtra("portalModel");
        // Without the extra, nothing is requested and the screen shows only its title bar.
        if (portalModel == null) {
            return;
        }
        AppInfoRequest req = new AppInfoRequest();
        req.setAppId(portalModel.getAppId());
        NetInterface.doHttpRemote(this, req, new AppInfoResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // Only a successful reply that has data fills the views; otherwise nothing
                // changes.
                if (r.isOk() && ((AppInfoResponse) r).getData() != null) {
                    show(((AppInfoResponse) r).getData());
                }
            }
        });
    }

    private void show(PortalModel portalModel) {
        nameView.setText(portalModel.getAppName());
        descView.setText(portalModel.getAppNote());
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // mTitleBar is already set here, because initActionBar creates it before it calls this.
        mTitleBar.setTopTitle(R.string.app_detail_title);
        // INVISIBLE keeps the right button's space in the bar, unlike GONE.
        mTitleBar.setRightBtnStatus(View.INVISIBLE);
    }
}
