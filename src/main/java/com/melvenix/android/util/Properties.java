/*
 * Gathers constants shared across the app: status and error codes, message-type bits, key strings,
 * UI text, regular expressions and request codes. The class has no behavior; a value only has
 * meaning where other code compares it or looks it up. Several groups reuse the same numbers, so a
 * value belongs to its group rather than being unique in the class. The direct-message types are
 * distinct single bits (0x1, 0x2, 0x4, 0x8, 0x10, 0x20), so they can be OR-ed into one mask; for
 * example, text with photo gives 0x11.
 */
package com.melvenix.android.util;

public class Properties {

	public static final int SERVER_ERROR = -1;
	
	/**发送状态---等待*/
	public static final int SENDDATA_PROCESSWAIT = 0;
	/**发送状态---进行中*/
	public static final int SENDDATA_PROCESSING = 1;
	/**发送状态---成功*/
	public static final int SENDDATA_PROCESSSUCESS = 2;
	/**发送状态---失败*/
	public static final int SENDDATA_PROCESSFAIL = 3;
	/**发送状态---未知（初始状态：即不可发）*/
	public static final int SENDDATA_DEFAULT = 4;

	/** 删除状态---删除失败 */
	public static final int DEL_STATUS_FAL = 8;
	/** 删除状态---删除成功 */
	public static final int DEL_STATUS_SUC = 7;

	/** 开启线程状态---未开始 */
	public static final int STOP = 3;
	/** 开启线程状态---进行中 */
	public static final int UPDATE = 2;
	/** 开启线程状态---完成 */
	public static final int COMPLETE = 2;
	/** 开启线程状态---失败 */
	public static final int FAIL = 0;
	/** 开启线程状态---无网 */
	public static final int AGAIN = 8;

	public static final int UN_JOIN = -4;
	/** 未登录 */
	public static final int UNAUTH_TOKEN = 4;

	/** IOException异常，需要断网重连 */
	public static final int DISCONNECT = -2;
	/** 微博 直接消息---文本 */
	public static final int TYPE_DIRECTMESSAGE_TEXT = 0x1;
	/** 微博 直接消息---图片 */
	public static final int TYPE_DIRECTMESSAGE_PHOTO = 0x10;
	/** 微博 直接消息---语音 */
	public static final int TYPE_DIRECTMESSAGE_AMR = 0x2;
	/** 微博 直接消息---视频 */
	public static final int TYPE_DIRECTMESSAGE_VIDEO = 0x8;
	/** 微博 直接消息---文件 */
	public static final int TYPE_DIRECTMESSAGE_FILE = 0x4;
	/** 微博 直接消息---位置 */
	public static final int TYPE_DIRECTMESSAGE_LOCATION = 0x20;
	/**
	 * TAG_OTHER starts with the whole TAG value, so a prefix match on TAG also catches it.
	 */
	public static final String TAG = "kingdee_weibo";
	public static final String TAG_OTHER = "kingdee_weibo_other";
	/**password错误*/
	public static final int WRONG_PASSWORD = -1;
	/**禁止访问基础网络：baseSSO错误*/
	public static final int WRONG_BASESSO = -104;
	/**禁止访问其他网络：网络上token超时*/
	public static final int WRONG_TOKEN_EXPIRED = -101;
	/**禁止访问基础网络：baseSSO超时*/
	public static final int WRONG_FORBIDDEN_VISIT_NETWORK = -102;
	/**禁止访问基础网络：其他错误*/
	public static final int WRONG_FORBIDDEN_OTHER = -103;
	/**
	 * These are plain ints with no enclosing type, so the compiler will not stop them being mixed
	 * with codes from other groups.
	 */
	public static final int VOTE_DEL = 5;
	public static final int VOTE_END = 4;
	/** 不是群成员 */
	public static final int NOT_COMMUNTITY_MEMBER = 5;
	/** 服务器无响应 */
	public static final int NOCONNECTION = 3;
	/** 内存溢出 */
	public static final int OUTOFMEMORY = 4;
	/** 微博premission;无权限 */
	public static final int NO_MANDATE = 9;

	/** version code */
	public static final String versionCode = "versionCode";

