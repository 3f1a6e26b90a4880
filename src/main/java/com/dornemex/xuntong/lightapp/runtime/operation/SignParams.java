package com.dornemex.xuntong.lightapp.runtime.operation;

/**
 * 签名接口的参数: RequestParams 由页面传入的JSON解析, ResponseParams 序列化后回给页面
 */
public class SignParams {

    /**
     * Fields have no setters, so only parsing the page's JSON fills them; every value here comes
     * from the page and this class checks none of them.
     */
    public static class RequestParams {
        private int maxWidth;
        private int maxHeight;
        private int penType;
        private String penColor;
        private int penWidth;
        private boolean addStamp;
        private String stampString;
        private int webWidth;
        private int webHeight;
        private int orientation;
        private String url;
        private String userName;
        private String recordId;
        private String fieldName;
        private int signType;

        public int getMaxWidth() {
            return maxWidth;
        }

        public int getMaxHeight() {
            return maxHeight;
        }

        public int getPenType() {
            return penType;
        }

        public String getPenColor() {
            return penColor;
        }

        public int getPenWidth() {
            return penWidth;
        }

        public boolean isAddStamp() {
            return addStamp;
        }

        public String getStampString() {
            return stampString;
        }

        public int getWebWidth() {
            return webWidth;
        }

        public int getWebHeight() {
            return webHeight;
        }

        public int getOrientation() {
            return orientation;
        }

        public String getUrl() {
            return url;
        }

        public String getUserName() {
            return userName;
        }

        public String getRecordId() {
            return recordId;
        }

        public String getFieldName() {
            return fieldName;
        }

        public int getSignType() {
            return signType;
        }
    }

    /**
     * Only setters. Nothing in this class reads the fields back; they reach the page only when the
     * whole object is serialized.
     */
    public static class ResponseParams {
        private String bitmap;
        private int width;
        private int height;

        public void setBitmap(String bitmap) {
            this.bitmap = bitmap;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
