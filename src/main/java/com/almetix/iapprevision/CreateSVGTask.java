/*
 * Builds an SVG for one field's content (signature points, text lines or a bitmap) on a background
 * thread, writes it to savePath, then zips it and Base64-encodes it on the UI thread. Each
 * constructor fixes the content type and calls setup, which fetches the field's FieldSVGEntity
 * from the SVGController singleton, or creates and registers one, so tasks for the same field
 * share it. buildSvgFile places the new content at the next insert position taken from that
 * entity's history. It then joins header, body, optional stamp icon and text, and footer, and
 * records the new area back on the entity. An optional SvgResultCallback is called in the order
 * onSvgGenerated, onSaved, onZipGenerated.
 */
package com.almetix.iapprevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.almetix.iapprevision_iwebrevision.FieldSVGEntity;
import com.almetix.iapprevision_iwebrevision.SVGController;
import com.almetix.iapprevision_iwebrevision.SVGUtil;
import com.almetix.kinggridsign.Point;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

class CreateSVGTask extends AsyncTask<Void, Void, File> {
	private String tag = "CreateSVGTask";
	/**
	 * Chosen once by the constructor; it decides which input becomes the SVG body and whether the
	 * footer carries the full text.
	 */
	public enum Type {
		SIGN,
		TEXT,
		IMAGE
	}
	private Context context;
	private FieldSVGEntity fieldSvgEntity;
	private String savePath;
	private RectF coordinatesRect; // 坐标
	private Point[] signPoints; // 画笔
	private List<EditTextLineInfo> textLines;
	private Bitmap bitmapContent;
	private Type type;

	private SvgResultCallback callback;
	private boolean isAddStamp;
	/**
	 * Offsets of the stamp inside the content area: its top places the stamp row and its bottom
	 * sets the area height when a stamp is added.
	 */
	private RectF stampRect;
	private EditTextLineInfo stampTextLineInfo; // 签章文本(姓名或时间)
	private boolean isSvgStampBitmap = false; // 是否添加了图标
	private Bitmap svgStampBitmap; // 图标
	/**
	 * When false, the content is placed at (0,0) rather than after the field's existing content,
	 * and currentRectF stays null.
	 */
	private boolean isBuildHistoryData = true;// 是否获取历史数据
	private KgNoteEntity kgNoteEntity;
	/**
	 * Has no setter, so it stays 1.0 and is only passed to pointsToCircles for signature content.
	 */
	private float svgScale = 1.0f;  //浮动签名缩放比例
	/**
	 * Filled in buildSvgFile from the field's history and handed back unchanged in onZipGenerated.
	 */
	private RectF currentRectF = null;// 当前插入的rect

	public CreateSVGTask(Bitmap bitmap, Context context, String field_name, String savePath,
						 RectF coordinatesRect, boolean isAddStamp, RectF stampRect, EditTextLineInfo stampTextLineInfo,
						 boolean isSvgStampBitmap, Bitmap svgStampBitmap, boolean isBuildHistoryData,
						 KgNoteEntity kgNoteEntity) {
		type = Type.IMAGE;
		bitmapContent = bitmap;
		setup(context, field_name, savePath, coordinatesRect, isAddStamp, stampRect, stampTextLineInfo,
				isSvgStampBitmap, svgStampBitmap, isBuildHistoryData, kgNoteEntity);
	}

	public CreateSVGTask(List<EditTextLineInfo> text_lines, Context context, String field_name, String savePath,
						 RectF coordinatesRect, boolean isAddStamp, RectF stampRect, EditTextLineInfo stampTextLineInfo,
						 boolean isSvgStampBitmap, Bitmap svgStampBitmap, boolean isBuildHistoryData,
						 KgNoteEntity kgNoteEntity) {
		type = Type.TEXT;
		textLines = text_lines;
		setup(context, field_name, savePath, coordinatesRect, isAddStamp, stampRect, stampTextLineInfo,
				isSvgStampBitmap, svgStampBitmap, isBuildHistoryData, kgNoteEntity);
	}

	public CreateSVGTask(Point[] sign_points, Context context, String field_name, String savePath, RectF coordinatesRect,
						 boolean isAddStamp, RectF stampRect, EditTextLineInfo stampTextLineInfo,
						 boolean isSvgStampBitmap, Bitmap svgStampBitmap, boolean isBuildHistoryData,
						 KgNoteEntity kgNoteEntity) {
		type = Type.SIGN;
		signPoints = sign_points;
		setup(context, field_name, savePath, coordinatesRect, isAddStamp, stampRect, stampTextLineInfo,
				isSvgStampBitmap, svgStampBitmap, isBuildHistoryData, kgNoteEntity);
	}

