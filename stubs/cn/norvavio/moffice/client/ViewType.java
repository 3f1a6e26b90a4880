/*
 * Stand-in for the office app's client SDK (an outside host): the views the office app asks the
 * client about. The client app names none of them.
 */
package cn.norvavio.moffice.client;

public enum ViewType {
}
