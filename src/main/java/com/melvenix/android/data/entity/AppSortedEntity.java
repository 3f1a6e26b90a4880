/*
 * Describes one section of an app list: either portal models grouped under a tag, or a link row
 * with title and detail, plus mode, close flag and index.
 */
package com.melvenix.android.data.entity;

import com.dornemex.eas.eclite.model.PortalModel;

import java.util.ArrayList;
import java.util.List;

public class AppSortedEntity {
    public enum ViewType {
        APP_SECTION, LINK_SECTION
    }

    public enum Mode {
        NORMAL_MODE, SORTED_MODE
    }

    public ViewType mViewType = ViewType.APP_SECTION;
    public List<PortalModel> mAppList = new ArrayList<PortalModel>();
    public String mTag = "分类";//分类标签
    public int mTagId;
    public Mode mMode = Mode.NORMAL_MODE;
    public String mLinkTitle = "";
    public String mLinkDetail = "";
    public boolean mShowClose = false;
    public int mIndex;
}
