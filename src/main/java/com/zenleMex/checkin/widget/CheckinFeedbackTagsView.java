/*
 * Shows a list of strings as pill-shaped tags that wrap onto rows, with at most one tag selected.
 * setTags rebuilds every child TagView from the list and checks the one whose index equals
 * selectedIndex. A click either clears the selection or selects that tag's index through
 * setSelectedIndex, which calls setTags again so all tags are recreated with the new state, then
 * tells the listener. onMeasure and onLayout walk the children in the same order, filling a row
 * until the next tag would pass the available width and then starting a new row. Each TagView
 * paints its own rounded background and border and uses the pressed colors while touched or
 * checked.
 */
package com.zenleMex.checkin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到反馈 标签组件
 *
 */

public class CheckinFeedbackTagsView extends ViewGroup {
    public interface OnTagChangedListener {
        void onChanged(CheckinFeedbackTagsView view, String tag, boolean selected);
    }

    /**
     * Kept so setSelectedIndex can rebuild the same tags; it is the caller's list itself, not a
     * copy.
     */
    private List<String> tags = new ArrayList<>();

    /**
     * 每个标签间的水平距离
     */
    private int horizontalSpace = (int) dp2px(12);
    /**
     * 每行标签的垂直距离
     */
    private int verticalSpace = (int) dp2px(12);
    /**
     * 标签内部的水平长度
     */
    private int tagInnerHorizontalPadding = (int) dp2px(12);
    /**
     * 标签内部的垂直长度
     */
    private int tagInnerVerticalPadding = (int) dp2px(3);

    private int tagBorderColorNormal = Color.parseColor("#d9e5ea");

    private int tagBorderColorPressed = Color.parseColor("#7dd9e5ea");

    /**
     * Plain pixels, not converted from dp.
     */
    private float tagBorderStrokeWidth = 1;

    private int tagTextColorNormal = Color.parseColor("#98a1a8");

    private int tagTextColorPressed = Color.parseColor("#7d98a1a8");

    /**
     * -1 means no tag is selected; any index outside the list also leaves every tag unchecked.
     */
    private int selectedIndex = -1;

    private CheckinFeedbackTagsView.OnTagChangedListener onTagChangedListener;

    public CheckinFeedbackTagsView(Context context) {
        this(context, null);
    }

    public CheckinFeedbackTagsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckinFeedbackTagsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 测量所有子视图
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // 获取测量模式和测量宽度
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 当前行宽、内容总高度、换行次数
        int horizontalWidth = 0, totalContentHeight = 0, lineBreakCount = 0;

        int tagViewCount = getChildCount();
        for (int index = 0; index < tagViewCount; index++) {
            View tagView = getChildAt(index);
            int tagMeasureWidth = tagView.getMeasuredWidth(), tagMeasureHeight = tagView
                    .getMeasuredHeight();

            // The running width includes the gap after each earlier tag, so a tag breaks the row
            // when gaps plus widths pass maxWidth.
            horizontalWidth += tagMeasureWidth;
            // 超出最大长度
            if (horizontalWidth > maxWidth) {
                lineBreakCount++;
                horizontalWidth = tagMeasureWidth;
                // Each new row adds the breaking tag's height plus verticalSpace. With maxWidth
                // 300, tags 100x40 and a 36px gap: 100, then 236, then 372 breaks, so height
                // becomes 40+40+36=116.
                totalContentHeight += tagMeasureHeight + verticalSpace;
            } else {
                // 找出当前最高的高度（行高）
                totalContentHeight = Math.max(totalContentHeight, tagMeasureHeight);
            }
            horizontalWidth += horizontalSpace;
        }

        // 没有换行时宽度为实际内容宽度，否则占满最大宽度
        int measureWidth = lineBreakCount == 0 ? horizontalWidth : maxWidth;

        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? maxWidth : measureWidth,
                heightMode == MeasureSpec.EXACTLY ? heightSize : totalContentHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 本ViewGroup的宽度
        int maxWidth = r - l;
        // With no children nothing is placed; onMeasure then reports 0x0 unless a dimension is
        // EXACTLY.
        int x = 0, y = 0;

        // 最后一个tagView的右侧位置（同时 lastRight + horizontalSpace = nextPositionLeft）
        int lastRight = 0;

