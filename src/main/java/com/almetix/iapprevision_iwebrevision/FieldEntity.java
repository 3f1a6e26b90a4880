/*
 * Carries one field's name, image and revision data between callers. Each constructor fixes a kind
 * that decides how getFieldBitmap behaves. The history-list constructor marks the entity EX, and
 * for EX entities the bitmap is rebuilt from the revision list by the StampRenderer singleton on
 * every read. The other two constructors mark it SVG, and the stored bitmap is returned as set.
 * Fields a constructor does not touch keep their defaults: width -1, isNewUser true, the rest null
 * or false.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;

import com.almetix.iapprevision.RevisionEntity;

import java.util.List;
import java.util.Properties;

/**
 * 字段值实体对象
 *
 */
public class FieldEntity {
    /**
     * 字段名称
     */
    private String fieldName;
    /**
     * 字段数据
     */
    private Bitmap fieldBitmap;
    /**
     * 字段宽度
     */
    private int width = -1;
    /**
     * 当前签批人
     */
    private String userList;
    /**
     * 是否新签批人
     */
    private boolean isNewUser = true;
    /**
     * 历史记录数据
     */
    private List<RevisionEntity> revisionList;
    /**
     * 参数
     */
    private Properties properties;
    /**
     * 立即生成历史记录数据
     */
    private boolean needBuildHistoryData;
    /**
     * 错误信息
     */
    private String errorMsg;
    /**
     * Set only by the constructors; no constructor here assigns ORI.
     */
    private FieldType type;

    enum FieldType {
        ORI, EX, SVG
    }

    /**
     * Takes a ready bitmap and error text; width stays -1 and the revision list stays null.
     */
    public FieldEntity(String fieldName, Bitmap bitmap, String errorMsg) {
        this.fieldBitmap = bitmap;
        this.fieldName = fieldName;
        this.errorMsg = errorMsg;
        this.type = FieldType.SVG;
    }

    public FieldEntity(String fieldName, String userList, boolean isNewUser, List<RevisionEntity> bitmaps, Properties properties) {
        this.fieldName = fieldName;
        this.userList = userList;
        this.isNewUser = isNewUser;
        this.properties = properties;
        revisionList = bitmaps;
        this.type = FieldType.EX;
    }

    /**
     * Leaves fieldBitmap null until setFieldBitmap is called; userList and properties stay null.
     */
    public FieldEntity(String fieldName, boolean isNeedBuildHistoryData, int width) {
        this.fieldName = fieldName;
        needBuildHistoryData = isNeedBuildHistoryData;
        this.width = width;
        this.type = FieldType.SVG;
    }

    /**
     * 获取字段名称
     * @return
     */
    public String getFieldName() {
        return fieldName;
    }

    /**
     * 获取签批人列表
     * @return
     */
    public String getUserList() {
        return userList;
    }

    /**
     * 判断是否是新签批人,默认为true
     * @return
     */
    public boolean isNewUser() {
        return isNewUser;
    }

    /**
     * 获取历史记录数据
     * @return
     */
    public List<RevisionEntity> getRevisionList() {
        return revisionList;
    }

    /**
     * 获取参数
     * @return
     */
    public Properties getProperties() {
        return properties;
    }

    /**
     * 获取字段数据
     * @return
     */
    public Bitmap getFieldBitmap() {
        // Each read of an EX entity renders again and overwrites fieldBitmap, so a bitmap given to
        // setFieldBitmap is replaced on the next call.
        if(type==FieldType.EX) {
            fieldBitmap = StampRenderer.getInstance().createRevisionBitmap(fieldName, revisionList);
        }
        return fieldBitmap;
    }

    /**
     * 设置Bitmap
     * @param bitmap
     */
    public void setFieldBitmap(Bitmap bitmap) {
        this.fieldBitmap = bitmap;
    }

    /**
     * 字段Bitmap是否为空
     * @return
     */
    public boolean hasFieldBitmap() {
        return fieldBitmap == null;
    }

    /**
     * 是否立即生成历史笔触数据。
     * @return
     */
    public boolean isNeedBuildHistoryData() {
        return needBuildHistoryData;
    }

    /**
     * 获取错误信息
     * @return
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getWidth() {
        return width;
    }

    /**
     * 设置字段宽度
     * @param width
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
