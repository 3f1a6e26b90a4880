/*
 * Receives page-load start and finish callbacks for a view of generic type X.
 */
package com.dornemex.xuntong.lightapp.runtime.iinterface;

import android.graphics.Bitmap;

public interface ILightAppListener<X> {

	public void onPageStarted (X view, String url, Bitmap favicon) ;
	
	public void onPageFinished(X view, String url) ;
	
}
