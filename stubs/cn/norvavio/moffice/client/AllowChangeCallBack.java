/*
 * Stand-in for the office app's client SDK (an outside host): the callback the office app hands
 * over for telling it that the allowed actions changed. The client app keeps none of it.
 */
package cn.norvavio.moffice.client;

public interface AllowChangeCallBack {
}
