/*
 * Reports a web view's load progress and received page titles.
 */
package com.dornemex.xuntong.lightapp.runtime.iinterface;

public interface IWebViewStateChange {

	public abstract void onProgressChanged(int progress);
	
	public void onReceivedTitle(String title);
}
