/*
 * Builds signature stamp bitmaps: it trims empty margins off a drawn bitmap, draws a name bitmap
 * and a date string into a strip, and joins bitmaps vertically or horizontally. getStampBitmap
 * passes the date to getTimeBitmap, which sizes the strip and calls makeTextBitmap, then stacks
 * the strip under the source with spliceBitmap. makeTextBitmap reads the time text fields, so
 * setTimeTextInfo and setStampTextBottomSpace take effect only if they are called before
 * getStampBitmap. The splice methods recycle both inputs, so callers must use only the returned
 * bitmap afterwards.
 */
package com.almetix.iapppdf.demo;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.view.View;

/**
 * 图片操作工具类
 * 
 */
public class BitmapUtil {
	/**
	 * 单例
	 */
	private static BitmapUtil bitmapUtil;

	/** 笔锋时用到的字段 begin */
	/** 日期文本字体大小 */
	private int time_textSize = 32;
	/** 日期文本字体颜色 */
	private int time_textColor = Color.BLACK;
	/** 日期文本对齐方式 */
	private Align time_textAlign = Align.CENTER;
	/** 日期文本宽度 */
	private int timeTextWidth = 250;
	/** 日期文本高度 */
	private int timeTextHeight = 15;
	/** 日期文本与人名间距 */
	private int timeTextSpace = 18;
	/** 日期库外页面的底间距 */
	private int timeTextBottomSpace = 5;
	/** 笔锋时用到的字段 end */
	
	private String stampText;

	/**
	 * Private so that getInstance is the only way to obtain an instance.
	 */
	private BitmapUtil() {

	}

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static BitmapUtil getInstance() {
		// The first call creates the instance and every later call returns it, so the text
		// settings are shared by all callers.
		if (bitmapUtil == null) {
			bitmapUtil = new BitmapUtil();
		}
		return bitmapUtil;
	}
	
	/**
	 * 设置签章文本
	 * @param stampText
	 */
	public void setStampText(String stampText) {
		this.stampText = stampText;
	}
	
	/**
	 * 设置日期文本底间距
	 * 
	 * @param space
	 */
	public void setStampTextBottomSpace(int space) {
		// Used twice: it adds to the strip height in getTimeBitmap and lifts every baseline and
		// bitmap in makeTextBitmap.
		timeTextBottomSpace = space;
	}
	
	/**
	 * 
	* @Title: setTimeTextInfo 
	* @Description: 设置笔锋时间信息
	* @param @param timeTextWidth
	* @param @param timeTextHeight
	* @param @param timeTextSpace
	* @param @param timeTextSize
	* @param @param timeTextColor
	* @param @param timeAlign 
	* @return void 
	 */
	public void setTimeTextInfo(int timeTextWidth, int timeTextHeight,int timeTextSpace,int timeTextSize,int timeTextColor,Align timeAlign){
		// On the getStampBitmap path, getTimeBitmap replaces timeTextWidth with its own estimate
		// before drawing, so the width passed here is not the one used there.
		this.timeTextWidth=timeTextWidth;
		this.timeTextHeight=timeTextHeight;
		this.timeTextSpace=timeTextSpace;
		this.time_textSize=timeTextSize;
		this.time_textColor=timeTextColor;
		this.time_textAlign=timeAlign;
	}

