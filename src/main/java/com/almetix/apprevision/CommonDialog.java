package com.almetix.apprevision;

import android.graphics.Color;

import com.almetix.iapprevision.iAppRevisionFont;
import com.almetix.iapprevision_iwebrevision.StampAlign;

/**
 * Settings shared by the SVG revision dialogs.
 */
public abstract class CommonDialog {
	/** 离线授权地址 */
	protected String offLineUrl = "";
	/** 返回图片的最大宽度，小于等于0时不缩放 */
	protected float loadBitmapSize = -1;
	/** 签批控件的宽高，小于等于0时按屏幕计算 */
	protected int revision_view_width = 0;
	protected int revision_view_height = 0;
	/** 文字批注及印章文字的大小 */
	protected float textSize;
	/** 文字批注的颜色和字体 */
	protected int contentColor = Color.BLACK;
	/**
	 * Every dialog instance gets its own font object, so changing it in one dialog leaves the
	 * others as they are.
	 */
	protected iAppRevisionFont contentFace = new iAppRevisionFont();
	/** 是否添加印章 */
	protected boolean isAddStamp = true;
	/** 是否生成历史数据节点 */
	protected boolean isBuildHistoryData = true;
	/** 印章对齐方式 */
	protected StampAlign stampAlign = StampAlign.ALIGN_LEFT;
}
