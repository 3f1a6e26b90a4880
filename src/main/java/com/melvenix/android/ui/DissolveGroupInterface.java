/*
 * Callbacks for closing chat screens after a group is dissolved.
 */
package com.melvenix.android.ui;

/**
 * 解散群组回调函数(主要拦截从群，分组，应用直接进入聊天界面的聊天)
 */
public interface DissolveGroupInterface {

	void closeRelatedActivity();

	void closeUnrelateActivity(String name);
}
