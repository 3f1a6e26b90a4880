/*
 * Handles a tap at a point on the viewer's current insert page. If an annotation lies there, Text
 * and Sound annotations go to the activity's touch listener as Annotation objects and Stamp
 * annotations have their info shown. Otherwise it looks for a signature at the point and verifies
 * it, or passes the tap to form-field editing. The PDFEditManager is created on the first call and
 * reused, and currAnnotation keeps the handle of the last lookup. The returned flag is false only
 * when a Text, Sound or Stamp annotation or a form field took the tap.
 */
package com.almetix.iapppdf.company.annotations;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.almetix.iapppdf.company.common.CommonMethodAndStringUtil;
import com.almetix.iapppdf.company.common.AlmetixConstant;
import com.almetix.iapppdf.company.imagecontrol.PDFEditManager;
import com.almetix.iapppdf.company.signature.SignTask;
import com.almetix.iapppdf.droids.mupdf.codec.MuPdfDocument;
import com.almetix.iapppdf.ui.viewer.IActivityController;
import com.almetix.iapppdf.ui.viewer.IAppPDFActivity;
import com.almetix.pdfservice.Annotation;

import java.io.File;

/**
 * Holds the lazily built edit manager and the last annotation handle across taps for one viewer
 * controller.
 */
public class AnnotController implements AlmetixConstant {
	private PDFEditManager editManager;
	protected float touchX, touchX1;
	protected float touchY, touchY1;
	private float[] touchBuffer = null;
	/**
	 * Annotation handle from the most recent tap; -1 is the value meaning no annotation was found
	 * there.
	 */
	protected long currAnnotation = -1;

	protected final IActivityController base;

	public AnnotController(IActivityController baseActivity) {
		base = baseActivity;
	}

