/*
 * Abstract callback that leaves disconnect to subclasses and makes faild a no-op.
 */
package com.talbevel.mtoken.k5.calllback;

public abstract class ConnectedCallBack extends CallBack{
	/*设备异常断开*/
	public abstract void disconnect();
	
	/* 默认不处理 */
	@Override
	public void faild(int errorCode){}
	
}
