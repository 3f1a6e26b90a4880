package com.zenleMex.checkin;

/**
 *  定义相关的轨迹事件
 */
public final class CheckinTrackEventIds {

    //**********外勤签到******************************************启动相关的轨迹事件******************************************//
    /**启动**/
    public static final String APP_SIGNIN_OPEN = "app_signin_open";
    //**********其他相关的轨迹事件******************************************其他相关的轨迹事件******************************************//
    //查看历史
    public static final String SIGNIN_MYRECORD="signin_new_myrecord";

    //外勤考勤地点配置页面打开
    public static final String SIGNIN_GUIDE_SET = "signin_guide_set";

    //打开外勤签到设置页面
    public static final String SIGNIN_SET = "signin_set";

    //签到设置：wifi设置
    public static final String SIGNIN_WIFISET = "signin_wifiset";

    //签到设置：新增考勤地点
    public static final String SIGNIN_ADD_CHECKPOINT = "signin_add_checkpoint";

    //签到设置：考勤地点列表
    public static final String SIGNIN_POINT_LIST_JS = "signin_pointlist_js";

    //签到设置：保存考勤地点
    public static final String SIGNIN_SAVE_CHECKPOINT = "signin_save_checkpoint";

    //签到设置：添加考勤地点
    public static final String SIGNIN_CREATE_POINT_JS = "signin_createpoint_js";

    //打开外勤签到主页面，点击签到按钮签到
    public static final String SIGNIN_CLICKBTN = "signin_clickbtn";

    //签到(拍照)
    public static final String SIGNIN_PHOTO = "signin_photo";

    //联网中（没签到的情况下取消）
    public static final String SIGNIN_NOL_CANCEL = "signin_nol_cancel";

    /**重新签到**/
    public static final String SIGNIN_NOL_AGAIN = "signin_nol_again";

    //联网中（没签到的情况下拍照）
    public static final String SIGNIN_NOL_PHOTO = "signin_nol_photo";

    //签到外勤状态监听
    public static final String SIGNIN_OUT_SIGN_JS = "signin_outsign_js";
    //未联网（没签到的情况下取消）
    public static final String SIGNIN_OFFL_CANCEL = "signin_offl_cancel";

    //未联网（没签到的情况下拍照）
    public static final String SIGNIN_OFFL_PHOTO = "signin_offl_photo";

    /**考勤历史右上角设置**/
    public static final String SIGNIN_RECORD_SET = "signin_record_set";
    /**关闭考勤历史右上角设置**/
    public static final String SIGNIN_RECORD_CLOSESET = "signin_record_closeattset";
    /**取消考勤历史监听事件**/
    public static final String SIGNIN_RECORD_CLOSEHISTORY = "signin_record_closehistory";
    /**删除考勤**/
    public static final String SIGNIN_RECORD_DELETE = "signin_record_delete";
    /**考勤历史右上角设置 立卡**/
    public static final String SIGNIN_ADMIN_SETCHECKPOINTRIGHTNOW = "signin_record_imsetattset";

    /**考勤历史-同步**/
    public static final String SIGNIN_RECORD_SYN = "signin_record_syn";
    /**考勤历史-分享**/
    public static final String SIGNIN_RECORD_SHARE = "signin_record_share";
    /**考勤历史-不分享**/
    public static final String SIGNIN_RECORD_NOSHARE = "signin_record_noshare";
    /**不分享V2**/
    public static final String OVERTIME_DIALOG_NOSHARE = "signin_record_noshare_v2";
    /**考勤历史-分享微信**/
    public static final String SIGNIN_RECORD_SHAREWX = "signin_record_sharewx";
    /**分享微信V2**/
    public static final String OVERTIME_DIALOG_SHAREWX = "signin_record_sharewx_v2";
    /**分享成功**/
    public static final String OVERTIME_DIALOG_SHARE_SUCCESS = "signin_record_sharesuccess";
    /**分享生成页面显示**/
    public static final String OVERTIME_DIALOG_DISPLAY = "signin_record_jiabanshare";
    /**奖牌弹窗左侧按钮点击事件**/
    public static final String SIGNIN_MEDAL_CLICKLEFTBUTTON = "signin_medal_clickleftbutton";
    /**奖牌弹窗右侧按钮点击事件**/
    public static final String SIGNIN_MEDAL_CLICKRIGHTBUTTON = "signin_medal_clickrightbutton";
    /**奖牌显示次数**/
    public static final String SIGNIN_MEDAL_SHOWTIMES = "signin_medal_showtimes";
}
