/*
 * Passes file_path, a bitmap and the isBgWhite flag to iAppRevisionUtil.overlapBitmapToFile on a
 * background thread. Meanwhile it can show a blocking spinner dialog, and it can first delete any
 * file already at file_path. The resulting bitmap is handed to SaveBitmapBack.onFinish on the UI
 * thread after the dialog closes. It is null when no source bitmap was given. Set the chained
 * options before execute(), since onPreExecute and doInBackground read them.
 */
package com.almetix.iapprevision;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.File;

public class OverlapBitmapTask extends AsyncTask<Void, String, Bitmap> {
	private Context context;
	private ProgressDialog progressDialog;
	private String message = "正在显示数据,请稍候";
	private boolean showMessage = true;
	private String file_path;
	private Bitmap svg_bitmap_url;
	private OverlapBitmapTask.SaveBitmapBack callback;
	private boolean delete_existFile = false;
	private boolean isBgWhite;

	public OverlapBitmapTask(Context context, String file_path,
							 Bitmap svg_bitmap_url, boolean isBgWhite, OverlapBitmapTask.SaveBitmapBack callback) {
		this.context = context;
		this.file_path = file_path;
		this.svg_bitmap_url = svg_bitmap_url;
		this.isBgWhite = isBgWhite;
		this.callback = callback;
	}

	public OverlapBitmapTask setMessage(String message) {
		this.message = message;
		return this;
	}

	public OverlapBitmapTask showMessage(boolean isShow) {
		showMessage = isShow;
		return this;
	}

	public OverlapBitmapTask setDeleteExistFile(boolean delete_existFile) {
		this.delete_existFile = delete_existFile;
		return this;
	}

	@Override
	protected void onPreExecute() {
		if (showMessage) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setTitle("提示");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
			progressDialog.setMessage(message);
			// Not cancelable, so it closes only in onPostExecute.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		super.onPreExecute();
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Bitmap bitmap = null;
		if (svg_bitmap_url != null) {
			// The old file is removed only when a source bitmap is present; otherwise nothing on
			// disk changes.
			if (delete_existFile) {
				File file = new File(file_path);
				if (file.exists()) {
					file.delete();
				}
			}
			bitmap = iAppRevisionUtil.overlapBitmapToFile(file_path,svg_bitmap_url,isBgWhite);
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		super.onPostExecute(bitmap);
		// The dialog stays null when showMessage was false, hence the null check.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (callback != null) {
			callback.onFinish(bitmap);
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		// Only the first value is shown as the new dialog message.
		super.onProgressUpdate(values[0]);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(values[0]);
		}
	}

	public interface SaveBitmapBack{
		void onFinish(Bitmap mBitmap);
	}
}
