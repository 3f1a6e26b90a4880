/*
 * Runs a remote people search for a keyword and fills the shared search list with the hits.
 * toSearch first runs the base search step, then sends a request that starts at offset 0 with
 * partner type "1". When the response is OK, the callback wraps each returned person in a
 * SearchInfo and hands the list to the adapter.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;

import com.melvenix.android.domain.SearchInfo;
import com.melvenix.android.ui.SearchTypeCommonActivity;
import com.dornemex.eas.eclite.message.OrgSearchExtFriendResponse;
import com.dornemex.eas.eclite.message.OrgSerchPersonRequest;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.support.net.NetInterface;
import com.dornemex.eas.eclite.support.net.Response;
import com.dornemex.eas.eclite.t9.T9SearchResult;
import com.dornemex.eas.eclite.ui.async.AsynCallback;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendActivity extends SearchTypeCommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void toSearch(final String keyWork) {
        super.toSearch(keyWork);
        OrgSerchPersonRequest orgSerchPersonRequest = new OrgSerchPersonRequest();
        orgSerchPersonRequest.setWord(keyWork);
        orgSerchPersonRequest.setBegin(0);
        orgSerchPersonRequest.setPartnerType("1");
        NetInterface.doHttpRemote(this,
                orgSerchPersonRequest, new OrgSearchExtFriendResponse(), new AsynCallback<Response>() {
                    @Override
                    public void callback(Response r) {
                        // Only an OK response is handled; on failure the results already on screen
                        // stay as they are.
                        if (r.isOk()) {
                            OrgSearchExtFriendResponse orgSerchPersonResponse = (OrgSearchExtFriendResponse) r;
                            List<Object> personDe = orgSerchPersonResponse.getPersonDetails();
                            final ArrayList<SearchInfo> infos = new ArrayList<>();
                            if (personDe != null && personDe.size() > 0) {
                                for (int i = 0; i < personDe.size(); i++) {
                                    SearchInfo searchInfo = new SearchInfo();
                                    searchInfo.searchType = 0;
                                    searchInfo.person = (PersonDetail) personDe.get(i);
                                    // The match position is the index in the raw list, so skipped
                                    // null entries leave gaps: with three details and the second
                                    // one null, the two kept items carry indexes 0 and 2.
                                    searchInfo.t9SearchResult = new T9SearchResult(keyWork, i, new Integer[0]);
                                    // Entries whose cast yields null are dropped rather than
                                    // shown.
                                    if (searchInfo.person != null) {
                                        infos.add(searchInfo);
                                    }
                                }
                                // The adapter is updated through View.post so the data change runs
                                // on the main thread, whatever thread delivers the callback.
                                resultRecyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        commonAdapter.setKeyword(keyWork);
                                        commonAdapter.setData(infos);
                                        showWitchView(infos);
                                    }
                                });

                            } else {
                                // An empty or null list goes to showWitchView(null), called
                                // directly rather than posted like the branch above.
                                showWitchView(null);
                            }
                        }
                    }
                });
    }


}
