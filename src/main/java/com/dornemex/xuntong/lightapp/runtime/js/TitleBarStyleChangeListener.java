/*
 * Lets bridge calls change title bar visibility, signal JS readiness, and show a top text share
 * dialog.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.dornemex.xuntong.lightapp.runtime.operation.data.TopTextShareData;

public interface TitleBarStyleChangeListener {

	void changeTitleBarStyle(int isShow);

	void jsReady();

	void showTopTextShareDialog(TopTextShareData topTextShareData);
}
