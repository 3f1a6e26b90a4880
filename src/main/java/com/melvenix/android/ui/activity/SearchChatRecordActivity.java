package com.melvenix.android.ui.activity;

import com.melvenix.android.ui.SearchTypeCommonActivity;

/**
 * Chat-record search, opened from the search-type grid with the text typed so far: the common
 * search screen as it stands.
 */
public class SearchChatRecordActivity extends SearchTypeCommonActivity {
}
