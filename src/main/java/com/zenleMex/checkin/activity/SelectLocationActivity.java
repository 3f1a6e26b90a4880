package com.zenleMex.checkin.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvenix.android.util.IntentExtraData;
import com.melvenix.android.util.ToastUtils;
import com.zenleMex.checkin.adapter.SelectLocationAddressAdapter;
import com.zenleMex.checkin.domain.KDLocation;
import com.zenleMex.checkin.location.GetNearAddRessManager;

import java.util.List;

/**
 * The place picker a light app opens (selectLocation): lists the nearby addresses GetNearAddRessManager finds around
 * the current fix, and a tapped row returns that KDLocation through IntentExtraData with RESULT_OK.
 */
public class SelectLocationActivity extends Activity {

    private SelectLocationAddressAdapter adapter;
    private GetNearAddRessManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView listView = new ListView(this);
        adapter = new SelectLocationAddressAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen place goes back through the IntentExtraData singleton, not the result
                // intent; the caller reads it there after RESULT_OK.
                IntentExtraData.getInstance().putExtra(adapter.getItem(position));
                setResult(RESULT_OK);
                // Leaving by Back returns the default RESULT_CANCELED and puts nothing in
                // IntentExtraData.
                finish();
            }
        });
        setContentView(listView);
        manager = new GetNearAddRessManager(this, new GetNearAddRessManager.GetNearCallBack() {
            @Override
            public void onLocationFailCallBack(int errorCode, String errorInfo, int locationType) {
                ToastUtils.showMessage(SelectLocationActivity.this, errorInfo);
            }

            @Override
            public void onRemoteSuccessCallBack(int totalInfoNumber, List<KDLocation> poiItemList, int locationType) {
                // Each answer replaces the rows rather than adding to them.
                adapter.setDataSet(poiItemList);
            }

            @Override
            public void onRemoteFailCallBack(int errorCode, String errorInfo, int locationType) {
                ToastUtils.showMessage(SelectLocationActivity.this, errorInfo);
            }
        });
        manager.getNearAddressByLocation();
    }

    @Override
    protected void onDestroy() {
        // The search is stopped so no callback reaches a destroyed screen.
        manager.stop();
        super.onDestroy();
    }
}