	private void setup(Context context, String field_name, String savePath, RectF coordinatesRect, boolean isAddStamp,
					   RectF stampRect, EditTextLineInfo stampTextLineInfo, boolean isSvgStampBitmap,
					   Bitmap svgStampBitmap, boolean isBuildHistoryData, KgNoteEntity kgNoteEntity) {
		this.context = context;
		this.coordinatesRect = coordinatesRect;
		this.savePath = savePath;
		this.isAddStamp = isAddStamp;
		this.stampTextLineInfo = stampTextLineInfo;
		this.stampRect = stampRect;
		this.isSvgStampBitmap = isSvgStampBitmap;
		this.svgStampBitmap = svgStampBitmap;
		this.isBuildHistoryData = isBuildHistoryData;
		this.kgNoteEntity = kgNoteEntity;
		// The entity is keyed by field name in a shared singleton, so each task for a field sees
		// the area recorded by the one before it.
		fieldSvgEntity = SVGController.getInstance().getFieldSVGEntity(field_name);
		if (fieldSvgEntity == null) {
			fieldSvgEntity = new FieldSVGEntity(field_name);
			SVGController.getInstance().setFieldSVGEntity_map(field_name, fieldSvgEntity);
		}
	}

	/**
	 * Returns this so it can be chained before execute(); without a callback the SVG file is still
	 * written but nothing is reported.
	 */
	public CreateSVGTask setCallback(SvgResultCallback callback) {
		this.callback = callback;
		return this;
	}

	/**
	 * Runs on a worker thread, so callbacks fired from buildSvgFile (onSvgGenerated, onSaved)
	 * arrive off the UI thread.
	 */
	@Override
    protected File doInBackground(Void... params) {
        return buildSvgFile(params);
    }

    /**
     * Runs on the UI thread, so the zip step and onZipGenerated run there.
     */
    @Override
    protected void onPostExecute(File result) {
        zipSvgFile(result);
    }

