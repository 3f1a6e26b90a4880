package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melvenix.android.dao.XTAppChooseDaoHelper;
import com.melvenix.android.ui.adapter.XTApplicationAdapter;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.AppQueryUserListRequest;
import com.dornemex.eas.eclite.message.AppQueryUserListResponse;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.ui.async.AsynCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 应用中心: 列出用户已添加的应用, 点击进入应用详情
 */
public class XTApplicationFragment extends Fragment {

    /** 界面显示中(GetCommonMsgService 据此决定是刷新界面还是后台取应用) */
    public static boolean isRun = false;

    /**
     * isRun is static: one flag for every instance, true only between onResume and onPause.
     */
    private XTApplicationAdapter mAdapter;
    private XTAppChooseDaoHelper mHelper = new XTAppChooseDaoHelper("");

    public static XTApplicationFragment newInstance() {
        return new XTApplicationFragment();
    }

    /**
     * 工作台(WorkTableActivity)入口, 显示同一应用中心
     */
    public static XTApplicationFragment newInstance(boolean isWorkTable) {
        return new XTApplicationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fag_xt_application, container, false);
        ListView listView = (ListView) view.findViewById(R.id.xt_application_list);
        mAdapter = new XTApplicationAdapter(getActivity(), null, null, mHelper, false);
        listView.setAdapter(mAdapter);
        // Local apps show at once, then again after the server call.
        showLocalApps();
        // 从服务器取用户的应用, 存入本地后重新显示
        AppQueryUserListRequest req = new AppQueryUserListRequest();
        req.setPersonId(Me.get().id);
        req.setmID(Me.get().open_eid);
        NetInterface.doHttpRemote(getActivity(), req, new AppQueryUserListResponse(), new AsynCallback<Response>() {
            @Override
            public void callback(Response r) {
                // On failure the local list stays. isAdded keeps a late reply from touching a
                // detached fragment.
                if (r.isOk() && isAdded()) {
                    showLocalApps();
                }
            }
        });
        return view;
    }

    /**
     * The apps kept locally: the server's list and those the user added, each once.
     */
    private void showLocalApps() {
        // LinkedHashSet drops repeated ids and keeps first-seen order: [a, b, a] gives [a, b].
        List<String> ids = new ArrayList<String>(new LinkedHashSet<String>(mHelper.queryAllAppID()));
        List<PortalModel> apps = new ArrayList<PortalModel>();
        for (String id : ids) {
            PortalModel model = mHelper.query(id);
            // Ids without a stored model are left out of apps but stay in ids, so the two lists
            // may differ in length.
            if (model != null) {
                apps.add(model);
            }
        }
        mAdapter.setPortalModels(apps);
        mAdapter.setLocalAddedAppIds(ids);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        isRun = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isRun = false;
    }

    /**
     * 宿主把返回键交给这里: 关闭应用中心
     */
    public void onBackPress() {
        getActivity().finish();
    }
}
