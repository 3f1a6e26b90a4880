/*
 * Keeps the current file-search filter, a label name, an author key and a list of author choices,
 * in one process-wide instance; every caller of getInstance reads and changes the same state.
 */
package com.melvenix.android.domain;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchFileModule {
    /**
     * The holder class creates the instance only when getInstance first touches it.
     */
    private static class Singleton {
        private static SearchFileModule instance = new SearchFileModule();
    }

    private String labelName = null;
    private String keyAuthor = null;
    private List<FileFilterAuthorInfo> authorInfos = new ArrayList<FileFilterAuthorInfo>();
    private SearchFileModule() {
        
    }
    
    public void setLabelName(String labelName){
        this.labelName = labelName; 
    }
    
    public String getKeyAuthor() {
        return this.keyAuthor;
    }

    public void setKeyAuthor(String keyAuthor) {
        this.keyAuthor = keyAuthor;
    }
    
    public static SearchFileModule getInstance() {
        return Singleton.instance;
    }
    
    public boolean checkIsAuthorNameSelect(String keyAuthor){
        // False whenever no author is stored; otherwise the names are compared ignoring case.
        return !TextUtils.isEmpty(this.keyAuthor) && this.keyAuthor.equalsIgnoreCase(keyAuthor);
    }
    
    public boolean checkIsLabelSelect(String labelName){
        return !TextUtils.isEmpty(this.labelName) && this.labelName.equalsIgnoreCase(labelName);
    }

    public List<FileFilterAuthorInfo> getAuthorInfos() {
        return authorInfos;
    }

    /**
     * Copies into the existing list instead of replacing it, so a list already obtained from
     * getAuthorInfos sees the new entries; null just empties it.
     */
    public void setAuthorInfos(List<FileFilterAuthorInfo> authorInfos) {
        this.authorInfos.clear();
        if (null != authorInfos) {
            this.authorInfos.addAll(authorInfos);
        }
    }
}
