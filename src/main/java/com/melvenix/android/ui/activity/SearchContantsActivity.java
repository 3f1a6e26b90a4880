package com.melvenix.android.ui.activity;

import android.os.Bundle;

import com.melvenix.android.domain.SearchInfo;
import com.melvenix.android.ui.SearchTypeCommonActivity;
import com.dornemex.eas.eclite.t9.T9SearchThread;

import java.util.List;

/**
 * Searches the cached colleagues locally (name, pinyin, phone) through a T9SearchThread. A tap on a
 * hit opens the person's info (the base screen's search type 0).
 */
public class SearchContantsActivity extends SearchTypeCommonActivity {

    private T9SearchThread t9SearchThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        t9SearchThread = new T9SearchThread(new T9SearchThread.SearchListener() {
            @Override
            public void onResult(final List<SearchInfo> results, final String keyword) {
                resultRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        commonAdapter.clearDate();
                        commonAdapter.setKeyword(keyword);
                        showWitchView(results);
                        commonAdapter.addAll(results);
                    }
                });
            }
        });
        t9SearchThread.startSearcher();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the searcher, which returns when interrupted.
        t9SearchThread.interrupt();
    }

    @Override
    protected void toSearch(String keyWork) {
        t9SearchThread.waitingToSearch(keyWork);
    }
}
