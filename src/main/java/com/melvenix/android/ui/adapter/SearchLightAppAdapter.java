/*
 * Lists searched PortalModel apps, each with a button that reads open when the app id is in the
 * locally added list and add otherwise, while tapping the row itself opens the app's detail
 * screen. For add, the app is stored through XTAppChooseDaoHelper on a background thread, then
 * sent to the server with AppAddToUserRequest, and an ok response moves to XtApplicationActivity.
 * Apps of type 5 first go through gotoPublicChatActivity and are stored only from its onSuccess
 * callback. For open, an installed package is launched, otherwise AppOperationsUtil.showAlter is
 * called.
 */
package com.melvenix.android.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.dao.XTAppChooseDaoHelper;
import com.melvenix.android.image.ImageLoaderUtils;
import com.melvenix.android.util.ActivityIntentTools;
import com.melvenix.android.util.AppOperationsUtil;
import com.melvenix.android.util.AsyncTaskUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.AppAddToUserRequest;
import com.dornemex.eas.eclite.message.openserver.OpenResponse;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.XtApplicationActivity;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.eas.eclite.ui.utils.PortalUtil;

import java.util.List;

/**
 * 查询轻应用
 */
public class SearchLightAppAdapter extends RecyclerView.Adapter<SearchLightAppAdapter.AppViewHolder> {

    /**
     * Cast to Activity for navigation, so the adapter must be built with an Activity context.
     */
    private Context mContext;
    private List<PortalModel> mPortalModel;
    /**
     * Ids of apps the user already added. When null, every button reads add.
     */
    private List<String> mLocalAddedAppIds;
    /**
     * Used only inside doInBackground of addAppToDatabase.
     */
    private XTAppChooseDaoHelper helper;

    public SearchLightAppAdapter(Context mContext, List<PortalModel> portalModel, List<String> localAddedAppIds, XTAppChooseDaoHelper helper) {
        this.mContext = mContext;
        this.mPortalModel = portalModel;
        this.mLocalAddedAppIds = localAddedAppIds;
        this.helper = helper;
    }

    public void setPortalModels(List<PortalModel> portalModel) {
        // Keeps the given list reference rather than a copy, and does not refresh the view.
        mPortalModel = portalModel;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.act_application_list_item, viewGroup, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AppViewHolder appViewHolder, int i) {
        final PortalModel portalModel = mPortalModel.get(i);
        final String appId = portalModel.getAppId();
        appViewHolder.setPortalmodelItem(portalModel);
        appViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityIntentTools.gotoAppDetailActivity((Activity) mContext, portalModel, true);
            }
        });
        // The label reflects the list at bind time. The click handler checks the list again, so
        // the action follows its contents at tap time.
        if (mLocalAddedAppIds != null && mLocalAddedAppIds.contains(appId)) {
            appViewHolder.descAppTv.setText(R.string.open);
        } else {
            appViewHolder.descAppTv.setText(R.string.add);
        }
        appViewHolder.descAppTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both opening and adding need an app id, so rows without one do nothing.
                if (portalModel == null || !StringUtils.hasText(appId)) {
                    return;
                }
                if (mLocalAddedAppIds != null && mLocalAddedAppIds.contains(appId)) {
                    // Launches only when a package name is present and that package is installed.
                    if (StringUtils.hasText(portalModel.getPackageName()) && PortalUtil.getInstance(mContext).isAppInstalled(portalModel.getPackageName())) {
                        PortalUtil.getInstance(mContext).startActivity(portalModel.getPackageName(), portalModel.getAppType());
                    } else {
                        AppOperationsUtil.showAlter((Activity) mContext, portalModel);
                    }
                } else {
                    //添加轻应用
                    if (portalModel.getAppType() == 5) {
                        // For type 5 the app is stored only when this callback's onSuccess runs.
                        AppOperationsUtil.gotoPublicChatActivity((Activity) mContext, portalModel.getPid(), 2, new AppOperationsUtil.Callback() {
                            @Override
                            public void onSuccess(PersonDetail item) {
                                addAppToDatabase(portalModel);
                            }
                        });
                    } else {
                        addAppToDatabase(portalModel);
                    }
                }
            }
        });
    }

    private void addAppToDatabase(final PortalModel portalModel) {
        // The server call starts from onPostExecute, so it always follows the local insert and
        // runs on the UI thread.
        AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                helper.bulkInsert(portalModel);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                remoteAddAppToUser(portalModel);
            }
        }, new Void[0]);
    }


    /**
     * 告诉服务器，添加了应用
     */
    private void remoteAddAppToUser(final PortalModel item) {
        AppAddToUserRequest addApp = new AppAddToUserRequest();
        // Sends this one app's id.
        addApp.setAppIds(item.getAppId());
        NetInterface.doSimpleHttpRemoter(addApp, new OpenResponse(), new AsynCallback<Response>() {

            @Override
            public void callback(Response r) {
                // Only an ok response navigates. Otherwise the screen stays as it is.
                if (r.isOk()) {
                    ActivityIntentTools.gotoActivity(mContext, XtApplicationActivity.class);

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mPortalModel != null ? mPortalModel.size() : 0;
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {

        private final TextView appNameTv;
        private final ImageView appIconIv;
        /**
         * The add or open button. Its text and click action are set by the adapter, not the
         * holder.
         */
        private final Button descAppTv;

        public AppViewHolder(View itemView) {
            super(itemView);
            appNameTv = (TextView) itemView.findViewById(R.id.app_name);
            appIconIv = (ImageView) itemView.findViewById(R.id.app_icon);
            descAppTv = (Button) itemView.findViewById(R.id.list_add_app_btn);
        }

        public void setPortalmodelItem(PortalModel portalModel) {
            // Sets only the name and logo.
            String name = portalModel.getAppName();
            ImageLoaderUtils.displayImageNoCache(itemView.getContext(), portalModel.getAppLogo(),
                    appIconIv, R.drawable.app_img_app_normal, null);
            appNameTv.setText(name);
        }
    }

}
