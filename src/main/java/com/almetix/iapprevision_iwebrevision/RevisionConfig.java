/*
 * Holds package-wide mutable static fields for the current revision context (user, record, field,
 * file, template and document identifiers), plus default labels, sample title, version and code
 * values, and raw file bytes. Nothing here validates or synchronises them, so whatever code in the
 * package writes a field changes what every later reader sees.
 */
package com.almetix.iapprevision_iwebrevision;

final class RevisionConfig {

    protected static String userName = "";
    protected static String userId = "";
    protected static String recordId = "";
    protected static String fieldName = "";
    protected static String fileName = "";
    protected static String filePath = "";
    protected static String documentId = "";
    protected static String templateName = "";
    protected static String templatePath = "";
    /**
     * Unlike the identifier fields above, which start as empty strings, imageName through
     * modifyTime start as null, so readers must check for null.
     */
    protected static String imageName;
    protected static String authorText;
    protected static String createTime;
    protected static String modifyTime;

    protected static String imageExtension = ".jpg";
    protected static String titleText = "关于XXX的决定";
    protected static String decisionText = "决定";
    protected static String versionNumber = "1";
    protected static String documentCode = "SAMPLECO-NC-2011-XX";

    protected static String generalLabel = "一般";
    protected static String draftDoneLabel = "已起草完成";
    protected static String processingLabel = "处理中...";
    protected static String marketDeptLabel = "市场部";
    protected static String tenCopiesLabel = "10份";

    protected static byte[] fileData = null;
}
