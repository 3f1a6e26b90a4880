/*
 * Carries the display options for a person and contact selection screen. These are a title, a
 * bottom button label, a dialog message, show or hide flags for sections and header views, and
 * four id lists for whitelisting and blacklisting. The object only stores values, and whatever
 * screen receives it reads the getters to decide what to show and whom to include or exclude. The
 * DEFAULT_UI constructor turns on the organization and group entries and fills the title and
 * button text from string resources. Every other option keeps its field default until a setter
 * changes it.
 */
package com.zenleMex.checkin.domain;

import android.content.Context;

import com.melvenix.client.R;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes the four id lists, so any list passed to their
 * setters must be serializable too.
 */
public class PersonContactUIInfo implements Serializable {

    private String title;//标题
    private String bottomBtnText;//下方底部的按钮标记文字

    private String commonDialogContent;//弹出通用提示内容提示框

    private boolean showMobileContactView = false;//自己封装的“手机联系人”View
    private boolean showOrganizationView = false;//“组织”Item
    private boolean showGroupView = false;//“群组”Item
    private boolean showFileHelperView = false;//“文件助手”Item
    private boolean showExtraFriendView = false;//“外部好友”Item
    private boolean showMobileContactSelector = false;//手机联系人选择器
    private boolean showHeaderWechatInvite = false;//点对点头部View 微信、QQ、短信邀请
    private boolean showHeaderInputMobile = false;//点对点头部View 输入手机号码
    private boolean showHeaderMobileContact = false;//点对点头部View 显示手机通讯录

    /**
     * Two flags default to true, this one and showSelectAll below; all the other boolean flags
     * start false.
     */
    private boolean showHeaderCompanyRoleTags = true;//选择公司后显示角色tags
    private boolean showNavOrgActivityRoleTags = false;//部门或群组上面显示角色Tags
    private boolean showSelectAll = true;//是否显示选择全部按钮
    private boolean showBottomBtnEmptySelected = false;//空选择情况下，才显示bottomBtn

    private boolean isFromCheckIn = false;//外勤打卡,选择人员列表

    /**
     * All four lists default to null rather than empty, so their getters return null until a
     * setter supplies a list. Setters store the reference they are given, so later changes to that
     * list show through the getters.
     */
    private List<String> whitePersonIds = null;//白名单，默认空
    private List<String> blackPersonIds = null;//黑名单，默认空
    private List<String> whiteWbUserId = null;//白名单微博userId，默认空
    private List<String> blackWbUserId = null;//黑名单微博UserId，默认空

    private boolean isShowMe = false;

    private boolean showCommonDialog = false;

    /**
     * Defaults to false; this class does nothing with it beyond passing it through its getter and
     * setter.
     */
    private boolean filterEmptyHeaderView = false;

    public boolean isFilterEmptyHeaderView() {
        return filterEmptyHeaderView;
    }

    public void setFilterEmptyHeaderView(boolean filterEmptyHeaderView) {
        this.filterEmptyHeaderView = filterEmptyHeaderView;
    }

    /**
     * The only type the two-argument constructor recognizes. Any other value leaves the object as
     * the no-argument constructor would, with a null title and null button text.
     */
    public static final int DEFAULT_UI = 1;

    public boolean isShowMe() {
        return isShowMe;
    }

    public void setShowMe(boolean showMe) {
        isShowMe = showMe;
    }

    public PersonContactUIInfo() {

    }

    /**
     * The context is used only to read the two strings and is not kept, so it never becomes part
     * of the serialized state.
     */
    public PersonContactUIInfo(Context context, int type) {
        if (type == DEFAULT_UI) {//默认显示组织、群组
            setShowOrganizationView(true);
            setShowGroupView(true);
            // Both strings are resolved once, at construction, so they follow the locale in effect
            // at that moment.
            setTitle(context.getResources().getString(R.string.personcontactselect_default_title));
            setBottomBtnText(context.getResources().getString(R.string.personcontactselect_default_btnText));
        }
    }

    public void setWhitePersonIds(List<String> whitePersonIds) {
        this.whitePersonIds = whitePersonIds;
    }

    public void setBlackPersonIds(List<String> blackPersonIds) {
        this.blackPersonIds = blackPersonIds;
    }

    /**
     * Defaults to true, so a plain instance shows the select-all control unless this is called
     * with false.
     */
    public void setShowSelectAll(boolean showSelectAll) {
        this.showSelectAll = showSelectAll;
    }

