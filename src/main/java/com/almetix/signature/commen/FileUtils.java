/*
 * Static Android helpers for saving handwritten signature images: checking and creating storage
 * directories, writing a Bitmap to a new JPEG or PNG file, trimming transparent borders from a
 * Bitmap, and building timestamped file paths. cutImage and both createNewSign overloads share the
 * same four-edge scan. The createNewSign overloads also record the crop origin, size and cropped
 * Bitmap in the shared static signInfo, replacing whatever an earlier call left there.
 * savePdfWriteImage ties the pieces together by exporting a region of a PDFHandWriteView and
 * passing it to saveImage as a JPEG.
 */
package com.almetix.signature.commen;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import com.almetix.iapppdf.ui.viewer.IAppPDFActivity;
import com.almetix.iapppdf.ui.viewer.PDFHandWriteView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public  class FileUtils {

	/**
	 * SD卡的根路径
	 */
	public static final String PATH_SDROOT = Environment
			.getExternalStorageDirectory().toString();
	/**
	 * Holds the result of the latest createNewSign call. Each call assigns a new object, so a
	 * reference a caller already holds is not changed by later calls.
	 */
	public static SignInfo signInfo = null;

	/**
	 * <pre>
	 * 作用：检测SD卡是否安装
	 * 参数说明： @return
	 * </pre>
	 */
	public static boolean checkSDCard() {
		String state = Environment.getExternalStorageState();
		// Only a read-write mount counts; MEDIA_MOUNTED_READ_ONLY and every other state give
		// false.
		return state.equals(Environment.MEDIA_MOUNTED);
	}


	public static boolean mkDirs(String _dir) {
		boolean result = false;
		File file = new File(_dir);
		// File.mkdirs also returns false when the directory already exists, so false alone does
		// not mean failure; saveImage ignores this result.
		result = file.mkdirs();
		return result;
	}

	/**
	 * <pre>
	 * 作用：将bitmap保存为本地文件（文件已存在时不保存，返回false）
	 * 参数说明：
	 * bitmap	：需要被保存的bitmap
	 * _file：文件地址
	 * f：保存格式 Bitmap.CompressFormat.JPEG,Bitmap.CompressFormat.PNG
	 * size：保存Bitmap的大小，如果没有null
	 * @return
	 * </pre>
	 */
	public static boolean saveImage(Bitmap bitmap, String _file,
			CompressFormat f, Size size) {
		boolean result = false;
		FileOutputStream fos;
		File file = new File(_file);
		// An existing file is never overwritten: when fe is true all work is skipped and the
		// method returns false.
		boolean fe = file.exists();
		try {
			if (!fe) {
				if (file.getParent() != null) {
					mkDirs(file.getParent());
				}

				result = file.createNewFile();
				if (result) {
					fos = new FileOutputStream(file);
					// JPEG has no alpha channel, so the bitmap is first drawn onto an opaque white
					// canvas instead of being compressed directly.
					if (f.equals(CompressFormat.JPEG)) {

						Bitmap newb = null;

						if (size != null) {
							newb = Bitmap.createBitmap(size.width, size.height,
									bitmap.getConfig());
						} else {
							// Without a size the canvas matches the bitmap, and a null config,
							// which Bitmap.getConfig can return, falls back to ARGB_8888.
							newb = Bitmap.createBitmap(bitmap.getWidth(),
									bitmap.getHeight(), bitmap.getConfig() == null ? Config.ARGB_8888
											: bitmap.getConfig());
						}

						Canvas cv = new Canvas(newb);
						cv.drawColor(Color.WHITE);

						if (size != null) {
							// With a target size the bitmap is centred. For a 200x100 size and a
							// 150x60 bitmap the offsets are (200-150)/2 = 25 and (100-60)/2 = 20;
							// a bitmap larger than the size gets negative offsets and is clipped
							// by the canvas.
							cv.drawBitmap(bitmap, (size.width - bitmap.getWidth())
									/ 2, (size.height - bitmap.getHeight()) / 2,
									null);
						} else {
							cv.drawBitmap(bitmap, 0, 0, null);
						}
						// 保存合成图片
						newb.compress(CompressFormat.JPEG, 100, fos);
					} else {
						// Any format other than JPEG is compressed straight from the source bitmap
						// at quality 100.
						bitmap.compress(f, 100, fos);
					}

					fos.close();
					result = true;
				}
			}
		} catch (Exception e) {
			// Any exception from file creation, stream opening, compression or close is logged,
			// and the method reports false.
			result = false;
			Log.e("FileUtils", "saveImage error:" + e.toString());
		}
		return result;
	}

	/**
	 * 裁剪Bitmap
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap cutImage(Bitmap bitmap) {
		int w = bitmap.getWidth(); // 得到图片的宽，高
		int h = bitmap.getHeight();

		int retX = 0, retY = 0;
		int wR = w - 1, hR = h - 1;
		int pix = 0;
		// Each of the four scans walks inward from one edge and stops at the first column or row
		// holding a pixel other than 0 (fully transparent black). The index kept is that of the
		// last empty line seen. For example, with w = 10 and content only in columns 2 to 6, retX
		// ends at 1 and wR at 7, giving a crop from x = 1 with width 6.
		loop : for (int i = 0; i < w; i++)
		{
			pix = 0;
			for (int j = 0; j < h; j++)
			{
				if (bitmap.getPixel(i, j) != 0)
				{
					pix = bitmap.getPixel(i, j);
					break;
				}
			}

			if (pix != 0) break loop;
			retX = i;

		}

		loop : for (int i = 0; i < h; i++)
		{
			pix = 0;
			for (int j = 0; j < w; j++)
			{
				if (bitmap.getPixel(j, i) != 0)
				{
					pix = bitmap.getPixel(j, i);
					break;
				}
			}

			if (pix != 0) break loop;
			retY = i;
		}

		loop : for (int i = w - 1; i >= 0; i--)
		{
			pix = 0;
			for (int j = 0; j < h; j++)
			{
				if (bitmap.getPixel(i, j) != 0)
				{
					pix = bitmap.getPixel(i, j);
					break;
				}

			}
			if (pix != 0) break loop;
			wR = i;

		}

		loop : for (int i = h - 1; i >= 0; i--)
		{
			pix = 0;
			for (int j = 0; j < w; j++)
			{
				if (bitmap.getPixel(j, i) != 0)
				{
					pix = bitmap.getPixel(j, i);
					break;
				}

			}

			if (pix != 0) break loop;
			hR = i;
		}
		// A fully empty bitmap drives retX to w-1 and wR to 0 (likewise for rows), so this check
		// falls back to the whole bitmap instead of a zero or negative size.
		if (wR <= retX || hR <= retY) {
			retX = 0;
			retY = 0;
			wR = w;
			hR = h;
		}
		Bitmap retB = Bitmap.createBitmap(bitmap, retX, retY, wR - retX, hR
				- retY);
		return retB;
	}

	/**
	 * Crops like cutImage but also records the crop rectangle in the returned SignInfo; passing
	 * coordinatesInfo replaces the scan with caller-given bounds.
	 */
	public static SignInfo createNewSign(Bitmap bitmap, float[] coordinatesInfo) {
		int w = bitmap.getWidth(); // 得到图片的宽，高
		int h = bitmap.getHeight();

		int retX = 0, retY = 0;
		int wR = w - 1, hR = h - 1;
		int pix = 0;
		if (null == coordinatesInfo) {
			loop: for (int i = 0; i < w; i++) {
				pix = 0;
				for (int j = 0; j < h; j++) {
					if (bitmap.getPixel(i, j) != 0) {
						pix = bitmap.getPixel(i, j);
						break;
					}
				}

				if (pix != 0)
					break loop;
				retX = i;

			}

			loop: for (int i = 0; i < h; i++) {
				pix = 0;
				for (int j = 0; j < w; j++) {
					if (bitmap.getPixel(j, i) != 0) {
						pix = bitmap.getPixel(j, i);
						break;
					}
				}

				if (pix != 0)
					break loop;
				retY = i;
			}

			loop: for (int i = w - 1; i >= 0; i--) {
				pix = 0;
				for (int j = 0; j < h; j++) {
					if (bitmap.getPixel(i, j) != 0) {
						pix = bitmap.getPixel(i, j);
						break;
					}

				}
				if (pix != 0)
					break loop;
				wR = i;

			}

			loop: for (int i = h - 1; i >= 0; i--) {
				pix = 0;
				for (int j = 0; j < w; j++) {
					if (bitmap.getPixel(j, i) != 0) {
						pix = bitmap.getPixel(j, i);
						break;
					}

				}

				if (pix != 0)
					break loop;
				hR = i;
			}
			if (wR <= retX || hR <= retY) {
				retX = 0;
				retY = 0;
				wR = w;
				hR = h;
			}
		} else {
			// Supplied coordinates are read as {top, bottom, left, right} in pixels. For {10, 60,
			// 20, 120} the crop is x 20, y 10, width 100, height 50.
			retY = (int) coordinatesInfo[0];
		    hR = (int) coordinatesInfo[1];
		    retX = (int) coordinatesInfo[2];
			wR = (int) coordinatesInfo[3];
		}

		// The origin and size stored here match the rectangle passed to Bitmap.createBitmap just
		// below.
		signInfo = new SignInfo();
		signInfo.setX(retX);
		signInfo.setY(retY);
		signInfo.setWidth(wR - retX);
		signInfo.setHeight(hR - retY);
		Bitmap retB = Bitmap.createBitmap(bitmap, retX, retY, wR - retX, hR
				- retY);
		signInfo.setBitmap(retB);
		return signInfo;
	}
	/**
	 * Same scan and empty-bitmap fallback as cutImage, returning the crop together with its origin
	 * and size; signInfo is replaced before the scan starts.
	 */
	public static SignInfo createNewSign(Bitmap bitmap) {
		signInfo = new SignInfo();
		int w = bitmap.getWidth(); // 得到图片的宽，高
		int h = bitmap.getHeight();

		int retX = 0, retY = 0;
		int wR = w - 1, hR = h - 1;
		int pix = 0;
		loop : for (int i = 0; i < w; i++) {
			pix = 0;
			for (int j = 0; j < h; j++) {
				if (bitmap.getPixel(i, j) != 0) {
					pix = bitmap.getPixel(i, j);
					break;
				}
			}

			if (pix != 0)
				break loop;
			retX = i;

		}

		loop : for (int i = 0; i < h; i++) {
			pix = 0;
			for (int j = 0; j < w; j++) {
				if (bitmap.getPixel(j, i) != 0) {
					pix = bitmap.getPixel(j, i);
					break;
				}
			}

			if (pix != 0)
				break loop;
			retY = i;
		}

		loop : for (int i = w - 1; i >= 0; i--) {
			pix = 0;
			for (int j = 0; j < h; j++) {
				if (bitmap.getPixel(i, j) != 0) {
					pix = bitmap.getPixel(i, j);
					break;
				}

			}
			if (pix != 0)
				break loop;
			wR = i;

		}

		loop : for (int i = h - 1; i >= 0; i--) {
			pix = 0;
			for (int j = 0; j < w; j++) {
				if (bitmap.getPixel(j, i) != 0) {
					pix = bitmap.getPixel(j, i);
					break;
				}

			}

			if (pix != 0)
				break loop;
			hR = i;
		}
		if (wR <= retX || hR <= retY) {
			retX = 0;
			retY = 0;
			wR = w;
			hR = h;
		}
		signInfo.setX(retX);
		signInfo.setY(retY);
		signInfo.setWidth(wR - retX);
		signInfo.setHeight(hR - retY);
		Bitmap retB = Bitmap.createBitmap(bitmap, retX, retY, wR - retX, hR
				- retY);
		signInfo.setBitmap(retB);
		return signInfo;
	}

	/**
	 * <pre>
	 * 作用：自动生成以时间命名的文件名称
	 * 参数说明： @param _path 路径
	 * 参数说明： @param f 文件的后缀格式  Bitmap.CompressFormat.JPEG,Bitmap.CompressFormat.PNG
	 * 参数说明： @return
	 * </pre>
	 */
	public static String obtainFileName(String _path, CompressFormat f) {
		String filename;
		String filetype = "";
		SimpleDateFormat s = new SimpleDateFormat("yyyyMMddHHmmss",
				Locale.SIMPLIFIED_CHINESE);
		// PNG gets .png, while JPEG and every other format get .jpg. The name is the current time
		// to the second, so two calls in the same second return the same path, and saveImage would
		// then refuse the second write.
		if (f.equals(CompressFormat.JPEG)) {
			filetype = ".jpg";
			filename = s.format(new Date()).concat(filetype);
		} else if (f.equals(CompressFormat.PNG)) {
			filetype = ".png";
			filename = s.format(new Date()).concat(filetype);
		} else {
			filetype = ".jpg";
			filename = s.format(new Date()).concat(filetype);
		}
		// _path is joined with File.separator, so a trailing separator in _path would appear
		// twice.
		return _path + File.separator + filename;
	}



	/**
	 * <pre>
	 * 作用：保存手写区域的Bitmap为本地文件
	 * 参数说明：@param handWriteView 手写区域
	 * 参数说明： @param _path 本地路径
	 * 参数说明： @return
	 * </pre>
	 */
	public static boolean savePdfWriteImage(PDFHandWriteView handWriteView,String _path) {
		boolean f;
		// Exports the view's area for the rectangle it returns at scale 1.0f and saves it as a
		// JPEG at its own size. The result is false if _path already exists or writing fails.
		f = FileUtils.saveImage(
				handWriteView.exportToBitmapArea(handWriteView.getAdjustiveCoordinatesRect(1.0f)), _path,
				CompressFormat.JPEG, null);
		return f;
	}

	/**
	 * <pre>
	 * 作用：图片保存的本地路径
	 * 参数说明： @return
	 * </pre>
	 */
	public static String getPdfWriteImagePath() {
		long dateTaken = System.currentTimeMillis();
		// Concatenates signaturePath, userName, an underscore and a timestamp whose kk hour field
		// runs 01 to 24; no separator or file extension is added.
		String filename = IAppPDFActivity.signaturePath
				+ IAppPDFActivity.userName
				+ "_"
				+ DateFormat.format(
						"yyyyMMddkkmmss",
						dateTaken).toString();
		return filename;
	}
	
	
	
	
}
