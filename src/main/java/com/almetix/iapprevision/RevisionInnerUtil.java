/*
 * Draws and combines Android bitmaps that stamp an image with a text line, either a date or a user
 * name plus date, with an optional stamp image beside it, and reads, writes and encodes those
 * bitmaps. One lazily created instance holds the stamp style (text size, color, alignment, font
 * and spacing) and the optional stamp bitmap. The setters should run before buildStampResult,
 * which calls drawStampAt when a stamp bitmap is set and addUserStamp otherwise. createTextBitmap
 * records the first-line baseline in shared state, and drawStampLayer reads it right after.
 * Several helpers recycle their input bitmaps, so callers must not reuse those inputs. It also
 * gives an ImageView drag and pinch-zoom handling.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

class RevisionInnerUtil {
	private static final String TAG = "iAppRevisionInnerUtil";
	/**
	 * Created by the first getInstance call; every style field lives on this one object, so
	 * settings made by one caller stay in effect for all later callers.
	 */
	private static RevisionInnerUtil instance;

	private RevisionInnerUtil() {
		super();
	}
	public static RevisionInnerUtil getInstance() {
		if (instance == null) {
			instance = new RevisionInnerUtil();
		}
		return instance;
	}	

	/**
	 * Turns on the view's drawing cache and returns the cached bitmap; caching is left enabled
	 * after the call.
	 */
	protected Bitmap getViewBitmap(android.view.View view){  
		view.setDrawingCacheEnabled(true);  
		Bitmap bitmap_cache = view.getDrawingCache();  
		return bitmap_cache;  
	}  
	
	/**
	 * Reference size for CENTER layout, where the stamp image's x offset is scaled by
	 * textSize/baseTextSize; with textSize 30 the factor is 1.5.
	 */
	private float baseTextSize = 20f;
	private float textSize = 20f;
	private int textColor = Color.BLACK;
	private Align textAlign = Align.CENTER;
	/**
	 * First-line baseline from the most recent createTextBitmap call; drawStampLayer reads it to
	 * place the text when the text is taller than the stamp image.
	 */
	private int textBaseline;
	
	/**
	 * Minimum stamp strip width and text wrap width; stamps are made at least this wide.
	 */
	private int timeTextWidth = 250;
	private int timeTextHeight = 15;
	private int timeTextSpace = 2;

	private int bottomSpace = 1;
	
	/**
	 * A value of -1 means unset, and getNameStampPadding then falls back to half the text size.
	 */
	private int nameStampPadding = -1;	
	/**
	 * Only stored and returned by this class.
	 */
	private int overlapSpace = 10;
	private iAppRevisionFont font = new iAppRevisionFont();
	
	public void setBottomSpace(int space) {
		this.bottomSpace = space;
	}
	
	/**
	 * Replaces the text style in one call. A null font keeps the current font, so sizes and colors
	 * can change without resetting it. timeTextHeight is only stored here and read back by its
	 * getter.
	 */
	public void setTimeTextStyle(int timeTextWidth,int timeTextHeight,int timeTextSpace,float timeTextSize,int timeTextColor,Align timeAlign,iAppRevisionFont font){
		this.timeTextWidth = timeTextWidth;
		this.timeTextHeight = timeTextHeight;
		this.timeTextSpace = timeTextSpace;
		this.textSize = timeTextSize;
		this.textColor = timeTextColor;
		this.textAlign = timeAlign;
		if(font!=null){
			this.font = font;
		}
	}
	/**
	 * 在图像底部加时间戳
	 * @param src_bitmap 原图
	 * @param timeStamp  时间戳
	 * @return 原图加上时间戳的新图像
	 */
	public Bitmap addTimeStampToBitmap(Bitmap src_bitmap,String timeStamp,boolean isBgWhite) {
		// Renders the text at the source's width and stacks it under the source with a
		// timeTextSpace gap and a bottomSpace margin. The source and the text bitmap are recycled,
		// so the caller's bitmap is unusable afterwards. A null source gives null.
		Bitmap result_bitmap = null;
		if (src_bitmap != null) {
			Bitmap time_bitmap = createTimeBitmap(src_bitmap.getWidth(), timeStamp);
			float[] src_xy = {0,0};
			float[] other_xy = {0,0};
			result_bitmap = concatBitmapsWithSpacing(src_bitmap,this.getTimeTextSpace(),time_bitmap,this.getBottomSpace(),isBgWhite);
			src_bitmap.recycle();
			time_bitmap.recycle();
		}
		return result_bitmap;
	}
	public Bitmap createTimeBitmap(int parent_width,String timeStamp) {
		// The text wraps at the larger of the two widths; 250 against a 600-pixel image gives 600.
		int stamp_width = this.timeTextWidth>parent_width?timeTextWidth:parent_width;
		Bitmap time_bitmap = this.createTextBitmap(timeStamp, textSize,textColor , stamp_width);
		// Only RIGHT alignment pads the result. The tight text bitmap is drawn into a transparent
		// strip timeTextWidth wide at x = strip width − text width, so a 120-pixel text in a 250
		// strip starts at 130. LEFT and CENTER return the tight text bitmap.
		if(this.textAlign != Align.LEFT && this.textAlign == Align.RIGHT){
			Bitmap new_time_bitmap = Bitmap.createBitmap(timeTextWidth,time_bitmap.getHeight(),Config.ARGB_4444);
			Canvas canvas = new Canvas(new_time_bitmap);
			canvas.drawBitmap(time_bitmap, new_time_bitmap.getWidth() - time_bitmap.getWidth(), 0, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			time_bitmap = new_time_bitmap;
		}
		return time_bitmap;
	}
	public Bitmap createStampBitmap(int parent_width,int parent_height,Bitmap nameStampBmp,String stamp_msg){
		// With LEFT alignment the stamp image and the text sit side by side, so the width becomes
		// max(parent, timeTextWidth + image width); 250+80=330 against 300 gives 330. Other
		// alignments keep the parent width. The result is null when drawStampLayer gets a
		// non-positive size.
		int stamp_width = parent_width;
		if(textAlign == Align.LEFT){
			int needWidth= this.timeTextWidth;
			if(nameStampBmp!=null)
				needWidth += nameStampBmp.getWidth();
			stamp_width = needWidth>parent_width?needWidth:parent_width;
		}
		Bitmap time_bitmap = this.drawStampLayer(stamp_width, parent_height, stamp_msg, nameStampBmp);
		return time_bitmap;
	}
	protected Bitmap mergeBitmaps(Bitmap src,Bitmap oterhBitmap,boolean isBgWhite,float[] src_xy,float[] other_xy){
		// The canvas is max width by max height of the two inputs, whatever the offsets are, so an
		// offset bitmap is clipped at those bounds. other is drawn last and covers src where they
		// overlap. Neither input is recycled.
		int new_bitmap_width = src.getWidth() > oterhBitmap.getWidth()?src.getWidth():oterhBitmap.getWidth();
		Bitmap new_bitmap = Bitmap.createBitmap(new_bitmap_width,(src.getHeight()>oterhBitmap.getHeight()?src.getHeight():oterhBitmap.getHeight()), Config.ARGB_8888);	
		Canvas canvas = new Canvas(new_bitmap);
		if(isBgWhite){
			canvas.drawColor(Color.WHITE);
		}
		canvas.drawBitmap(src, src_xy[0], src_xy[1], null);
		canvas.drawBitmap(oterhBitmap, other_xy[0], other_xy[1], null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return new_bitmap;
	}
	private Bitmap drawStampLayer(int width,int height,String text,Bitmap nameStampbitmap) {
		// Returns a transparent ARGB_8888 strip with the text, and the stamp image if given,
		// resting on the line height − bottomSpace, or null when either dimension is ≤ 0. Calling
		// createTextBitmap here refreshes textBaseline before the LEFT and RIGHT branches read it.
		if(width>0&&height>0){
			Bitmap bitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
			Canvas canvasTemp = new Canvas(bitmap);
			canvasTemp.drawColor(0);
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setColor(this.textColor);
			p.setTextSize(this.textSize);
			p.setTextAlign(this.textAlign);
			p.setTypeface(getFont().getTypeFace());
			Bitmap time_bmp = this.createTextBitmap(text, this.textSize, this.textColor, width);
			// Puts the text bottom on the bottom margin: height 60, bottomSpace 1 and text height
			// 24 give y 35.
			int time_bmp_y = height - this.bottomSpace - time_bmp.getHeight();
			
			if(this.textAlign == Paint.Align.LEFT){
				if(nameStampbitmap!=null){
					int name_bmp_y = height - this.bottomSpace - nameStampbitmap.getHeight();
					// When the text is taller than the image, y is taken from the baseline
					// instead: height − bottomSpace − baseline − 5, so 60−1−19−5 gives 35.
					if(time_bmp.getHeight()>nameStampbitmap.getHeight()){
						time_bmp_y = height - this.bottomSpace - this.textBaseline-5;
					}
					canvasTemp.drawBitmap(nameStampbitmap, 0, name_bmp_y, p);
					// The text starts after the image width plus getNameStampPadding.
					canvasTemp.drawBitmap(time_bmp, nameStampbitmap.getWidth()+this.getNameStampPadding(), time_bmp_y, p);
				}else{
					canvasTemp.drawBitmap(time_bmp, 0, time_bmp_y, p);
				}
				
			}else if(this.textAlign == Paint.Align.CENTER){
				if(nameStampbitmap!=null){
					// The image x is width/2 − imageWidth × textSize/baseTextSize, so width 400,
					// image 80 and size 20 give 120. The text is drawn straight from p, centered
					// at width/2 + image width with its baseline at the image's vertical middle,
					// and time_bmp is not used.
					canvasTemp.drawBitmap(nameStampbitmap, width / 2- nameStampbitmap.getWidth()*(this.textSize/this.baseTextSize),height - bottomSpace- nameStampbitmap.getHeight(), p);
					canvasTemp.drawText(text, width / 2+nameStampbitmap.getWidth(),height - bottomSpace - nameStampbitmap.getHeight()/2, p);
				}else{
					// Without an image the text bitmap is centered horizontally.
					canvasTemp.drawBitmap(time_bmp, (width-time_bmp.getWidth())/2, time_bmp_y, p);
				}
			}else if(this.textAlign == Paint.Align.RIGHT){
				if(nameStampbitmap!=null){
					int name_bmp_y = height - this.bottomSpace - nameStampbitmap.getHeight();					
					if(time_bmp.getHeight()>nameStampbitmap.getHeight()){
						time_bmp_y = height - this.bottomSpace - this.textBaseline-5;
					}
					// The text is flush right and the image sits to its left with padding:
					// 400−80−10−150 gives x 160.
					canvasTemp.drawBitmap(nameStampbitmap, width-nameStampbitmap.getWidth() - this.getNameStampPadding()-time_bmp.getWidth(), name_bmp_y , p);
					canvasTemp.drawBitmap(time_bmp, width - time_bmp.getWidth(), time_bmp_y, p);
				}else{
					canvasTemp.drawBitmap(time_bmp, width - time_bmp.getWidth(), time_bmp_y, p);
				}
			}
			return bitmap;
		}
		return null;
	}
	/**
	 * Installs a listener that consumes every touch: one finger drags and a second finger pinches.
	 * The first move switches the scale type to MATRIX so the matrix takes effect. Each gesture
	 * starts from the view's image matrix as it is at touch down.
	 */
	public void enableImageTouchZoom(final ImageView move_view){
		move_view.setOnTouchListener(new OnTouchListener() {
			// These matrices will be used to move and zoom image
			private Matrix matrix = new Matrix();
			// Snapshot taken at gesture start; matrix is rebuilt from it on each move, so deltas
			// are measured from the start and don't accumulate.
			private Matrix startMatrix = new Matrix();
			// Remember some things for zooming
			private PointF startPoint = new PointF();
			private PointF midPoint;
			private float startDistance;
			// We can be in one of these 3 states
			private static final int MODE_NONE = 0;
			private static final int MODE_DRAG = 1;
			private static final int MODE_ZOOM = 2;
			private int mode = MODE_NONE;
			// Values of the image matrix
			private float[] matrixValues = new float[9];
			private float imageX, imageY;
			// Scaled image size
			private float scaledHeight = 0, scaledWidth;
			// Move distance
			private float translateX, translateY;
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Masking strips the pointer index bits so that POINTER_DOWN and POINTER_UP match
				// their cases.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					mode = MODE_DRAG;
					startMatrix.set(move_view.getImageMatrix());
					startPoint.set(event.getX(), event.getY());
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					mode = MODE_ZOOM;
					// Distance between points
					startDistance = spacing(event);
					// When the fingers are 10 px apart or less, midPoint and the snapshot are not
					// updated, and the move branch also needs startDistance above 10, so no
					// scaling happens.
					if (startDistance > 10f) {
						midPoint = midPoint(event);
						startMatrix.set(move_view.getImageMatrix());
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					mode = MODE_NONE;
					break;
				case MotionEvent.ACTION_MOVE:
					move_view.setScaleType(ScaleType.MATRIX);
					if (mode == MODE_DRAG) {
						matrix.set(startMatrix);
						matrix.getValues(matrixValues);
						imageX = matrixValues[Matrix.MTRANS_X];
						imageY = matrixValues[Matrix.MTRANS_Y];
						// Size on screen is matrix scale × drawable intrinsic size; checkBounds
						// limits the drag with it.
						scaledWidth = matrixValues[Matrix.MSCALE_X]* ((ImageView) view).getDrawable().getIntrinsicWidth();
						scaledHeight = matrixValues[Matrix.MSCALE_Y]* ((ImageView) view).getDrawable().getIntrinsicHeight();
						translateX = event.getX() - startPoint.x;
						translateY = event.getY() - startPoint.y;
						// Clamps translateX and translateY before they are applied; the returned
						// flag is ignored here.
						checkBounds(view, true);
						matrix.postTranslate(translateX, translateY);
					} else if (mode == MODE_ZOOM && iAppRevisionView.isRevisionImgCanZoom) {
						boolean isInImage = true;
						float endDis = spacing(event);
						if (endDis > 10f && startDistance > 10f && isInImage) {
							// The ratio of current to starting finger distance, so 100 then 150
							// scales 1.5 about the starting midpoint.
							float scale = endDis / startDistance;
							matrix.set(startMatrix);
							matrix.postScale(scale, scale, midPoint.x, midPoint.y);
						}
					}
					break;
				}
				move_view.setImageMatrix(matrix);
				return true;
			}
			// 返回触摸的两个点间的距离
			private float spacing(MotionEvent event) {
				float x, y;
				if (event.getPointerCount() >= 2) {
					x = event.getX(1) - event.getX(0);
					y = event.getY(1) - event.getY(0);
					return (float) (Math.sqrt(x * x + y * y));
				} else {
					return 0;
				}
			}
			// Calculate the midpoint between the finger touch
			private PointF midPoint(MotionEvent event) {
				// Reads pointer 1, so it needs two pointers; it is only called on POINTER_DOWN.
				float x = (event.getX(1) + event.getX(0)) / 2;
				float y = (event.getY(1) + event.getY(0)) / 2;
				return new PointF(x, y);
			}
			// Dynamic border detection 
			private boolean checkBounds(View view, boolean isMoveMode) {
				// The left edge may range over [min(0, viewW − scaledW), max(0, viewW − scaledW)];
				// for a 500 view and an 800 image that is [−300, 0], so no gap shows, and a
				// smaller image stays inside. In move mode a translation past a limit is replaced
				// by one that lands exactly on it. A hit limit gives false, but true returns if
				// the edge then sits exactly at 0 on either axis.
				boolean isInImage = true;
				// Left border detection
				if ((imageX + translateX) < Math.min(0, view.getWidth() - scaledWidth)) {
					if (isMoveMode) {
						translateX = Math.min(0, view.getWidth() - scaledWidth) - imageX;
					}
					isInImage = false;
				}
				// The right border check
				if ((imageX + translateX) > Math.max(0, view.getWidth() - scaledWidth)) {
					if (isMoveMode) {
						translateX = Math.max(0, view.getWidth() - scaledWidth) - imageX;
					}
					isInImage = false;
				}
				// Upper border detection
				if ((imageY + translateY) < Math.min(0, view.getHeight() - scaledHeight)) {
					if (isMoveMode) {
						translateY = Math.min(0, view.getHeight() - scaledHeight) - imageY;
					}
					isInImage = false;
				}
				// Lower boundary detection
				if ((imageY + translateY) > Math.max(0, view.getHeight() - scaledHeight)) {
					if (isMoveMode) {
						translateY = Math.max(0, view.getHeight() - scaledHeight) - imageY;
					}
					isInImage = false;
				}
				if ((imageX + translateX) == 0) {
					isInImage = true;
				}
				if ((imageY + translateY) == 0) {
					isInImage = true;
				}
				return isInImage;
			}
		});
	}
	/**
	 * 把图像追加到文件
	 * @param file_path
	 * @param bitmap
	 * @param space
	 */
	public Bitmap appendBitmapToFile(String file_path,Bitmap bitmap,boolean bgWhite, int space){
		// If the file exists, its image is decoded and the new bitmap is stacked below it with
		// space as a bottom margin and no gap; concat recycles both inputs and the file is
		// rewritten as PNG. Otherwise the bitmap is padded and saved. Either way the bitmap
		// written is returned.
		Bitmap bitmap1;
		File file = new File(file_path);
		if (file.exists()) {
			bitmap1 = this.concatBitmapsWithSpacing(this.decodeFileToBitmap(file),0, bitmap,space,bgWhite);
			// Deleted first because saveBitmapToFile with false refuses to write over an existing
			// file.
			file.delete();
			this.saveBitmapToFile(file_path, bitmap1, CompressFormat.PNG, false);
		} else {
			// The padding bitmap is ARGB_4444 and stays transparent unless bgWhite is set. In this
			// branch the caller's bitmap is not recycled.
			if(space>0){
				Bitmap space_bitmap = Bitmap.createBitmap(bitmap.getWidth(),(bitmap.getHeight()+space),Config.ARGB_4444);
				Canvas canvas = new Canvas(space_bitmap);
				if(bgWhite){
					canvas.drawColor(Color.WHITE);
				}
				canvas.drawBitmap(bitmap, 0, 0, null);
				canvas.save(Canvas.ALL_SAVE_FLAG);
				canvas.restore();
				bitmap = space_bitmap;
			}
			this.saveBitmapToFile(file_path, bitmap,CompressFormat.PNG, false);
			bitmap1 = bitmap;
		}
		return bitmap1;
	}
	/**
	 * 把新图像和原图像合并，再重画一个新文件
	 * @param file_path
	 * @param bitmap
	 */
	public void mergeBitmapIntoFile(String file_path,Bitmap bitmap){
		// Draws the new bitmap over the file's image at the origin on white, deletes the file and
		// rewrites it, then recycles the merged result. The caller's bitmap is kept, and it is
		// saved as is when there is no file.
		File file = new File(file_path);
		if (file.exists()) {
			float[] src_xy = {0,0};
			float[] other_xy = {0,0};
			Bitmap b = this.mergeBitmaps(this.decodeFileToBitmap(file), bitmap,true, src_xy, other_xy);
			file.delete();
			this.saveBitmapToFile(file_path, b,CompressFormat.PNG, false);
			b.recycle();
		} else {
			this.saveBitmapToFile(file_path, bitmap,CompressFormat.PNG, false);
		}
	}
	/**
	 * 合并两个图像，垂直排列，返回组合的图像。
	 * @param first_bitmap
	 * @param second_bitmap
	 * @return
	 */
	public Bitmap concatBitmapsVertically(Bitmap first_bitmap,Bitmap second_bitmap,boolean bgWhite){
		// Width is the larger width and height is the sum; the second bitmap starts at the first
		// one's height. Both inputs are recycled.
		int i = first_bitmap.getWidth()>second_bitmap.getWidth()?first_bitmap.getWidth():second_bitmap.getWidth();
		int new_height = first_bitmap.getHeight()+second_bitmap.getHeight();
		Bitmap new_bitmap = Bitmap.createBitmap(i,new_height,Config.ARGB_8888);
		Canvas canvas = new Canvas(new_bitmap);
		if(bgWhite){
			canvas.drawColor(Color.WHITE);
		}
		canvas.drawBitmap(first_bitmap, 0, 0, null);
		canvas.drawBitmap(second_bitmap, 0, first_bitmap.getHeight(), null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		first_bitmap.recycle();
		second_bitmap.recycle();
		return new_bitmap;
	}
	public Bitmap concatBitmapsWithSpacing(Bitmap first_bitmap,int space,Bitmap second_bitmap,int bottom_space,boolean bgWhite){
		// Height is h1 + space + h2 + bottom_space, so 600+2+24+1 gives 627. The second bitmap
		// starts at h1 + space, and the bottom margin is background. Both inputs are recycled.
		int i = first_bitmap.getWidth()>second_bitmap.getWidth()?first_bitmap.getWidth():second_bitmap.getWidth();
		int new_height = first_bitmap.getHeight()+second_bitmap.getHeight()+space+bottom_space;
		Bitmap new_bitmap = Bitmap.createBitmap(i,new_height,Config.ARGB_8888);
		Canvas canvas = new Canvas(new_bitmap);
		if(bgWhite){
			canvas.drawColor(Color.WHITE);
		}
		canvas.drawBitmap(first_bitmap, 0, 0, null);
		canvas.drawBitmap(second_bitmap, 0, first_bitmap.getHeight()+space, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		first_bitmap.recycle();
		second_bitmap.recycle();
		return new_bitmap;
	}
	protected Bitmap cropToContent(Bitmap bitmap,boolean bgWhite) {
		// From each side, scans for the first column or row holding a pixel other than 0. left and
		// top end on the last empty line before the content, and right and bottom on the first
		// empty line after it. In a 20-wide bitmap with content in columns 5–14, left is 4, right
		// is 15 and the crop width is 11. A zero-sized input gives null.
		if(bitmap.getWidth()>0&&bitmap.getHeight()>0){
			int left = 0;
			int right = bitmap.getWidth()-1;
			int top = 0;
			int bottom = bitmap.getHeight()-1;
			int i,j,pix=0;
			for(i=0;i<bitmap.getWidth();i++){
				pix=0;
				for(j=0;j<bitmap.getHeight();j++){
					if(bitmap.getPixel(i, j)!=0){
						pix = bitmap.getPixel(i, j);
						break;
					}
				}
				if(pix==0)left = i;
				else break;
			}
			for(i=0;i<bitmap.getHeight();i++){
				pix=0;
				for(j=0;j<bitmap.getWidth();j++){
					if(bitmap.getPixel(j, i)!=0){
						pix = bitmap.getPixel(j, i);
						break;
					}
				}
				if(pix==0)top = i;
				else break;
			}
			for(i=bitmap.getWidth()-1;i>=0;i--){
				pix=0;
				for(j=0;j<bitmap.getHeight();j++){
					if(bitmap.getPixel(i, j)!=0){
						pix = bitmap.getPixel(i, j);
						break;
					}
				}
				if(pix==0)right = i;
				else break;
			}
			for(i=bitmap.getHeight()-1;i>=0;i--){
				pix=0;
				for(j=0;j<bitmap.getWidth();j++){
					if(bitmap.getPixel(j, i)!=0){
						pix = bitmap.getPixel(j, i);
						break;
					}
				}
				if(pix==0)bottom = i;
				else break;
			}
			// In a fully empty bitmap left ends at W−1 and right at 0, so the width is ≤ 0 and the
			// 1×1 crop from the origin is returned.
			if ((right - left) > 0 && (bottom - top) > 0) {
				if(!bgWhite)
					return Bitmap.createBitmap(bitmap, left, top, right-left, bottom-top);
				Bitmap bmp =  Bitmap.createBitmap(bitmap, left, top, right-left, bottom-top);
				Bitmap bitmap1 = Bitmap.createBitmap(bmp.getWidth(),bmp.getHeight(),bmp.getConfig());
				Canvas canvas = new Canvas(bitmap1);
				canvas.drawColor(Color.WHITE);
				canvas.drawBitmap(bmp, 0, 0, null);
				bmp.recycle();
				return bitmap1;
			}else{
				return Bitmap.createBitmap(bitmap, 0, 0, 1, 1);
			}
		}
		return null;
	}
	public boolean saveBitmapToFile(String filePath, Bitmap bitmap, CompressFormat format,boolean isDeleteExistFile) {
		// Writes only when no file remains after the optional delete, and otherwise returns false.
		// Quality 75 matters only for lossy formats. Exceptions are logged and give false.
		File file = new File(filePath);
		if(isDeleteExistFile){
			if(file.exists()){
				file.delete();
			}
		}
		if (!file.exists()) {
			try {              
				FileOutputStream fos = new FileOutputStream(file);

				bitmap.compress(format, 75, fos);
				fos.close();

				return true;
			} catch (Exception e) {
				Log.e(TAG, "saveBitmap2File:" + e.toString());
			}
		}
		return false;
	}	

	protected Bitmap loadAssetBitmap(Context context,String name) {
		// Null when the asset can't be opened or decoded.
		Bitmap bitmap=null;
		AssetManager am = context.getResources().getAssets();
		try {
			InputStream is = am.open(name);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	protected Bitmap decodeFileToBitmap(File file) {
		// Reads the whole file into memory in 1000-byte chunks, then decodes it. Null when the
		// file is missing, the read fails or the bytes aren't an image.
		Bitmap bitmap = null;
		if (file.exists()){
			try {
				FileInputStream stream = new FileInputStream(file);
				ByteArrayOutputStream out = new ByteArrayOutputStream(1000);
				byte[] b = new byte[1000];
				int n;
				while ((n = stream.read(b)) != -1)
					out.write(b, 0, n);
				stream.close();
				out.close();
				byte[] read_byte = out.toByteArray();
				bitmap = BitmapFactory.decodeByteArray(read_byte, 0, read_byte.length);
				return bitmap;
			} catch (IOException e) {
				Log.e(TAG, "getBytesFromFile==" + e.toString());
			}
		}
		return bitmap;
	}
	// Decodes the bytes, doubling the sample size on out-of-memory errors
	public Bitmap decodeSampledBitmap(byte[] bytes) {
		InputStream inputStream = new ByteArrayInputStream(bytes, 0, bytes.length);
		Options opts = new Options();
		opts.inTempStorage = new byte[512 * 1024];
		opts.inPreferredConfig = Config.ARGB_4444;
		opts.inPurgeable = true;
		opts.inSampleSize = 1;
		opts.inInputShareable = true;
		// Sample sizes 1, 2, 4, 8 and 16 are tried. After the decode at 16 fails, the size becomes
		// 32, which passes the limit of 20, and the loop ends with a null bitmap.
		boolean outOfMemoryError = true;
		Bitmap bitmap = null;
		while (outOfMemoryError) {
			try {
				bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
				outOfMemoryError = false;
			} catch (OutOfMemoryError e) {
				opts.inSampleSize *= 2;
				// A new stream is needed because the failed decode consumed the old one.
				inputStream = new ByteArrayInputStream(bytes, 0, bytes.length);
				outOfMemoryError = true;
			}
			if (opts.inSampleSize >= 20) {
				outOfMemoryError = false;
			}
		}
		return bitmap;
	}
	public Bitmap createTextBitmap(String text, float textSize, int textColor, int screenWidth) {
		// Wraps the text at screenWidth. A single line gives a bitmap as wide as the line itself,
		// and several lines use the full layout width. It also sets textBaseline. measureTextLine
		// guards against empty text; this method doesn't, and for one empty line the bitmap width
		// is 0.
		TextPaint textPaint = new TextPaint();
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);
		textPaint.setTypeface(getFont().getTypeFace());
		StaticLayout layout = new StaticLayout(text, textPaint, screenWidth,Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
		this.textBaseline = layout.getLineBaseline(0);
		int bmp_width = layout.getLineCount()>1?layout.getWidth():(int)layout.getLineWidth(0);
		Bitmap bitmap = Bitmap.createBitmap(bmp_width,layout.getHeight(),Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.save();
		layout.draw(canvas);
		canvas.restore();
		return bitmap;
	}

	public iAppRevisionFont getFont() {
		return font;
	}

	public void setFont(iAppRevisionFont typeface) {
		this.font = typeface;
	}
	public EditTextLineInfo measureTextLine(String text,float textSize,int textColor,int screenWidth){
		// Empty or null text returns a fresh info with nothing set. Only the first line's width is
		// measured, while the height covers every wrapped line. The font family name is recorded
		// too.
		EditTextLineInfo info = new EditTextLineInfo();
		if(!TextUtils.isEmpty(text)){
			TextPaint textPaint = new TextPaint();
			textPaint.setColor(textColor);
			textPaint.setTextSize(textSize);
			textPaint.setAntiAlias(true);
			textPaint.setTypeface(getFont().getTypeFace());
			StaticLayout layout = new StaticLayout(text, textPaint, screenWidth,Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
			int baseline = layout.getLineBaseline(0);
			Bitmap bitmap = Bitmap.createBitmap((int)layout.getLineWidth(0),layout.getHeight(),Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			canvas.save();
			layout.draw(canvas);
			canvas.restore();
			info.setWidth(bitmap.getWidth());
			info.setHeight(bitmap.getHeight());
			info.setBaseline(baseline);
			info.setTextColor(textColor);
			info.setTextSize(textSize);
			info.setText(text);
			info.setTextFamilyName(getFont().getFamilyName());
		}
		return info;
	}
	public Bitmap layoutToBitmap(Layout layout,int total_actual_width) {
		// The caller supplies the width and the layout gives the height; the layout is drawn at
		// the origin.
		Bitmap bitmap = Bitmap.createBitmap(total_actual_width,layout.getHeight(),Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		layout.draw(canvas);
		return bitmap;
	}
	public Bitmap drawStampAt(Bitmap src_bitmap,Bitmap nameStampBmp,RectF rectF,String stampText,boolean isImageBgWhite){
		// Empty text becomes today's date in yyyy-MM-dd. A stamp strip of the rect's size is drawn
		// and merged over the source at the rect's left and top. The source is not recycled.
		Bitmap bitmap = null;
		if (src_bitmap != null) {
			if(TextUtils.isEmpty(stampText)){
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date();
				stampText = formatter.format(date);
			}
			Bitmap stampBitmap = this.createStampBitmap((int)rectF.width(), (int)rectF.height(),nameStampBmp, stampText);
			float[] src_xy = {0,0};
			float[] other_xy = {rectF.left,rectF.top};
			bitmap = this.mergeBitmaps(src_bitmap, stampBitmap,isImageBgWhite, src_xy, other_xy);
		}
		return bitmap;
	}

	public Bitmap addUserStamp(Bitmap src_bitmap, String userName,String stampText,boolean isImageBgWhite) {
		// Empty text becomes userName, a space and the date. addTimeStampToBitmap then recycles
		// the source.
		Bitmap bitmap = null;
		if (src_bitmap != null) {
			if(TextUtils.isEmpty(stampText)){
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date();
				stampText = userName+" "+formatter.format(date);
			}
			bitmap = this.addTimeStampToBitmap(src_bitmap, stampText,isImageBgWhite);			
		}
		return bitmap;
	}
	private Bitmap stampBitmap;
	private boolean hasStampBitmap = false;
	/**
	 * hasStampBitmap follows whether the bitmap is null; buildStampResult picks its path from it.
	 */
	public void setStampBitmap(Bitmap stampBitmap){
		if(stampBitmap != null){
			this.stampBitmap = stampBitmap;
			hasStampBitmap = true;
		}else{
			this.stampBitmap = null;
			hasStampBitmap = false;
		}
	}
	public Bitmap scaleBitmap(Bitmap bmp,float scale,boolean filter){
		Matrix matrix = new Matrix(); 
		matrix.postScale(scale,scale);
		// Scales both axes by the same factor; filter turns on bilinear filtering.
		Bitmap resizeBmp = Bitmap.createBitmap(bmp, 0, 0,bmp.getWidth(),bmp.getHeight(),matrix,filter);
		return resizeBmp;
	}
	public byte[] bitmapToPngBytes(Bitmap bitmap) {
		byte[] data = null;
		if (bitmap != null) {
			// w × h × 4 is the raw ARGB byte count, used only as the starting buffer capacity. A
			// null bitmap gives null.
			int size = bitmap.getWidth() * bitmap.getHeight() * 4;
			ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
			bitmap.compress(CompressFormat.PNG, 100, baos);
			data = baos.toByteArray();
		}
		return data;
	}

	public StampInfo buildStampResult(String stampText,Bitmap src_bmp,boolean isAddStamp, String userName,RectF coordinatesRect) {
		int timeTextWidth;
		int timeStampHeight = 0;
		RectF stampRect = null;
		String kgTextUser="";
		String kgTextTime="";
		Bitmap currentBitmap;
		// Without a stamp the source is returned unchanged, with a null rect and empty user and
		// time fields.
		if (isAddStamp) {
			if (TextUtils.isEmpty(stampText)) {				
				if(hasStampBitmap){
					SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd");
					stampText = dataFormat.format(new Date());
				}else{
					stampText = userName+ " " + new SimpleDateFormat("yyyy-MM-dd").format(new Date());
				}
			} 
			// With a stamp bitmap, the user field holds the stamp image as Base64 PNG and the time
			// field holds the whole text. Otherwise the text is split on spaces: one token becomes
			// the time, and with tokens A B C the user is A, the time is B and C is dropped.
			if(hasStampBitmap){
				byte[] input = this.bitmapToPngBytes(stampBitmap);
				kgTextUser = Base64.encodeToString(input, Base64.NO_WRAP);
				kgTextTime = stampText;
			}else{
				String[] stamp_arr = stampText.split(" ");
				if(stamp_arr.length==1){
					kgTextTime = stamp_arr[0];
				}else if(stamp_arr.length>1){
					kgTextUser = stamp_arr.length>0?stamp_arr[0]:"";
					kgTextTime = stamp_arr.length>1?stamp_arr[1]:"";
				}
			}
			timeTextWidth = this.getTimeTextWidth();
			if(textAlign == Align.LEFT){
				if(hasStampBitmap)timeTextWidth+=stampBitmap.getWidth();
			}
			String temptext = kgTextTime;
			// A fixed sample string is measured when there is no time text, so a line height still
			// comes out.
			if(TextUtils.isEmpty(temptext)){
				temptext = "admin2017";
			}
			EditTextLineInfo kgEditTextLineInfo = this.measureTextLine(temptext, this.getTextSize(),this.getTextColor(), timeTextWidth);
			// The strip height is the larger of the text line height and the stamp image height.
			timeStampHeight = (int) kgEditTextLineInfo.getHeight();
			if(hasStampBitmap ){
				if(stampBitmap.getHeight()>timeStampHeight)
					timeStampHeight = stampBitmap.getHeight();
			}
			if(hasStampBitmap){
				// The stamp rect starts at the origin, with height coordinatesRect height +
				// timeTextSpace + bottomSpace + strip height, so 600+2+1+30 gives 633. The stamp
				// rests on the rect's bottom, and the merge at 0,0 places it over the source.
				float bottom = coordinatesRect.height()+this.getTimeTextSpace() + this.getBottomSpace() + timeStampHeight;
				RectF rectF = new RectF(0,0,timeTextWidth,bottom);
				currentBitmap = this.drawStampAt(src_bmp, stampBitmap,rectF, stampText,false);
			}else{
				currentBitmap = this.addUserStamp(src_bmp, userName, stampText,false);
			}
			// Records where the stamp lies: from coordinatesRect height + timeTextSpace down by
			// bottomSpace + strip height, and timeTextWidth wide.
			stampRect = new RectF(0, coordinatesRect.height()+this.getTimeTextSpace(), timeTextWidth, coordinatesRect.height()+this.getTimeTextSpace() + this.getBottomSpace() + timeStampHeight);
		}
		else {
			currentBitmap = src_bmp;
		}
		StampInfo kgStampInfo = new StampInfo(currentBitmap,stampRect,kgTextUser,kgTextTime,stampText,hasStampBitmap,stampBitmap);
		return kgStampInfo;
	}
	public Bitmap copyWithWhiteBackground(Bitmap bitmap) {
		// Null in gives null. The copy is ARGB_4444 on white, and the input is recycled.
		Bitmap new_bitmap = null;
		if(bitmap==null)return new_bitmap;
		new_bitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),Config.ARGB_4444);
		Canvas canvas = new Canvas(new_bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, 0, 0, null);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		bitmap.recycle();
		return new_bitmap;
	}
	
	public float getTextSize() {
		return textSize;
	}
	public int getTextColor() {
		return textColor;
	}
	public Align getTextAlign() {
		return textAlign;
	}

	public int getTimeTextWidth() {
		return timeTextWidth;
	}
	public int getTimeTextHeight() {
		return timeTextHeight;
	}
	public int getTimeTextSpace() {
		return timeTextSpace;
	}
	
	public int getBottomSpace() {
		return bottomSpace;
	}
	public int getOverlapSpace() {
		return overlapSpace;
	}
	public void setOverlapSpace(int overlapSpace) {
		this.overlapSpace = overlapSpace;
	}
	public int getNameStampPadding() {
		// A positive stored value is used; otherwise half the text size, truncated, so 25 gives
		// 12. A stored 0 also falls back.
		return (int) (nameStampPadding>0?nameStampPadding:getTextSize()/2);
	}
	public void setNameStampPadding(int nameStampBitmapPadding) {
		this.nameStampPadding = nameStampBitmapPadding;
	}
}
