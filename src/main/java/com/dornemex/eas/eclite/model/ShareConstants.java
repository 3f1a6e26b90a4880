/*
 * Holds the string keys used to read and write share parameters, plus two enums that map share
 * kinds and share audiences to short string codes. Nothing here holds state; each enum's value()
 * returns its stored code, which differs from the constant's own name, so TEXT.value() gives "1"
 * and GROUP.value() gives "group".
 */
package com.dornemex.eas.eclite.model;

/**
 * String keys for share parameters. Several MELVENIX_ keys reuse the literals of other constants
 * ("title", "webpageUrl", "content", "imageData"), so either name reads or writes the same entry.
 */
public class ShareConstants {
    public static final String lightAppId = "lightAppId";

    public static final String content = "content";
    public static final String webpageUrl = "webpageUrl";

    public static final String redpkgTemplateId = "redpkgTemplateId";
    public static final String cellContent = "cellContent";
    /**
     * The key text is "shareGroupId", not the field name, so the entry written through this
     * constant is named shareGroupId.
     */
    public static final String selectedGroupId = "shareGroupId";
    public static final String shareType = "shareType";
    public static final String sharedObject = "sharedObject";
    public static final String thumbData = "thumbData";
    public static final String imageData = "imageData";
    /**
     * The key is "clientTime" with a capital T, while the field name is all lowercase.
     */
    public static final String clienttime = "clientTime";
    public static final String callbackUrl = "callbackUrl";
    public static final String thumbUrl = "thumbUrl";

    public static final String MELVENIX_TITLE = "title";
    public static final String MELVENIX_WEBPAGEURL = "webpageUrl";
    public static final String MELVENIX_CONTENT = "content";
    public static final String MELVENIX_IMAGEDATA = "imageData";
    public static final String MELVENIX_TYPE = "type";
    public static final String MELVENIX_FROM = "from";
    public static final String MELVENIX_LOCATION = "location";
    public static final String MELVENIX_PICTURES = "pictures";
    public static final String MELVENIX_SOURCE = "source";
    public static final String MELVENIX_ATTACHMENTS = "attachments";
    public static final String MELVENIX_ATTACHMENTS_NAMES = "attachmentsNames";

    public static final String unreadMonitor = "unreadMonitor";
    public static final String pubAccId = "pubAccId";

    public static final String text = "text";
    public static final String appName = "appName";
    public static final String appId = "appId";
    /**
     * The field name is capitalised but the key text is "effectiveDuration".
     */
    public static final String EffectiveDuration = "effectiveDuration";

    public static final String theme = "theme";
    public static final String title = "title";
    public static final String homeShare = "homeShare";

    /**
     * 分享类型
     */
    public static enum ShareTypes {
        /**
         * Codes run "1" to "4" in declaration order; value() returns them, while name() would
         * return the uppercase constant name such as "LIGHT_APP".
         */
        TEXT("1"), IMAGE("2"), NEWS("3"), LIGHT_APP("4");
        private String _value;

        private ShareTypes(String value) {
            _value = value;
        }

        public String value() {
            return _value;
        }
    }

    /**
     * 分享渠道  包括全网， 群， 个人分享
     */
    public static enum SharedObject {
        /**
         * value() yields the lowercase codes "all", "group" and "person", not the uppercase
         * constant names.
         */
        ALL("all"), GROUP("group"), PERSON("person");
        private String _value;

        private SharedObject(String value) {
            _value = value;
        }

        public String value() {
            return _value;
        }
    }
}
