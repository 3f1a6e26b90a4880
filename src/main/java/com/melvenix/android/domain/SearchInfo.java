/*
 * Represents one search result, a contact, group or message with its highlight fragments, and
 * defines the search type codes and bundle keys used to pass search settings.
 * getHighLightToShowForHtml turns a fragment marked with em highlight tags into HTML that colours
 * the matches with font tags.
 */
package com.melvenix.android.domain;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.t9.T9SearchResult;

import java.io.Serializable;
import java.util.List;

public class SearchInfo implements Serializable {
    public static final String HIGHLIGHT_PATTERN = "<em class=\"highlight\"><em class=\"highlight\">.*?</em>";
    public static final String HIGHLIGHT_PATTERN_LEFT = "<em class=\"highlight\">";
    public static final String HIGHLIGHT_PATTERN_RIGHT = "</em>";
    
    public static final int SEARCH_REQUEST_CODE = 1001;
	public static final int SEARCHTYPE_CONTACT = 0;
	public static final int SEARCHTYPE_CHAT    = 1;
	public static final int SEARCHTYPE_PUBLICACCOUNT = 2;
	public static final int SEARCHTYPE_MYFILE 		 = 3;
	public static final int SEARCHTYPE_WEB_MSG = 4;
	public static final int SEARCHTYPE_WEB_FILE = 5;
	public static final int SEARCHTYPE_WEB_PUBACCT_MSG = 6;
	public static final int SEARCHTYPE_WEB_ALL = -1;
	 
	
	public static final String BUNDLE_SEARCH_ALL       = "BUNDLE_SEARCH_ALL";
	public static final String BUNDLE_SEARCH_CONTACT   = "BUNDLE_SEARCH_CONTACT";
	public static final String BUNDLE_SEARCH_GROUP   = "BUNDLE_SEARCH_GROUP";
	public static final String BUNDLE_SEARCH_PUBLICACCOUNT   = "BUNDLE_SEARCH_PUBLICACCOUNT";
	public static final String BUNDLE_SEARCH_MYFILE    = "BUNDLE_SEARCH_MYFILE";
	public static final String BUNDLE_SEARCH_KEYWORD   = "BUNDLE_SEARCH_KEYWORD";
	public static final String BUNDLE_SEARCH_TITLE   = "BUNDLE_SEARCH_TITLE";
	public static final String BUNDLE_SEARCH_LIMITCOUNT   = "BUNDLE_SEARCH_LIMITCOUNT";
	public static final String BUNDLE_SEARCH_IF_FROM_WEB   = "BUNDLE_SEARCH_IF_FROM_WEB";
	public static final String BUNDLE_SEARCH_IF_SHOW_TITLEBAR = "BUNDLE_SEARCH_IF_SHOW_TITLEBAR";
	public static final String BUNDLE_SEARCH_IF_HIDE_SEARCHBOX = "BUNDLE_SEARCH_IF_HIDE_SEARCHBOX";
	public static final String BUNDLE_SEARCH_WEB_NOTNEED_CHANGE = "BUNDLE_SEARCH_WEB_NOTNEED_CHANGE";

	public static final String BUNDLE_SEARCH_WEB_TYPE   = "BUNDLE_SEARCH_WEB_TYPE";
	public static final String BUNDLE_SEARCH_WEB_RESULTS   = "BUNDLE_SEARCH_WEB_RESULTS";

	
	
	public int searchType = SEARCHTYPE_CONTACT;
	public T9SearchResult t9SearchResult;
	public List<String> highlight;
	public List<String> personIds;
	public String hightlightTag;
	public List<String> hightlightUploaderName;
	public PersonDetail person;
	public com.dornemex.eas.eclite.model.Group group;
	public RecMessageItem message;
	
	public boolean ifNextUpToLimit = false;

	

	
	
	/**
	 * Uses only the first non-null fragment; if every entry is null the result is an empty string,
	 * while a null or empty list gives null.
	 */
	public static String getHighLightToShowForHtml(List<String> highlight, int color){
		if(highlight != null && !highlight.isEmpty()){
			String preParent = "";
			for (String item : highlight) {
				if(item == null){
					continue;
				}
				preParent = item;
				int pos = preParent.indexOf(HIGHLIGHT_PATTERN_LEFT);
				// When the first marker starts after index 10 the head is cut: for a marker at
				// index 15, text from index 12 onward is kept after "...", so exactly three
				// characters stand before the marker.
				if(pos > 10){
					// keep a few characters before the first highlight
					preParent = "..." + preParent.substring(pos - 3);
				}
				break;
			}
			// replaceAll reads both markers as regular expressions, but they hold no special
			// characters and so match literally. The colour is written as its decimal int value,
			// and every closing em tag, highlight or not, becomes a closing font tag.
			preParent = preParent.replaceAll(HIGHLIGHT_PATTERN_LEFT , "<font color='"+color+"'>");
			preParent = preParent.replaceAll(HIGHLIGHT_PATTERN_RIGHT, "</font>");
			return preParent;
		}
		return null;
		
	}
	
}