    public boolean isShowSelectAll() {
        return showSelectAll;
    }

    public List<String> getWhitePersonIds() {
        return this.whitePersonIds;
    }

    public List<String> getBlackPersonIds() {
        return this.blackPersonIds;
    }

    public List<String> getWhiteWbUserId() {
        return this.whiteWbUserId;
    }

    public void setWhiteWbUserId(List<String> whiteWbUserId) {
        this.whiteWbUserId = whiteWbUserId;
    }

    public List<String> getBlackWbUserId() {
        return this.blackWbUserId;
    }

    public void setBlackWbUserId(List<String> blackWbUserId) {
        this.blackWbUserId = blackWbUserId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBottomBtnText() {
        return bottomBtnText;
    }

    public void setBottomBtnText(String bottomBtnText) {
        this.bottomBtnText = bottomBtnText;
    }

    public boolean isShowMobileContactView() {
        return showMobileContactView;
    }

    public void setShowMobileContactView(boolean showMobileContactView) {
        this.showMobileContactView = showMobileContactView;
    }

    public boolean isShowOrganizationView() {
        return showOrganizationView;
    }

    public void setShowOrganizationView(boolean showOrganizationView) {
        this.showOrganizationView = showOrganizationView;
    }

    public boolean isShowGroupView() {
        return showGroupView;
    }

    public void setShowGroupView(boolean showGroupView) {
        this.showGroupView = showGroupView;
    }

    public boolean isShowFileHelperView() {
        return showFileHelperView;
    }

    public void setShowFileHelperView(boolean showFileHelperView) {
        this.showFileHelperView = showFileHelperView;
    }

    public boolean isShowExtraFriendView() {
        return showExtraFriendView;
    }

    public void setShowExtraFriendView(boolean showExtraFriendView) {
        this.showExtraFriendView = showExtraFriendView;
    }

    public boolean isShowMobileContactSelector() {
        return showMobileContactSelector;
    }

    public void setShowMobileContactSelector(boolean showMobileContactSelector) {
        this.showMobileContactSelector = showMobileContactSelector;
    }

    public boolean isShowHeaderWechatInvite() {
        return showHeaderWechatInvite;
    }

    public void setShowHeaderWechatInvite(boolean showHeaderWechatInvite) {
        this.showHeaderWechatInvite = showHeaderWechatInvite;
    }

    public boolean isShowHeaderInputMobile() {
        return showHeaderInputMobile;
    }

    public void setShowHeaderInputMobile(boolean showHeaderInputMobile) {
        this.showHeaderInputMobile = showHeaderInputMobile;
    }

    public boolean isShowHeaderMobileContact() {
        return showHeaderMobileContact;
    }

    public void setShowHeaderMobileContact(boolean showHeaderMobileContact) {
        this.showHeaderMobileContact = showHeaderMobileContact;
    }

    public boolean isShowHeaderCompanyRoleTags() {
        return showHeaderCompanyRoleTags;
    }

    public void setShowHeaderCompanyRoleTags(boolean showHeaderCompanyRoleTags) {
        this.showHeaderCompanyRoleTags = showHeaderCompanyRoleTags;
    }

    public boolean isShowNavOrgActivityRoleTags() {
        return showNavOrgActivityRoleTags;
    }

    public void setShowNavOrgActivityRoleTags(boolean showNavOrgActivityRoleTags) {
        this.showNavOrgActivityRoleTags = showNavOrgActivityRoleTags;
    }

    public boolean isShowCommonDialog() {
        return showCommonDialog;
    }

    /**
     * The dialog text is stored separately from this switch, and setting one does not change the
     * other.
     */
    public void setShowCommonDialog(boolean showCommonDialog) {
        this.showCommonDialog = showCommonDialog;
    }

    public String getCommonDialogContent() {
        return commonDialogContent;
    }

    public void setCommonDialogContent(String commonDialogContent) {
        this.commonDialogContent = commonDialogContent;
    }

    public boolean isShowBottomBtnEmptySelected() {
        return showBottomBtnEmptySelected;
    }

    public void setShowBottomBtnEmptySelected(boolean showBottomBtnEmptySelected) {
        this.showBottomBtnEmptySelected = showBottomBtnEmptySelected;
    }

    public boolean isFromCheckIn() {
        return isFromCheckIn;
    }

    /**
     * Set on its own; turning it on changes no other field here.
     */
    public void setFromCheckIn(boolean fromCheckIn) {
        isFromCheckIn = fromCheckIn;
    }

}