    protected File buildSvgFile(Void... params) {
        FieldSVGEntity fieldSVGEntity = fieldSvgEntity;
        File svgFile = null;
        // Stays at the origin when history is skipped; otherwise it becomes the next free position
        // after the field's last inserted rect.
        float[] xy = {0.0f, 0.0f}; // 下次插入坐标
        if (isBuildHistoryData) {
            currentRectF = SVGUtil.getInstance().getInsertRectF(fieldSVGEntity);
            xy = SVGUtil.getInstance().getInsertXY(currentRectF);
        }
        // Guarantees the extension that zipSvgFile later cuts off to name the zip.
        if (!savePath.endsWith(".svg")) {
            savePath += ".svg";
        }
		SvgBuilder svgUtil = new SvgBuilder();
		RectF area_rectF;
		// With a stamp, the width is the wider of content and stamp, and the height reaches the
		// stamp's bottom. For example, content 200 wide, stamp 150 wide, xy (0,300) and stamp
		// bottom 80 give the area (0,300)-(200,380).
		if (isAddStamp) {
			area_rectF = new RectF(xy[0], xy[1], xy[0] +
					(coordinatesRect.width() > stampRect.width()? coordinatesRect.width() : stampRect.width()),
					xy[1] + stampRect.bottom);
		} else {
			area_rectF = new RectF(xy[0], xy[1], xy[0] + coordinatesRect.width(), xy[1] + coordinatesRect.height());
		}
		StringBuilder svg_img_header = svgUtil.svgHeader(area_rectF);
		StringBuilder svg_img_data = null;
        // Build the svg body for the current content type.
		if (type == Type.TEXT) {
			// Text uses xy[0] minus the content rect's left edge as its x offset, while image and
			// signature bodies take xy unchanged.
			svg_img_data = svgUtil.textToSvg(textLines, xy[0] - coordinatesRect.left, xy[1], 0, 0);
		} else if (type == Type.IMAGE) {
			svg_img_data = svgUtil.bitmapToSvg(bitmapContent, xy[0], xy[1], false);
		} else if (type == Type.SIGN) {
			svg_img_data = svgUtil.pointsToCircles(signPoints, xy, coordinatesRect, svgScale);
		}
		// Every type passes the same user, platform, stamp user, stamp time and density. Only text
		// adds its full text, read from the first line, so textLines must not be empty.
		StringBuilder svg_kgnote_footer = null;
		if (type == Type.TEXT) {
			svg_kgnote_footer = svgUtil.kgDocument(kgNoteEntity.getUserName(), area_rectF, kgNoteEntity.getPlatform(),
					textLines.get(0).getTotal_text(), kgNoteEntity.getKgTextUser(), kgNoteEntity.getKgTextTime(),
					String.valueOf(kgNoteEntity.getDensity()));
		} else if (type == Type.IMAGE) {
			svg_kgnote_footer = svgUtil.kgDocument(kgNoteEntity.getUserName(), area_rectF, kgNoteEntity.getPlatform(),
					"", kgNoteEntity.getKgTextUser(), kgNoteEntity.getKgTextTime(),
					String.valueOf(kgNoteEntity.getDensity()));
		} else if (type == Type.SIGN) {
			svg_kgnote_footer = svgUtil.kgDocument(kgNoteEntity.getUserName(), area_rectF, kgNoteEntity.getPlatform(),
					"", kgNoteEntity.getKgTextUser(), kgNoteEntity.getKgTextTime(),
					String.valueOf(kgNoteEntity.getDensity()));
		}
        String svg_img_content;
		if (isAddStamp) {
			List<EditTextLineInfo> stamp_list = new ArrayList<>();
			stamp_list.add(stampTextLineInfo);
			// 存在签章图标
			if (isSvgStampBitmap) {
				// Icon and text share one row as tall as the taller of the two, and each sits at
				// the row's bottom. For example, with icon 40, text 30, stampRect.top 100 and y 0,
				// the row is 40, the icon y is 100 and the text y is 110.
				float line_max_height = svgStampBitmap.getHeight() > stampTextLineInfo.getHeight()?
						svgStampBitmap.getHeight(): stampTextLineInfo.getHeight();
				float stamp_img_y = xy[1] + stampRect.top + line_max_height - svgStampBitmap.getHeight();
				StringBuilder stamp_img_data = svgUtil.bitmapToSvg(svgStampBitmap, xy[0], stamp_img_y, true);

				// The text starts just right of the icon, separated by the shared name-stamp
				// padding.
				float stamp_text_x = xy[0] + svgStampBitmap.getWidth() + RevisionInnerUtil.getInstance().getNameStampPadding();
				float stamp_text_y = xy[1] + stampRect.top + line_max_height - stampTextLineInfo .getHeight();
				// When the text is taller than the icon, y is set from its baseline and a further
				// 5 is taken off. For example, text height 50, baseline 40 and top 100 give
				// 100+50-40-5 = 105.
				if (stampTextLineInfo.getHeight() > svgStampBitmap.getHeight()) {
					stamp_text_y = xy[1] + stampRect.top + line_max_height - stampTextLineInfo.getBaseline() - 5;
				}
				StringBuilder stamp_time_data = svgUtil.textToSvg(stamp_list, stamp_text_x, stamp_text_y, 0, 0);
				svg_img_content = svg_img_header
						.append(svg_img_data)
						.append(stamp_img_data)
						.append(stamp_time_data)
						.append(svg_kgnote_footer).toString();
			} else { // 无签章图片
				// Without an icon, the stamp text starts at the area's left edge at the stamp
				// rect's top.
				float stamp_text_x = area_rectF.left;
				float stamp_text_y = xy[1] + stampRect.top;
				StringBuilder time_data = svgUtil.textToSvg(stamp_list, stamp_text_x, stamp_text_y, 0, 0);
				svg_img_content = svg_img_header
						.append(svg_img_data)
						.append(time_data)
						.append(svg_kgnote_footer).toString();
			}
		} else { // 无签章，无图标
			svg_img_content = svg_img_header
						.append(svg_img_data)
						.append(svg_kgnote_footer).toString();
		}
        if (svg_img_content == null) {
            return null;
        } else {
            // Update the entity for future operation.
            fieldSVGEntity.setCurrent_rectF(area_rectF);
			if (callback != null) {
				// Called with the full markup before any disk access.
				callback.onSvgGenerated(svg_img_content);
			}
            // Write it to savePath.
            BufferedWriter bw = null;
            try {
            	File bw_file = new File(savePath);
                // FileOutputStream truncates any existing file at savePath.
                FileOutputStream fos = new FileOutputStream(bw_file);
                // Encodes with the platform default charset.
                OutputStreamWriter osw = new OutputStreamWriter(fos);
                bw = new BufferedWriter(osw);
                bw.write(svg_img_content);
                bw.flush();
                if (callback != null) {
					// Runs before bw.close(), after the BufferedWriter has flushed
					// everything to the file.
					callback.onSaved(bw_file);
				}
				svgFile = bw_file;
            } catch (IOException e) {
                Log.e(tag, "Error saving SVG to disk", e);
				svgFile = null;
			} finally {
                // Closing the BufferedWriter also closes the wrapped writer and stream.
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (IOException e) {
                        Log.e(tag, "Error closing output stream");
                    }
                }
            }
        }
        return svgFile;
    }

    /**
     * Skips everything, including the callback, when no file exists; otherwise zips the single SVG
     * into app-private storage.
     */
    protected void zipSvgFile(File svgFile) {
        String zipFile = "";
        if (svgFile == null || !svgFile.exists()) {
            return;
        }
        // Zip path built from the svg file name without its extension.
        int index = svgFile.getName().indexOf(".svg");
        // The name is cut at the first ".svg", so sign.svg yields sign.zip inside getFilesDir().
        String svgFileName = svgFile.getName().substring(0, index);
        String zip_save_path = context.getFilesDir() + File.separator + svgFileName + ".zip";
        SVGController controller = SVGController.getInstance();
        ArrayList<File> addList = new ArrayList<File>();
        addList.add(svgFile);
        boolean isSuccuss = controller.zipFiles(zip_save_path, addList);
        // If zipping fails, zipFile stays empty and the callback still fires with an empty string.
        if (isSuccuss) {
            // Convert to byte array.
            byte[] blobValue = controller.zip2ByteArray(zip_save_path);
            // NO_WRAP gives one Base64 line with no newline characters.
            zipFile = Base64.encodeToString(blobValue, Base64.NO_WRAP);
        }
		if (callback != null) {
			// currentRectF is the rect read from history before this content was added, or null if
			// history was skipped.
			callback.onZipGenerated(zipFile, currentRectF);
		}
    }
}
