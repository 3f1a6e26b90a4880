/*
 * Groups integer and string constants used as keys and codes: request codes for activity results,
 * an extra key, field names for JSON payloads, and keys for Intent extras. Nothing here holds
 * state. Every member is a compile-time constant inside a nested static class, so callers refer to
 * them as KdConstantUtil.JsonInfoStr.SUCCESS and the like.
 */
package com.melvenix.android.ui.viewmodel;

public class KdConstantUtil {
	
	/**
	 * Request codes are chained from TO_CONTACT_TAGS so they stay distinct: 100 and 101. Each new
	 * code defined as the previous one plus one keeps them apart.
	 */
	public static class REQUEST_CODES {
		public static final int TO_CONTACT_TAGS = 100;
		public static final int TO_PERSON_INFO = TO_CONTACT_TAGS + 1;
	}
	
	public static class EXTRAS {
		public static final String CONTACT_TAG = "extra_contact_tag";
	}
	
	/**
	 * Field names for JSON payloads. Several constant names map to the same text, so either name
	 * produces identical JSON. ORG_LONGITUDE and OrgLongitude are both org_longitude, SignId and
	 * ID are both id, and Remark and REMARK are both remark. The same holds for the latitude,
	 * longitude, feature name, clock-in, photo and manager pairs. Changing one of a pair leaves
	 * its twin unchanged, so both must be edited together to keep them in step.
	 */
	public static class JsonInfoStr {
		
		public static final String SUCCESS = "success";
		public static final String JSON_PARAM = "jsonParam";
		public static final String DATA = "data";
		public static final String OPEN_TOKEN = "openToken";
		public static final String LIMIT = "limit";
		public static final String START= "start";
		public static final String NETWORK_ID = "networkId";
		public static final String FILE_ID = "fileId";
		public static final String CHUNK_SIZE = "chunkSize";
		public static final String FILE = "file";
		public static final String FILE_NAME = "fileName";
		public static final String LENGTH = "length";
		/**
		 * The text is managerOId with a capital I; ManagetOId below carries exactly the same text.
		 */
		public static final String MANAGER_OID = "managerOId";
		public static final String DESC = "desc";
		public static final String IS_ENCRYPTED = "isEncrypted";
		public static final String ID = "id";
		public static final String IS_EXPAND = "isExpand";
		public static final String OPERATE_TYPE = "operateType";
		public static final String REMARK = "remark";
		public static final String OrgLongitude= "org_longitude";
		public static final String OrgLatitude= "org_latitude";
		public static final String LONGITUDE = "longitude";
		public static final String LATITUDE = "latitude";
		public static final String SIGN_ID = "signId";
		public static final String SignId = "id";
		public static final String Remark = "remark";
		public static final String FILE_EXT = "fileExt";
		public static final String DOCBOX_ID = "docBoxId";
		public static final String ClockInTime = "clockInTime";
		public static final String ClockInType = "clockInType";
		public static final String SORT = "sort";
		public static final String DOC_INFOS = "docInfos";
		public static final String DEDICATOR_ID = "dedicatorId";
		public static final String ManagetOId = "managerOId";
		/**
		 * These values are all lower case, unlike most keys in this class, and must match exactly
		 * wherever the field is read.
		 */
		public static final String FeatureName = "featurename";
		public static final String FeatureNameDetail = "featurenamedetail";
		public static final String QRY_TYPE = "qryType";
		public static final String Latitude = "latitude";
		public static final String Longitude = "longitude";
		public static final String UPLOAD_DATE = "uploadDate";
		public static final String TYPE = "type";
		
		public static final String PAGE_INDEX = "pageIndex";
		public static final String PAGE_SIZE = "pageSize";
		public static final String CALL_BACK_ID = "callBackId";
		public static final String MESSAGE_ID = "messageId";
		public static final String THREAD_ID = "threadId";
		public static final String IS_OUT_WORK_FEEDBACK_ON = "isOutWorkFeedbackOn";
		public static final String IS_EXCEPTION_FEEDBACK_ON = "isExceptionFeedbackOn";

        public static final String Bssid = "bssid";
        public static final String Ssid = "ssid";

        public static final String PhotoId = "photoId";

        public static final String ORG_LONGITUDE = "org_longitude";
        public static final String ORG_LATITUDE = "org_latitude";
        public static final String FEATURE_NAME_DETAIL = "featurenamedetail";
        public static final String FEATURE_NAME = "featurename";

        public static final String PHOTO_ID = "photoId";
        public static final String CLOCK_IN_TYPE = "clockInType";
        public static final String CLOCK_IN_TIME = "clockInTime";
        public static final String USER_ID = "userId";
        public static final String ATTENDANCE_LABEL = "attendanceLabel";
	}
	
	/**
	 * Keys for Intent or Bundle extras passed between screens. TYPE here has the same text as
	 * JsonInfoStr.TYPE, and TITLE_NAME and TitleName are both titleName.
	 */
	public static class ConstantKeyStr {
		public static final String FROM_LIGHT_APP = "fromLightApp";
		public static final String WPS_SHARE = "wpsShare";
		public static final String FROM_EDIT = "fromEdit";
		public static final String FROM_ADD = "fromAdd";
		public static final String SHOW_TIPS = "showTips";
		public static final String FROM_DIR_ID = "from_dir_id";
		public static final String FROM_DIR_NAME = "from_dir_name";
		public static final String SELECT_FILE_MODE = "selectFileMode";
		public static final String SELECT_SIZE = "selectSize";
		public static final String EXTRA_SHARE_FILE = "extra_share_file";
		public static final String EXTRA_SHOW_SECFILE = "extra_show_secfile";
		public static final String FROM_WHERE = "fromWhere";
		public static final String FILE_LIST = "fileList";
		public static final String FOLDER_ID = "folderId";
		public static final String TITLE_NAME = "titleName";
		public static final String TYPE = "type";
		public static final String CHECK_POINT_INFOKEY = "setcheckpointinfokey";
		public static final String ROUTE_TO_POINT = "routeToPoint";
		/**
		 * These two keys have upper-case text, unlike the camel-case keys around them; the text
		 * itself is what sender and receiver must share.
		 */
		public static final String SIGN_POINT_LIST_INFOKEY = "SIGN_POINT_LIST_INFOKEY";
		public static final String SIGN_GROUP_INFOKEY = "SIGN_GROUP_INFOKEY";
		public static final String SIGN_BOUND_CONTENT = "tv_sign_bound_content";
		public static final String P_LINK = "pLink";
		/**
		 * The text mCallStatus differs from the constant name CallStatus.
		 */
		public static final String CallStatus = "mCallStatus";
		public static final String REQUEST_TYPE = "requestType";
		public static final String FromApplication = "fromApplication";
		public static final String TitleName = "titleName";
        public static final String IS_JUMP_2_CHATACT = "is_jump_2_chatact";
        public static final String GROUP_ID = "groupId";
	}
}