	/** 评论 */
	public static String comments = "评论";
	/** 回复私信 */
	public static String replymessages = "回复私信";
	/** 转发 */
	public static String forward = "转发";
	/** 收藏 */
	public static String favorites = "收藏";
	/** 取消收藏 */
	public static String cancelFavorites = "取消收藏";
	/** 更多 */
	public static String more = "更多";
	/**
	 * This and the other String fields around it are not final, so any code may reassign them at
	 * runtime, and every later reader sees the new text.
	 */
	public static String reflesh = "刷新";
	/** 个人资料 */
	public static String lookupPerson = "个人资料";
	/** 是否将此人加入黑名单？ */
	public static String ifCreateBlocks = "是否将此人加入黑名单？";
	/** 是否将此人从黑名单中删除？ */
	public static String ifDestoryBlocks = "是否将此人从黑名单中删除？";
	public static String createBlocks = "加入黑名单";
	public static String destoryBlocks = "解除黑名单";
	public static String createBlocks_success = "加入黑名单成功";
	public static String createBlocks_fail = "加入黑名单失败";
	public static String destoryBlocks_success = "解除黑名单成功";
	public static String destoryBlocks_fail = "解除黑名单失败";
	public static String createFriendship = "立即关注";
	public static String destoryFriendship = "取消关注";

	/** 获取id */
	public static String userID = "userid";

	/** 获取用户名 */
	public static String userName = "userName";

	/** 获取用户的状态 */
	public static String userStatus = "user_status";

	/** 获取相关的id */
	public static String statusID = "id";

	/** 话题名称 */
	public static String trendName = "trendName";
	/** 话题id */
	public static String trendID = "trendID";
	/** 群组名 */
	public static String groupName = "groupName";
	/**
	 * Like the text above, these keys are not final, so they are not compile-time constants and
	 * cannot be used as switch case labels.
	 */
	public static String groupID = "groupID";
	public static String voteID = "voteid";
	public static String userPage = "userPage";

	/**
	 * Activity results are told apart only by these numbers, so codes that can be pending in the
	 * same Activity need distinct values.
	 */
	public static final int requestcode_getPhoto = 0;
	public static final int requestcode_takePhoto = 1;
	public static final int requestcode_filterPhoto = 2;
	public static final int requestcode_playvideo = 37;
	public static final int requestcode_takePhoto_in = 39;
	public static final int requestcode_filterPhoto_in = 41;
	public static final int requstcode_filter = 42;


	/**
	 * Unlike the neighbouring request codes, these are not final, so they cannot be case labels
	 * and can be changed at runtime.
	 */
	public static int requestCode_comment = 1;//转发和评论字样
	public static int requestCode_forward = 2;
	public static int requestCode_showTimeLineView = 3;
	public static int requestCode_lookupPerson = 4;
	public static int requestCode_draft = 5; //草稿

	public static String isGroupId = ",,,,,,";

	public static final int requestCode_AtPersons = 23;
	public static final int requestCode_Topic_Status =24;
	public static final int requestCode_selectOrg = 84;

	public static final int requestCode_add_remark = 31;
	public static final int requestCode_location=30;
	public static final int requestCode_picsign_selectmajor=52;

	/**
	 * The checkpoint codes span 35 to 40, plus 82 and 83; the numbers 35 to 38 recur in the
	 * requestcode_ block below.
	 */
	public static final int requestCode_setcheckpoint_frommap=39;
	public static final int requestCode_setcheckpoint_closemap=40;
	public static final int requestCode_setcheckpoint_operation=38;
	public static final int requestCode_setcheckpoint_location=35;
	public static final int requestCode_setcheckpoint_new_operation=83;
	public static final int requestCode_setcheckpoint_new_search=82;
	public static final int requestCode_setcheckpoint_deleteoperation=36;
	public static final int requestCode_setcheckpoint_saveoperation=37;
	public static final int requestcode_multiImgs=38;
	public static final int requestcode_makevideo=35;
	public static final int requestcode_completevideo=36;

	public static final int requestcode_mobileSign_Setup=1122;
	public static final int requestcode_mobileSign_Add=1123;

	public static final int requestCode_pic=48;
	//wifi
	public static final int requestCode_wifiInfo=49;

	public static final int requestCode_boundInfo=52;
	public static final int requestCode_remarkInfo=53;
	public static final int requestCode_admin_setcheckpoint=52;
	public static final int requestCode_wifiInfo_enable =56;

	/**
	 * Group 1 captures the text between "[xl:" and the first following "]". Because the match is
	 * lazy, in "[xl:smile][xl:cry]" the first match yields "smile", not "smile][xl:cry".
	 */
	public static final String emojiXiaoLuoRegex = "\\[xl:(.*?)\\]";

	/**
	 * Matches the shortest bracketed run with no whitespace, such as "[hi]" in "a [hi] b" or an
	 * empty "[]". It finds nothing in "[a b]", since the space breaks \S*.
	 */
	public static final String regex = "\\[\\S*?\\]";
	public static final String TAG_HasShowNewFunAddressBook = "hasShowNewFunAddressBook";

	/**
	 * 考勤签到通知
	 */
	public static final int mobileSign_notificationID = 4403;
}