        int tagViewCount = getChildCount();
        for (int index = 0; index < tagViewCount; index++) {
            View tagView = getChildAt(index);
            int tagMeasureWidth = tagView.getMeasuredWidth(), tagMeasureHeight = tagView
                    .getMeasuredHeight();
            // 不足以容纳下tagView，换行
            if (x + tagMeasureWidth > maxWidth) {
                x = 0;
                // The row step uses the height of the tag that wraps, the same amount onMeasure
                // adds.
                y += tagMeasureHeight + verticalSpace;
            }

            int right = x + tagMeasureWidth, bottom = y + tagMeasureHeight;
            tagView.layout(x, y, right, bottom);

            lastRight = right;
            x = lastRight + horizontalSpace;
        }

    }

    public void setTags(List<String> tags) {
        this.tags = tags;

        // Old children are dropped before the null check, so a null or empty list leaves no tags
        // and hides the view.
        removeAllViews();

        if (tags == null || tags.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        for (int index = 0; index < tags.size(); index++) {
            final String tag = tags.get(index);
            final TagView tagView = new TagView(getContext(), tag);
            // The View tag holds the index as an Integer, read back by the click handler below; it
            // is separate from the tag string.
            tagView.setTag(index);
            tagView.setChecked(index == selectedIndex);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TagView view = (TagView) v;
                    // Clicking the selected tag clears the selection, so at most one tag is ever
                    // checked.
                    if (view.isChecked) {
                        setSelectedIndex(-1);
                        if (onTagChangedListener != null) {
                            onTagChangedListener.onChanged(CheckinFeedbackTagsView.this, tag, false);
                        }
                    } else {
                        int index = (Integer) v.getTag();
                        setSelectedIndex(index);
                        if (onTagChangedListener != null) {
                            onTagChangedListener.onChanged(CheckinFeedbackTagsView.this, tag, true);
                        }
                    }
                }
            });
            addView(tagView);
        }
    }

    public void setSelectedIndex(int selectedIndex) {
        // Every TagView is recreated, which also drops any touch state on the clicked view.
        this.selectedIndex = selectedIndex;
        setTags(tags);
    }

    public void setOnTagChangeListener(OnTagChangedListener listener) {
        onTagChangedListener = listener;
    }

    /**
     * Converts using the current display density, e.g. 12dp at density 3 gives 36px.
     */
    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
                .getDisplayMetrics());
    }

    /**
     * @class 标签内部类，负责样式绘制
     */
    private class TagView extends AppCompatTextView {
        // 左右绘制圆弧的圆圈
        private RectF leftCornerRectF = new RectF(), rightCornerRectF = new RectF();
        // 中间部分矩形（包含上下两部分）
        private RectF centerFillRectF = new RectF();
        // 背景画笔、边框画笔
        private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG), borderPaint = new Paint(
                Paint.ANTI_ALIAS_FLAG);
        // 边框绘制路径
        private Path borderPath = new Path();
        /**
         * Read by the click handler; a checked tag keeps the pressed colors.
         */
        private boolean isChecked = false;
        private boolean isPressed = false;

        /**
         * Text size 14 uses setTextSize's default unit, which is sp.
         */
        public TagView(Context context, CharSequence content) {
            super(context);
            setText(content);
            setTextSize(14);
            setSingleLine();

            setPadding(tagInnerHorizontalPadding, tagInnerVerticalPadding, tagInnerHorizontalPadding,
                    tagInnerVerticalPadding);

            // Only sets paints and text color; the shapes are built later in onSizeChanged once
            // the size is known.
            invalidatePaint();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // 外圈矩形长度缩小一个borderStrokeWidth，以保证绘制出来的边框不被系统裁剪
            int leftPadding = (int) tagBorderStrokeWidth, topPadding = (int) tagBorderStrokeWidth;
            int rightPadding = (int) (leftPadding + w - tagBorderStrokeWidth * 2);
            int bottomPadding = (int) (topPadding + h - tagBorderStrokeWidth * 2);
            // For w=200, h=50 and a 1px stroke: left 1, top 1, right 199, bottom 49, height 48,
            // corner 24.
            int height = bottomPadding - topPadding, corner = (int) (height / 2.0);

            // 左右两侧的圆圈
            leftCornerRectF.set(leftPadding, topPadding, leftPadding + height, bottomPadding);
            // The end squares are height wide, so their arcs are semicircles: left 1..49 and right
            // 151..199 in that example.
            rightCornerRectF.set(rightPadding - height, topPadding, rightPadding, bottomPadding);

            // 中间填充矩形
            centerFillRectF.set(leftPadding + corner, topPadding, rightPadding - corner, bottomPadding);

            // 边框绘制路径数据
            borderPath.reset();
            // 两侧半圆
            borderPath.addArc(leftCornerRectF, 90, 180);
            borderPath.addArc(rightCornerRectF, -90, 180);
            // 水平方向线
            borderPath.moveTo(leftPadding + corner, topPadding);
            borderPath.lineTo(rightPadding - corner, topPadding);

            borderPath.moveTo(leftPadding + corner, bottomPadding);
            borderPath.lineTo(rightPadding - corner, bottomPadding);

            // 垂直方向线
            borderPath.moveTo(leftPadding, topPadding + corner);
            borderPath.lineTo(leftPadding, bottomPadding - corner);

            borderPath.moveTo(rightPadding, topPadding + corner);
            borderPath.lineTo(rightPadding, bottomPadding - corner);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // 绘制背景
            canvas.drawArc(leftCornerRectF, 90, 180, true, backgroundPaint);
            canvas.drawArc(rightCornerRectF, -90, 180, true, backgroundPaint);
            canvas.drawRect(centerFillRectF, backgroundPaint);

            // 绘制边框
            canvas.drawPath(borderPath, borderPaint);

            // The text is drawn last so it sits on top of the background and border.
            super.onDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isPressed = true;
                    invalidatePaint();
                    invalidate();
                    break;

                case MotionEvent.ACTION_UP:
                    isPressed = false;
                    invalidatePaint();
                    invalidate();
                    break;
            }

            // 默认机制处理
            return super.onTouchEvent(event);
        }

        /**
         * 刷新画笔样式
         */
        private void invalidatePaint() {
            // 1、背景画笔
            backgroundPaint.setStyle(Paint.Style.FILL);
            // 白色背景
            backgroundPaint.setColor(Color.WHITE);

            // 边框画笔
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(tagBorderStrokeWidth);

            // A pressed or checked tag takes the pressed colors.
            if (isPressed || isChecked) {
                setTextColor(tagTextColorPressed);
                borderPaint.setColor(tagBorderColorPressed);
            } else {


                setTextColor(tagTextColorNormal);
                borderPaint.setColor(tagBorderColorNormal);
            }
        }

        public void setChecked(boolean checked) {
            // setTags calls this before the view is attached; the new colors show when it is first
            // drawn.
            isChecked = checked;
            invalidatePaint();
        }
    }
}
