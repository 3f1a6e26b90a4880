/*
 * Holds an initially empty, mutable list of portal models for an app listing.
 */
package com.melvenix.android.data.entity;

import com.dornemex.eas.eclite.model.PortalModel;

import java.util.ArrayList;
import java.util.List;

public class AppNormalEntity {
    public List<PortalModel> mAppList = new ArrayList<PortalModel>();
}