	/**
	 * 获取图片区域 bgWhite 是否获取到的图片背景为白色，true为白色，false为透明色
	 * 
	 * @return
	 */
	public Bitmap cutImage(Bitmap bitmap, boolean bgWhite) {

		// A zero-size bitmap returns null without scanning.
		if (bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			return null;
		}

		// Each edge starts at the full image bound, and one scan below narrows each edge.
		int left = 0;
		int top = 0;
		int right = bitmap.getWidth() - 1;
		int bottom = bitmap.getHeight() - 1;
		int pix = 0;

		// 得到左边x的位置
		for (int x = 0; x < bitmap.getWidth(); x++) {
			pix = 0;
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) != 0) {
					pix = bitmap.getPixel(x, y);
					break;
				}
			}
			if (pix != 0) {
				break;
			} else {
				left = x;
			}
		}

		// 得到上边y的位置
		for (int y = 0; y < bitmap.getHeight(); y++) {
			pix = 0;
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (bitmap.getPixel(x, y) != 0) {
					pix = bitmap.getPixel(x, y);
					break;
				}
			}
			if (pix != 0) {
				break;
			} else {
				top = y;
			}
		}

		// 得到右边x的位置
		for (int x = bitmap.getWidth() - 1; x >= 0; x--) {
			pix = 0;
			for (int y = 0; y < bitmap.getHeight(); y++) {
				if (bitmap.getPixel(x, y) != 0) {
					pix = bitmap.getPixel(x, y);
					break;
				}
			}
			if (pix != 0) {
				break;
			} else {
				right = x;
			}
		}

		// 得到下边y的位置
		for (int y = bitmap.getHeight() - 1; y >= 0; y--) {
			pix = 0;
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if (bitmap.getPixel(x, y) != 0) {
					pix = bitmap.getPixel(x, y);
					break;
				}
			}
			if (pix != 0) {
				break;
			} else {
				bottom = y;
			}
		}

		// 重新剪切图片
		if (right - left > 0 && bottom - top > 0) {
			// The crop is drawn over white in a new bitmap with the same config, then the
			// intermediate crop is recycled.
			if (bgWhite) {
				Bitmap bmp = Bitmap.createBitmap(bitmap, left, top, right
						- left, bottom - top);
				Bitmap bitmap1 = Bitmap.createBitmap(bmp.getWidth(),
						bmp.getHeight(), bmp.getConfig());
				Canvas canvas = new Canvas(bitmap1);
				canvas.drawColor(Color.WHITE);
				canvas.drawBitmap(bmp, 0, 0, null);
				bmp.recycle();
				return bitmap1;
			} else {
				return Bitmap.createBitmap(bitmap, left, top, right - left,
						bottom - top);
			}
		} else {
			return null;
		}
	}

	/**
	 * 制作人名 日期图片 注意：方法返回的图片，使用后要回收
	 * */
	public Bitmap getStampBitmap(Bitmap src, Bitmap userName, String time) {
		// A null source returns null and no strip is built.
		Bitmap result_bmp=null;
		if(src!=null){
			// A parent height of 0 makes the strip exactly content height plus spacing.
			Bitmap time_bmp = getTimeBitmap(src.getWidth(), 0, time,
					userName);
			// spliceBitmap recycles both src and the strip, so the caller's src can no longer be
			// drawn.
			result_bmp = spliceBitmap(src, time_bmp, false);
		}
		return result_bmp;
	}
	/**
	 * 获取日期位图
	 * 
	 * @param parent_width
	 *            父控件宽度
	 * @param time
	 *            时间字符串
	 * @param nameBitmap 笔锋
	 * @return
	 */
	private  Bitmap getTimeBitmap(int parent_width,int parent_height, String time,Bitmap nameBitmap) {
		Bitmap time_bitmap;
		// Width estimate: text size times character count plus name width, e.g. 32 × 10 + 120 =
		// 440. nameBitmap must be non-null here.
		int stamp_width=time_textSize*time.length()+nameBitmap.getWidth();
		
		this.timeTextWidth = stamp_width;
		// The strip only grows to fit the estimate and is never narrower than the parent.
		if (this.timeTextWidth > parent_width) {
			parent_width = stamp_width;
		}
		int height;
		// The taller of the name bitmap and timeTextHeight sets the height, e.g. max(60, 15) + 18
		// + 5 = 83.
		if(nameBitmap.getHeight()>timeTextHeight){
			height=nameBitmap.getHeight();
		}else{
			height=timeTextHeight;
		}
		time_bitmap = makeTextBitmap(parent_width, parent_height
				+ height + timeTextSpace
				+ timeTextBottomSpace, time,nameBitmap);
		return time_bitmap;
	}
	
	/**
	 * 拼接图片
	 * @param first_bitmap
	 * @param second_bitmap
	 * @param bgWhite  true 背景为白色，false 背景为透明
	 * @return
	 */
	public  Bitmap spliceBitmap(Bitmap first_bitmap,
			Bitmap second_bitmap,boolean bgWhite) {

		// Width is the wider of the two inputs, and height is their sum.
		int i = first_bitmap.getWidth() > second_bitmap.getWidth() ? first_bitmap
				.getWidth() : second_bitmap.getWidth();
		int new_height = first_bitmap.getHeight() + second_bitmap.getHeight();
		Bitmap new_bitmap = Bitmap.createBitmap(i, new_height,
				Config.ARGB_8888);
		Canvas canvas = new Canvas(new_bitmap);
		if (bgWhite) {
			canvas.drawColor(Color.WHITE);
		}

		canvas.drawBitmap(first_bitmap, 0, 0, null);
		float left = 0;
		// A narrower second bitmap is right-aligned under the first, e.g. widths 300 and 200 give
		// x = 100; otherwise it starts at x 0.
		float res = first_bitmap.getWidth() - second_bitmap.getWidth();
		if (res > 0) {
			left = res;
		}

		canvas.drawBitmap(second_bitmap, left, first_bitmap.getHeight(),
				null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		// Both inputs are recycled, so only the returned bitmap is valid.
		first_bitmap.recycle();
		second_bitmap.recycle();
		return new_bitmap;

	}

	public Bitmap spliceLandBitmap(Bitmap first_bitmap, Bitmap second_bitmap,
			boolean bgWhite) {
		// Side-by-side join: the canvas takes the taller height, both bitmaps are top-aligned, and
		// the second starts at the first's width.
		int new_width=first_bitmap.getWidth()+second_bitmap.getWidth();
		Bitmap new_bitmap = Bitmap.createBitmap(new_width,
				first_bitmap.getHeight() > second_bitmap.getHeight() ? first_bitmap
						.getHeight() : second_bitmap.getHeight(),
				Config.ARGB_8888);
		Canvas canvas = new Canvas(new_bitmap);
		if (bgWhite) {
			canvas.drawColor(Color.WHITE);
		}
		canvas.drawBitmap(first_bitmap, 0, 0, null);
		canvas.drawBitmap(second_bitmap, first_bitmap.getWidth(), 0, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		first_bitmap.recycle();
		second_bitmap.recycle();
		return new_bitmap;
	}

	/**
	 * 合并图片
	 * @param src
	 *            第一张图片
	 * @param oterhBitmap
	 *            第二张图片
	 * @param isBgWhite
	 *            图片背景是否为白色 true为白色，false为透明
	 * @param src_xy
	 *            第一张图片的绘制位置
	 * @param other_xy
	 *            第二张图片的绘制位置
	 * @return
	 */
	private  Bitmap groupBitmap(Bitmap src, Bitmap oterhBitmap,
			boolean isBgWhite, float[] src_xy, float[] other_xy) {
		// The canvas is sized from the two bitmaps alone, not their offsets, so anything drawn
		// past that area is clipped. Unlike the splice methods, the inputs are not recycled.
		int new_bitmap_width = 0;
		if (src.getWidth() > oterhBitmap.getWidth()) {
			new_bitmap_width = src.getWidth();
		} else {
			new_bitmap_width = oterhBitmap.getWidth();
		}

		Bitmap new_bitmap = Bitmap.createBitmap(new_bitmap_width,
				src.getHeight() > oterhBitmap.getHeight() ? src.getHeight()
						: oterhBitmap.getHeight(), Config.ARGB_8888);

		Canvas canvas = new Canvas(new_bitmap);
		if (isBgWhite) {
			canvas.drawColor(Color.WHITE);
		}
		canvas.drawBitmap(src, src_xy[0], src_xy[1], null);
		canvas.drawBitmap(oterhBitmap, other_xy[0], other_xy[1], null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return new_bitmap;
	}
	
	/**
	 * 制作文字的图片
	 * 
	 * @param width
	 * @param height
	 * @param text
	 * @return
	 */
	private  Bitmap makeTextBitmap(int width, int height,
			String text,Bitmap nameStampbitmap) {
		Bitmap bitmap;
		// A non-positive size returns null instead of throwing from createBitmap.
		if (width <= 0 || height <= 0) {
			bitmap = null;
		} else {
			bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);

			Canvas canvasTemp = new Canvas(bitmap);
			canvasTemp.drawColor(Color.TRANSPARENT);

			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setColor(time_textColor);
			p.setTextSize(time_textSize);
			p.setTextAlign(time_textAlign);
			// The paint alignment sets what the drawText x means. LEFT: the name is drawn at x 0,
			// bottom-aligned above the bottom space, and the text starts after it with its
			// baseline at the name's vertical middle.
			if (time_textAlign == Align.LEFT) {
				if(nameStampbitmap!=null){
					canvasTemp.drawBitmap(nameStampbitmap, 0,height- timeTextBottomSpace
							-nameStampbitmap.getHeight(), p);
					canvasTemp.drawText(text, nameStampbitmap.getWidth(),
							height - timeTextBottomSpace-nameStampbitmap.getHeight()/2, p);
				}else{
					canvasTemp.drawText(text, 0,
							height - timeTextBottomSpace, p);
				}
			} else if (time_textAlign == Align.CENTER) {
				// CENTER: the name ends at the midpoint, and the text is centred on width/2 plus
				// the name width.
				if(nameStampbitmap!=null){
					canvasTemp.drawBitmap(nameStampbitmap, width/2-nameStampbitmap.getWidth(),height- timeTextBottomSpace 
							-nameStampbitmap.getHeight(), p);
					canvasTemp.drawText(text, width / 2+nameStampbitmap.getWidth(),
							height - timeTextBottomSpace, p);
				}else{
					canvasTemp.drawText(text, width / 2,
							height - timeTextBottomSpace, p);
				}
			} else if (time_textAlign == Align.RIGHT) {
				// RIGHT: the text ends at the right edge, and the name sits left of it, offset by
				// half of timeTextWidth.
				if(nameStampbitmap!=null){
					canvasTemp.drawBitmap(nameStampbitmap, width -nameStampbitmap.getWidth()-timeTextWidth/2,height- timeTextBottomSpace 
							-nameStampbitmap.getHeight(), p);
					canvasTemp.drawText(text, width,
							height - timeTextBottomSpace-nameStampbitmap.getHeight()/2, p);
				}else{
					canvasTemp.drawText(text, width,
							height - timeTextBottomSpace, p);
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * 将自定义view转换为Bitmap
	 * 
	 * @param view
	 * @return
	 */
	public Bitmap getViewCacheBitmap(View view) {
		// Returns the view's own drawing cache, not a copy, and leaves caching enabled.
		// getDrawingCache can return null if the view has no size yet.
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap_cache = view.getDrawingCache();
		return bitmap_cache;
	}

}
