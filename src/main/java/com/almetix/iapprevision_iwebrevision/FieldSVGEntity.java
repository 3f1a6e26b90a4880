/*
 * Mutable holder for one field's SVG handwriting state: the field name, history value strings,
 * history paths and drawables, the current drawable, an id string, a combined history bitmap and
 * two bounding rectangles. Only the name is set at construction; every other member starts null
 * until its setter runs. Setters keep the passed list, bitmap or rectangle by reference rather
 * than copying it, so later changes by the caller show through the getters. The only setter with a
 * side effect on another member is setCurrent_rectF.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * 扩展笔迹SVG数据具体内容
 *
 */
public class FieldSVGEntity {
    /**
     * 字段名称
     */
    private String fieldName;
    /**
     * 历史值
     */
    private List<String> fieldValueList;
    /**
     * 新值
     */
    private Drawable currentDrawable;
    private List<Drawable> drawableList;
    private List<String> historyPathList;
    private List<Drawable> historyDrawableList;
    private String idList;
    private Bitmap historyTotalDrawable;
    /**
     * Both start null; see setCurrent_rectF for how they become linked.
     */
    private RectF preRectF, currentRectF;

    public FieldSVGEntity(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public List<String> getFieldValue_list() {
        return fieldValueList;
    }

    public void setFieldValue_list(List<String> fieldValue_list) {
        this.fieldValueList = fieldValue_list;
    }

    public Drawable getCurrentDrawable() {
        return currentDrawable;
    }

    public void setCurrentDrawable(Drawable currentDrawable) {
        this.currentDrawable = currentDrawable;
    }

    public List<String> getHistory_path_list() {
        return historyPathList;
    }

    public void setHistory_path_list(List<String> history_path_list) {
        this.historyPathList = history_path_list;
    }

    public RectF getPre_rectF() {
        return preRectF;
    }

    public void setPre_rectF(RectF pre_rectF) {
        this.preRectF = pre_rectF;
    }

    public RectF getCurrent_rectF() {
        return currentRectF;
    }

    public void setCurrent_rectF(RectF current_rectF) {
        // Also points preRectF at the same RectF object, so afterwards both getters return one
        // shared instance and a change to it shows through both. Call setPre_rectF after this one
        // to give the previous rectangle its own value.
        this.currentRectF = current_rectF;
        this.preRectF = current_rectF;
    }

    public List<Drawable> getDrawable_list() {
        return drawableList;
    }

    public void setDrawable_list(List<Drawable> drawable_list) {
        this.drawableList = drawable_list;
    }


    public String getIdList() {
        return idList;
    }

    public void setIdList(String idList) {
        this.idList = idList;
    }

    /**
     * 此字段的历史图片
     *
     * @return
     */
    public Bitmap getHistory_total_drawable() {
        return historyTotalDrawable;
    }

    /**
     * 设置此字段的历史图片
     *
     * @param history_total_drawable
     */
    public void setHistory_total_drawable(Bitmap history_total_drawable) {
        this.historyTotalDrawable = history_total_drawable;
    }

    public List<Drawable> getHistory_drawable_list() {
        return historyDrawableList;
    }

    public void setHistory_drawable_list(List<Drawable> history_drawable_list) {
        this.historyDrawableList = history_drawable_list;
    }
}
