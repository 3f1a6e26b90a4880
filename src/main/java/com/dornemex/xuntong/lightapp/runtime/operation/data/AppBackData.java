/*
 * Plain data object holding a single public appId string.
 */
package com.dornemex.xuntong.lightapp.runtime.operation.data;

import com.dornemex.xuntong.lightapp.runtime.jsenent.IProguardKeeper;

public class AppBackData implements IProguardKeeper {

    public String appId;

}
