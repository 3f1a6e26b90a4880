/*
 * Stand-in for the office app's client SDK (an outside host): the actions the office app asks the
 * client to allow, those the client app decides on.
 */
package cn.norvavio.moffice.client;

public enum ActionType {
    AT_COPY, AT_CUT, AT_PASTE, AT_EDIT_TEXT, AT_EDIT_PICTURE, AT_EDIT_SHAPE, AT_EDIT_CHART, AT_EDIT_REVISION,
    AT_MULTIDOCCHANGE, AT_PRINT, AT_SPELLCHECK, AT_SHARE, AT_SAVEAS, AT_CURSOR_MODEL
}
