/*
 * Searches groups through a background T9 searcher instead of the network. initView creates the
 * searcher, marks it for group search and starts it after a short delay. toSearch only queues each
 * keyword with the searcher, and each result batch is posted to the main thread, where it replaces
 * the adapter's contents. onDestroy interrupts the searcher, and a delete press on an already
 * empty input hides both the list and the empty view.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.melvenix.android.domain.SearchInfo;
import com.melvenix.android.ui.SearchTypeCommonActivity;
import com.melvenix.android.util.ActivityUtils;
import com.dornemex.eas.eclite.t9.T9SearchThread;

import java.util.List;

public class SearchGroupActivity extends SearchTypeCommonActivity {

    /**
     * Created in initView and used by toSearch and onDestroy, so both rely on initView having run
     * first.
     */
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
                        // The old results are cleared before the new batch is added, so each
                        // keyword shows only its own matches.
                        commonAdapter.clearDate();
                        commonAdapter.setKeyword(keyword);
                        showWitchView(results);
                        commonAdapter.addAll(results);
                    }
                });
            }
        });
        t9SearchThread.setIfSearchGroup(true);
        // The searcher starts 200 ms after the views are set up, posted through the result list,
        // unless the screen has been left by then.
        resultRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!ActivityUtils.isActivityFinishing(SearchGroupActivity.this)) {
                    t9SearchThread.startSearcher();
                }
            }
        }, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the searcher, which returns when interrupted.
        t9SearchThread.interrupt();
    }

    @Override
    protected void toSearch(final String keyWork) {
        // Unlike the network searches, the base toSearch is not called; the keyword is handed to
        // the searcher, which reports back through onResult.
        t9SearchThread.waitingToSearch(keyWork);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mEditInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DEL:
                        // The key listener runs before the input applies the delete, so the text
                        // is empty only when delete is pressed on a field that was already empty.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (TextUtils.isEmpty(mEditInput.getText().toString())) {
                                hideListViewAndEmptyView();
                            }
                        }
                        break;

                    default:
                        break;
                }
                // Returning false lets the input still handle every key, including the delete
                // itself.
                return false;
            }
        });
    }
}
