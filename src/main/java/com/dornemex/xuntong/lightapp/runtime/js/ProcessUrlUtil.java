/*
 * Routes a native request by reflection to the Js method named in the request, and sends the
 * encoded response back to the page by loading a JavaScript callback URL on the UI thread. process
 * and AsynloadResult are called separately. The callback is sent only when the caller passes true
 * and an IJsUtils was supplied.
 */
package com.dornemex.xuntong.lightapp.runtime.js;

import com.dornemex.xuntong.lightapp.runtime.LightAppNativeRequest;
import com.dornemex.xuntong.lightapp.runtime.LightAppNativeResponse;
import com.dornemex.xuntong.lightapp.runtime.common.WebAppConstant;
import com.dornemex.xuntong.lightapp.runtime.view.viewbase.IJsUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProcessUrlUtil {
	
	IJsUtils iJs ;
	Js js ;
	Class<?> clazz;

	public ProcessUrlUtil(IJsUtils iJs, Js js){
		this.iJs = iJs ;
		this.js = js ;
	}
	
	public void process(final LightAppNativeRequest request ,final LightAppNativeResponse response) throws ClassNotFoundException, InvocationTargetException,IllegalAccessException, NoSuchMethodException{
		if(clazz==null){
			clazz = Class.forName(Js.class.getName());
		}
		// Finds a public Js method taking (request, response) by the request's method name. For an
		// unknown name, getMethod throws NoSuchMethodException instead of returning null.
		// Exceptions thrown inside the handler arrive wrapped in InvocationTargetException.
		Method method = clazz.getMethod(request.getMethod(), LightAppNativeRequest.class,LightAppNativeResponse.class);
		if (method != null) {
			method.invoke(js, request, response);
		}
	}

	public void AsynloadResult(final LightAppNativeRequest request ,final LightAppNativeResponse response, boolean bool){
		if(bool){
			final String callbackId = request.getCallbackId();

			final String data = response.encode();
			if (iJs != null) {
				iJs.getIJsActivity().runOnUiThread(new Runnable() {//保证在ui线程中执行
					@Override
					public void run() {
						String d = null;
						// xuntong: 协议的请求与其它请求使用不同的回调格式
						if (request.getRequestPath() != null
								&& request.getRequestPath().startsWith(
								"xuntong:")) {
							d = String.format(
									WebAppConstant.CALLBACK_JS_FORMAT_XUNTONG,
									callbackId, data);
						} else {
							d = String.format(
									"javascript:CloudHubJSBridge.callback(%s,%s);", callbackId,
									data);
						}
						iJs.getIjsWebView().loadUrl(d);
					}
				});
			}
		}
	}
	
}
