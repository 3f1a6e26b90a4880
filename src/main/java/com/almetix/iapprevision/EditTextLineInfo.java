/*
 * Mutable holder for one line of edited text: its index, text, measured width, height and
 * baseline, plus totals for the whole block, text size, color and font family. CreateSVGTask reads
 * height and baseline to place stamp text beside an icon. It reads the first line's total_text to
 * fill the SVG footer.
 */
package com.almetix.iapprevision;

public class EditTextLineInfo {
    private int index;
    private String text;
    private float width;
    private float height;
    /**
     * Used instead of height to place stamp text whenever the text is taller than the stamp icon.
     */
    private float baseline;
    /**
     * The total_ fields describe the whole multi-line text, not this line, so every line of a
     * block can carry the same totals.
     */
    private float total_width;
    private float total_height;
    private float textSize;
    private int textColor;
    private String total_text;
    private String textFamilyName;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getBaseline() {
        return baseline;
    }

    public void setBaseline(float baseline) {
        this.baseline = baseline;
    }

    public float getTotal_width() {
        return total_width;
    }

    public void setTotal_width(float total_width) {
        this.total_width = total_width;
    }

    public float getTotal_height() {
        return total_height;
    }

    public void setTotal_height(float total_height) {
        this.total_height = total_height;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getTotal_text() {
        return total_text;
    }

    public void setTotal_text(String total_text) {
        this.total_text = total_text;
    }

    public String getTextFamilyName() {
        return textFamilyName;
    }

    public void setTextFamilyName(String textFamilyName) {
        this.textFamilyName = textFamilyName;
    }
}
