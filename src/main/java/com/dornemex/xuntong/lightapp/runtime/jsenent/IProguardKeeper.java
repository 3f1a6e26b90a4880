package com.dornemex.xuntong.lightapp.runtime.jsenent;

/**
 * Description:用来当做Js事件的事件体，在proguard混淆中确保不被混淆
 */

public interface IProguardKeeper {
}