	/**
	 * Returns whether the caller may go on to toggle full screen. A read-only annotation, a
	 * signature check or an empty spot all leave it true.
	 */
	@SuppressLint("SimpleDateFormat")
	public boolean showAnnotationOrField(float x, float y) {
		boolean canFullScreen = true;
		IAppPDFActivity viewerActivity = (IAppPDFActivity) base.getActivity();

		if (editManager == null) {
			editManager = new PDFEditManager(
					viewerActivity.getIntent(),
					viewerActivity,
					viewerActivity.getController());
		}
		String author_Name = "", file_Name = "";
		if (editManager != null) {
			// The lookup uses the activity's insertPageNo, not a page passed in, so that field
			// must already point at the tapped page.
			currAnnotation = editManager.getAnnotHandle(
					viewerActivity.insertPageNo, x, y);
		}

		if (currAnnotation != -1) {
			
			// When bit 0x80 of the annotation flags is set, only the read_only message is shown
			// and the subtype handling below is skipped, so canFullScreen stays true.
			if((MuPdfDocument.getAnnotFlag(currAnnotation) & 0x80) == 0x80)
			{
				int strId = viewerActivity.getResources().getIdentifier(
						"read_only", "string", viewerActivity.getPackageName());
				Toast.makeText(viewerActivity,strId , 0).show();
			}
			else
			{

			String annotSubType = editManager.getAnnotSubType(currAnnotation);

			Log.d("tbz", "annotSubType = " + annotSubType);

			String annotInfo = editManager.getAnnotInfo(currAnnotation);

			// Fields 1 and 2 of the parsed info string supply author and sound file name; with
			// empty info both stay "".
			if (!TextUtils.isEmpty(annotInfo)) {
				String[] annotInfo_array = editManager
						.parseAnnotInfo2String(annotInfo);
				author_Name = annotInfo_array[1];
				file_Name = annotInfo_array[2];
			}
			String autherString;
			// An author from the info string wins; otherwise the annotation's own author entry is
			// used.
			if (author_Name != null && !author_Name.equals("")) {
				autherString = author_Name;
			} else {
				autherString = editManager.getAnnotAuthor(currAnnotation);
			}

			if (annotSubType.equals("Text")) {
				String textString = editManager
						.getAnnotContent(currAnnotation);
				String timeString = editManager
						.getAnnotCreateTime(currAnnotation);
				// An empty creation time is passed on as "" rather than formatted.
				if (!timeString.equals("")) {
					timeString = CommonMethodAndStringUtil
							.formatDateTime(timeString);
				}
				Annotation annotation = new Annotation();
				annotation.setAnnotHandle(currAnnotation);
				annotation.setAuthorName(autherString);
				annotation.setAnnoContent(textString);
				annotation.setCurDateTime(timeString);
				annotation
						.setPageNo(viewerActivity.insertPageNo + "");
				annotation.setX(x + "");
				annotation.setY(y + "");
				if (((IAppPDFActivity) base.getActivity()).viewTouchShowAnnotListener != null)
					((IAppPDFActivity) base.getActivity()).viewTouchShowAnnotListener
							.onTouchTextAnnot(annotation);

			} else if (annotSubType.equals("Sound")) { // 声音注释
				String fileName;
				String timeString = editManager
						.getAnnotCreateTime(currAnnotation);
				// File name order: name from the info string, then the UnType entry, then author
				// plus current milliseconds plus ".raw", e.g. author "A" at 1000 gives
				// "A1000.raw".
				if (file_Name.equals("")) {
					fileName = editManager.getAnnotUnType(currAnnotation);
					if (fileName.equals("")) {
						fileName = autherString + System.currentTimeMillis()
								+ ".raw";
					}
				} else {
					fileName = file_Name;
				}
				if (!timeString.equals("")) {
					timeString = CommonMethodAndStringUtil
							.formatDateTime(timeString);
				}
				Annotation annotation = new Annotation();
				annotation.setUnType(fileName);
				annotation.setAnnotHandle(currAnnotation);
				annotation.setAuthorName(autherString);
				annotation.setAnnoContent("");
				annotation.setCurDateTime(timeString);
				// The name chosen above keys a file under FILEDIR_PATH/tempsounds; format fields
				// and raw data are filled only when that file is absent.
				File file = new File(FILEDIR_PATH + "/tempsounds/" + fileName);
				if (!file.exists()) { // 如果文件不存在将音频数据传给VIEWER
					annotation
							.setSoundBitspersample(editManager
									.getAnnotSoundBitspersample(currAnnotation));
					annotation.setSoundChannels(editManager
							.getAnnotSoundChannels(currAnnotation));
					annotation.setSoundRate(editManager
							.getAnnotSoundRate(currAnnotation));
					annotation.setSoundData(editManager
							.getAnnotSoundDataRaw(currAnnotation));

				}
				annotation
						.setPageNo(viewerActivity.insertPageNo + "");
				annotation.setX(x + "");
				annotation.setY(y + "");
				if (((IAppPDFActivity) base.getActivity()).viewTouchShowAnnotListener != null)
					((IAppPDFActivity) base.getActivity()).viewTouchShowAnnotListener
							.onTouchSoundAnnot(annotation);
			}

			// These three subtypes consume the tap; any other subtype falls through with
			// canFullScreen still true.
			if (annotSubType.equals("Text") || annotSubType.equals("Sound")
					|| annotSubType.equals("Stamp")) {
				canFullScreen = false;
			}

			if (annotSubType.equals("Stamp")) {
				String createTime = editManager
						.getAnnotCreateTime(currAnnotation);
				if (!createTime.equals("")) {
					createTime = CommonMethodAndStringUtil
							.formatDateTime(createTime);
				}
				// Stamp info is parsed again from annotInfo here, independently of the author and
				// file-name parsing above.
				String[] annotInfos = editManager
						.parseAnnotInfo2String(annotInfo);
				viewerActivity.showAnnotInfo(annotInfos, createTime);
			}
			}
			
		}

		else {
			long[] signatureHandle = null;
			// The y coordinate is passed as 842 minus y. Index 1 of the result is the signature
			// handle, -1 meaning none, and index 0 is the handle marked invalid on failure.
			signatureHandle = editManager.getSignatureInRect(
					viewerActivity.insertPageNo, x, 842 - y);
			if (signatureHandle[1] != -1) {

				String subFilterString = editManager
						.getSignatureSubfilter(signatureHandle[1]);
				Resources r = viewerActivity.getResources();
				String packeageName = viewerActivity.getPackageName();
				// Only this subfilter is verified; any other shows the iAppPDFVerifyP7 text
				// followed by the subfilter name.
				if (subFilterString.equals("adbe.pkcs7.detached")) {
					int[] range = null;
					byte[] data = null;
					range = editManager.getSignatureByteRange(signatureHandle[1]);
					data = editManager.getSignatureContent(signatureHandle[1]);
					Log.d("bb","a1="+range[0]+", a2="+range[1]+", a3="+range[2]+", a4="+range[3]);
					Log.d("bb","data len="+data.length);
					// Verification is tried twice, on the bytes the byte range covers and on their
					// digest. It fails only when both calls return non-zero.
					byte[] buff = ((IAppPDFActivity) base.getActivity()).getByteFromRange(range);
			        byte[] digestBuff = SignTask.digest(buff, buff.length);
					int res = ((IAppPDFActivity) base.getActivity()).verifySignature(buff, data);
					int resDigest = ((IAppPDFActivity) base.getActivity()).verifySignature(digestBuff, data);
					if (res != 0 && resDigest != 0) {
						// On failure the signature is flagged invalid and the page is redrawn so
						// the change shows.
						editManager.setSignatureInvalid(signatureHandle[0], 1);
						editManager.refreshPage(viewerActivity.insertPageNo);
						int strId = r.getIdentifier("sealVerifyFailed",
								"string", packeageName);
						Toast.makeText(viewerActivity,strId , Toast.LENGTH_SHORT).show();
					} else {
						String[] infos = SignTask.getSignatureCertficateInfo(data);
						viewerActivity.showCertificateInfo(infos);
						int strId = r.getIdentifier("sealVerifySuccess",
								"string", packeageName);
						Toast.makeText(viewerActivity, strId ,Toast.LENGTH_SHORT).show();
					}
				}
				else {
					int strId = r.getIdentifier("iAppPDFVerifyP7",
								"string", packeageName);

						
					Toast.makeText(
							viewerActivity,
							viewerActivity.getString(strId)+subFilterString,
							Toast.LENGTH_SHORT).show();
				}


			}else{
				Log.d("Kevin","此处没有注释！");

				// Form fields are handled only while the static isFieldEidt is set and doFormField
				// reports that it took the point.
				if (IAppPDFActivity.isFieldEidt
						&& ((IAppPDFActivity) base.getActivity()).doFormField(x, y)) {
					canFullScreen = false;
				}

			}

		}
		return canFullScreen;
	}

	public void addSound(float touchX2, float touchY2) {

		}
	}
