/*
 * Searches apps by keyword on the server and lists them with an adapter that is also given the IDs
 * of apps already added. initAdapter loads those IDs in a background task and builds the adapter
 * whether that task succeeds or fails. toSearch refills the shared model list in place and
 * notifies the adapter if it exists by then. Blank keywords send no request, and the empty view
 * replaces the list when a search returns no apps.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.melvenix.android.dao.XTAppChooseDaoHelper;
import com.melvenix.android.network.TaskManager;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.SearchTypeCommonActivity;
import com.melvenix.android.ui.adapter.SearchLightAppAdapter;
import com.melvenix.android.util.StringUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;
import com.dornemex.emp.net.message.mcloud.AppSearchRequest;
import com.dornemex.emp.net.message.mcloud.AppSearchResponse;
import com.dornemex.emp.shell.module.ShellContextParamsModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 类：搜索轻应用
 */
public class SearchLightAppActivity extends SearchTypeCommonActivity {

    private SearchLightAppAdapter adapter;
    /**
     * Passed to the adapter when it is built; toSearch clears and refills this same list rather
     * than assigning a new one.
     */
    private List<PortalModel> mPortalModels;

    /**
     * Filled by the background query in initAdapter and null until that query returns.
     */
    private List<String> addedAppIds;
    private XTAppChooseDaoHelper appChooseDaoHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initAdapter() {
        mPortalModels = new ArrayList<>();
        appChooseDaoHelper = new XTAppChooseDaoHelper("");
        TaskManager.runInConcurrentTaskManager(null, new TaskManager.TaskRunnable<Object>() {
            @Override
            public void success(Object data) {
                adapter = new SearchLightAppAdapter(SearchLightAppActivity.this, mPortalModels, addedAppIds, appChooseDaoHelper);
                resultRecyclerView.setAdapter(adapter);
            }

            @Override
            public void run(Object data) throws AbsException {
                // Runs before success or fail; a fixed extra app ID is appended, so on success the
                // list handed to the adapter holds it in addition to the stored IDs.
                addedAppIds = appChooseDaoHelper.queryAllAppID();
                addedAppIds.add("XT-0060b6fb-b5e9-4764-a36d-e3be66276586");
            }

            @Override
            public void fail(Object data, AbsException exception) {
                // Builds the same adapter as success so search results can still be shown;
                // addedAppIds may still be null here if the query did not return.
                adapter = new SearchLightAppAdapter(SearchLightAppActivity.this, mPortalModels, addedAppIds, appChooseDaoHelper);
                resultRecyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    protected void setOnItem() {

    }

    @Override
    protected void toSearch(final String keyWork) {
        if (StringUtils.hasText(keyWork)) {
            AppSearchRequest appSearchRequest = new AppSearchRequest();
            appSearchRequest.setMID(Me.get().open_eid);
            // The key is trimmed, so leading or trailing spaces do not change what the server
            // searches for.
            appSearchRequest.setKey(keyWork.trim());
            appSearchRequest.setUserName(ShellContextParamsModule.getInstance().getCurUserName());
            NetInterface.doHttpRemote(this, appSearchRequest, new AppSearchResponse(), new AsynCallback<Response>() {
                @Override
                public void callback(Response r) {
                    if (r.isOk()) {
                        AppSearchResponse resp = (AppSearchResponse) r;
                        List<PortalModel> resultModels = resp.getApps();
                        mPortalModels.clear();
                        mPortalModels.addAll(resultModels);
                        // The response can arrive before the background task has created the
                        // adapter, in which case the notify is skipped.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                        // Zero apps shows the empty view in place of the list; a failed response
                        // changes neither.
                        if (resultModels.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            resultRecyclerView.setVisibility(View.GONE);
                        } else {
                            resultRecyclerView.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

}
