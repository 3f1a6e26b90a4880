/*
 * Wraps a native PDF document handle behind the AbstractCodecDocument interface, and declares
 * static native calls that take that handle or page, annotation, field and signature handles.
 * Either constructor opens the document natively, from a file path or from a byte buffer, and
 * passes the returned long to the superclass. The overridden methods then hand the inherited
 * documentHandle to natives, adding one to page numbers on the way. All natives but two are
 * public, so other classes can call them with any handle they hold.
 */
package com.almetix.iapppdf.droids.mupdf.codec;

import android.graphics.RectF;
import android.util.Log;

import com.almetix.iapppdf.common.settings.AppSettings;
import com.almetix.iapppdf.core.codec.AbstractCodecDocument;
import com.almetix.iapppdf.core.codec.CodecPage;
import com.almetix.iapppdf.core.codec.CodecPageInfo;
import com.almetix.iapppdf.core.codec.OutlineLink;
import com.almetix.pdfservice.Attachment;

import java.util.ArrayList;
import java.util.List;

public class MuPdfDocument extends AbstractCodecDocument {
    /**
     * Value for the format argument of the constructors, open and openFromBuffer.
     */
    public static final int FORMAT_PDF = 0;

    /**
     * Exposes the inherited native handle so callers can pass it straight to the static natives
     * below.
     */
    public long getDocumentHandle() {
        return documentHandle;
    }

    /**
     * Package-private, so only code in this package can create instances. The storage setting is
     * shifted left 20 bits, which multiplies it by 1,048,576: a setting of 32 becomes 33,554,432
     * before it reaches open as the first argument. The shift is done in int, so only settings up
     * to 2047 stay positive.
     */
    MuPdfDocument(MuPdfContext ctx, int format, String fname, String pwd, String[] language) {
        super(ctx, open(AppSettings.current().getPdfStorageSize() << 20, format, fname, pwd, language));
        // These logs run after the native open; String.valueOf turns a null file name into the
        // text null rather than throwing.
        Log.d("pdf", String.valueOf(AppSettings.current().getPdfStorageSize()));
        Log.d("pdf", String.valueOf(format));
        Log.d("pdf", String.valueOf(fname));
    }

    /**
     * Like the file constructor, but the document bytes come from memory through openFromBuffer,
     * with the same scaled storage setting and no logging.
     */
    MuPdfDocument(MuPdfContext ctx, int format, byte[] buffer, String pwd, String[] language) {
        super(ctx, openFromBuffer(AppSettings.current().getPdfStorageSize() << 20, format, buffer, pwd, language));
    }

    @Override
    public List<OutlineLink> getOutline() {
        // A fresh MuPdfOutline is built on every call, so nothing is cached in this class between
        // calls.
        MuPdfOutline ou = new MuPdfOutline();
        return ou.getOutline(documentHandle);
    }

    @Override
    public CodecPage getPage(int pageNumber) {
        // The index is shifted by one before it reaches createPage, so getPage(0) asks for native
        // page 1.
        return MuPdfPage.createPage(documentHandle, pageNumber + 1);
    }

    @Override
    public int getPageCount() {
        return getPageCount(documentHandle);
    }

    @Override
    public CodecPageInfo getPageInfo(int pageNumber) {
        CodecPageInfo info = new CodecPageInfo();
        // A native return of -1 yields null, so callers must check for it; any other result keeps
        // the filled-in info.
        if (getPageInfo(documentHandle, pageNumber + 1, info) == -1) {
            info = null;
        } else {
            // Brings negative rotations into range: -90 becomes 270 % 360 = 270, 90 stays 90, and
            // 450 becomes 90; inputs below -360, such as -450, still come out negative.
            info.rotation = (info.rotation + 360) % 360;
        }
        return info;
    }

    @Override
    protected void freeDocument() {
        free(documentHandle);
    }

    /**
     * Turns the point held in targetRect's left and top into fractions of the page size and writes
     * them into all four edges, so the result has zero width and height. It is static so it can
     * work on any document handle.
     */
    static void normalizeRect(long docHandle, int targetPage, RectF targetRect, int rotation) {
        // When the low four bits of rotation are clear (for example 0), the rectangle is zeroed
        // and no page info is read.
        if ((rotation & 0x0f) == 0) {
            targetRect.left = 0;
            targetRect.right = 0;
            targetRect.top = 0;
            targetRect.bottom = 0;
        } else {
            CodecPageInfo cpi = new CodecPageInfo();
            // targetPage goes to the native call unchanged, unlike getPageInfo(int), which adds
            // one.
            getPageInfo(docHandle, targetPage, cpi);

            // Left and top are captured first because the assignments below overwrite them before
            // right and bottom are computed.
            float x = targetRect.left, y = targetRect.top;
            // An odd number of quarter turns (90 or 270) swaps the axes, so x is scaled by height
            // and y by width: with width 600, height 800 and rotation 90, x 200 and y 150 give
            // left 0.25 and top 1 - 0.25 = 0.75.
            if ((cpi.rotation / 90 % 2) != 0) {
                targetRect.left = x / cpi.height;
                targetRect.right = x / cpi.height;
                targetRect.top = 1 - y / cpi.width;
                targetRect.bottom = 1 - y / cpi.width;
            } else {
                // With no quarter-turn swap, width 600 and height 800 with x 150 and y 200 give
                // left 0.25 and top 1 - 0.25 = 0.75, since y is measured from the opposite edge.
                targetRect.left = x / cpi.width;
                targetRect.right = x / cpi.width;
                targetRect.top = 1 - y / cpi.height;
                targetRect.bottom = 1 - y / cpi.height;
            }
        }
    }

    public static native void free(long doc);

    public static native long openPage(long doc, int pageNumber);

    public static native long save(long doc);

    public static native long saveAs(long doc, String fname);

    public static native void freePage(long page);

    /**
     * Fills the given CodecPageInfo and returns an int; getPageInfo(int) treats a return of -1 as
     * no info.
     */
    static native int getPageInfo(long doc, int pageNumber, CodecPageInfo info);

    private static native int getPageCount(long doc);

    public static native int getPageRotate(long page);
    
    /**
     * Takes the page handle before the document handle, the reverse of most insert calls below,
     * which take page, page number and then document.
     */
    public static native int addWaterMark(long page, long doc, float textHeight, float X,float Y, int rotate, float Alpha, String text);
    
    public static native void deleteAnnotWithAuthor(long page,String annotName,String author);
    
    public static native void deleteImage(long page, String imageName);
    
    public static native void deleteOneImage(long handle);

    public static native void updatePage(long page, int pageNumber);

    public static native long insertSoundByPosNew(long page, int pageNumber,  long docHandle,float x, float y, String author,String subject, byte[] byteArray,int channels, int bitsPerSample, int rate,String name,String sourcePath);

    public static native String insertVectorByPos(long page, int pageNumber, long doc,float pointX, float pointY, float width, float height,String author, String subject,String date, String color, String content, boolean showText,String name);

    /**
     * Two overloads: the second also passes a color string with the same page, handle, page number
     * and line string.
     */
    public static native void updateVector(long page,long handle, int pageNumber, String subLineStr);

    public static native void updateVector(long page,long handle, int pageNumber, String subLineStr, String color);

    /**
     * Unlike insertVectorByPos, this takes the document handle and an int docId first and the page
     * handle third.
     */
    public static native String insertVectorByPosForNew(long docHandle,int docId, long page,float pointX, float pointY, float width, float height,String author, String subject,String color, String name, String content, boolean textDisplay,String sourcePath);

    public static native long hasField(long page,String fieldName);

    public static native long hasFieldInDocument(long doc,String fieldName);

    public static native long[] getFieldsIndocument(long doc);

    public static native int getFieldType(long handle);

    public static native String getFieldContent(long handle);

    public static native int getFieldContentType(long handle);

    public static native String getFieldContentFormat(long handle);

    public static native void setCheckFieldState(long page,int pageNumber, long handle);

    public static native void setFieldContent(long page, long handle, String content);

    public static native long setFieldContentNew(long doc,String fieldName, String content);

    public static native float[] getFieldRect(long handle);

    public static native long getFieldInRect(long doc,int docId, float x, float y);

    public static native int[] getPageNumbersWithFieldName(long doc, String fieldName);

    public static native void setAllFieldVisibleInPage(long doc, int docId,String sourcePath, boolean isVisible);

    public static native void setAllAnnotVisibleInPage(long doc, int docId, boolean isVisible);

    public static native void setFieldEditContent(long page, long handle,String content, int isVisible);

    public static native void setAnnotFlag(long handle, int flag);

    public static native String insertAnnotByPos(long page, int pageNumber,long doc, float pointX, float pointY, String author,String date, String subject, String lastTime, String flag,String name);

    public static native long insertLineByPos(long page, int pageNumber,long doc, float x1, float y1, float x2, float y2,String author, String date, String name);

    public static native long insertRectByPos(long page, int pageNumber,long doc, float pageX, float pageY, float width, float height,String author, String date, String name);

    public static native String insertImageByPos(long page, int pageNumber,long doc, float pageX, float pageY, float width, float height,String name, String author, String myDate, String mySubject, String myContent, String SourcePath);

    public static native long insertImageByPosWithPNG(long page, int pageNumber,long doc, float pageX, float pageY, float width, float height,int imgBmpWidth, int imgBmpHeight, String insertImgPath, String myAuthor, String creationDate, String myName,byte[] bmpData, int biBitCount, String insertImgWith);

    public static native long insertSignature(long page, int pageNumber,long doc, float pageX, float pageY, float imageWebWidth, float imageWebHeight,String user, String create_date, String name, String subject, String note,String sourcePath, byte[] bmpData, int biBitCount, String copy);

    /**
     * The only insert call here with no document handle argument; it takes just the page handle
     * and page number before the geometry.
     */
    public static native long insertKGSignatureByPos(long page, int pageNumber,float pointX, float pointY, float width, float height,String author, String myDate,String myName, String myKongZJ);

    public static native long insertImageToSignature(long page, int pageNumber,long doc,
                                                     float imgPdfX,
                                                     float imgPdfY,
                                                     float imgWebWidth,
                                                     float imgWebHeight,
                                                     String user,
                                                     String create_date,
                                                     String name, String subject,
                                                     String note);

    public static native int getAnnotFlag(long handle);
    
    public static native void updateAnnot(long handle, String annotType);

    public static native void updateImageRect(long page, long handle, int pageNumber,float pointImgX, float pointImgY);

    public static native void updateAnnotRect(long page, long handle, int pageNumber,float pointImgX, float pointImgY);

    public static native String getAnnotSoundData(long handle);

    public static native byte[] getAnnotSoundRaw(long handle);

    public static native int getAnnotSoundChannels(long handle);

    public static native int getAnnotSoundBitspersample(long handle);

    public static native int getAnnotSoundRate(long handle);

    public static native String getAnnotText(long handle);

    public static native long getAnno(long page, float x, float y);

    public static native String getAnnotType(long handle);

    public static native long[] getAnnoInArea(long page, float x1, float y1, float x2, float y2);

    public static native long getAnnoByRect(long page, float pointX, float pointY,float width, float height);

    public static native String getAnnotModifyTime(long handle);

    public static native String getAnnotCreateTime(long handle);

    public static native String getAnnotId(long handle);

    public static native String getAnnotVerctorData(long handle);

    public static native byte[] getAnnotVerctorDataByte(long handle);

    public static native long[] getAllAnnotations(long handle);

    public static native long[] getAnnotSignatures(long handle,String type);

    public static native long[] getSignatureInRect(long docHandle, int pageID,float x, float y);

    public static native String getSignatureSubfilter(long signatureHandle);

    public static native long[] getAnnotationsByRect(long handle, float left,float top, float right, float bottom);

    public static native byte[] getSignatureContent(long signatureHandle);

    public static native int[] getSignatureByteRange(long signatureHandle);

    public static native void setSignatureInvalid(long signatureHandle,long docHandle, int index);

    public static native boolean getSignFlag(long docHandle);

    public static native void deleteAttachment(long docHandle, int index);

    /**
     * Returns a Java ArrayList of Attachment objects built on the native side.
     */
    public static native ArrayList<Attachment> getAttachments(long docHandle);

    //docHandle  fz_document handle,  dataname 附件名字，imageByte 附件字节流
    public static native void addAttachment(long docHandle, byte[] imageByte, String dataname);


    public static native String getAnnotSubType(long handle);

    public static native long[] getAllAnnotationsBySubType(long handle, String type);

    public static native String getAnnotAuthor(long handle);

    public static native int hasSigned(long doc3);

    public static native int isDocumentDamaged(long PDFDoc);

    public static native int isDocumentModified(long PDFDoc);

    //获取签章附加字节数据
    public static native String getAnnotProtectedContent(long annot);

    public static native float[] getAnnotRect(long docAnnot);

    //获取电子签批数据
    public static native String getAnnotInfo(long annot);

    public static native float[] getAnnotRectToUser(long docAnnot, long docPage);
    
    //加密文档 需要传入文档打开的密码
    public static native void encryptionDocument(long doc, String pwd);
    public static native long insertBlankPage(long doc, int docId);
    public static native long[] getAnnotations(long docAnnot, String ScollPageString);
    /**
     * The file constructor passes its shifted storage setting as the first argument and hands the
     * returned long to the superclass.
     */
    public static native long open(int layoutMode, int format, String fname, String pwd, String[] language);
    /**
     * Byte-array twin of open, used by the buffer constructor with the same argument order.
     */
    public static native long openFromBuffer(int layoutMode, int format, byte[] buffer, String pwd, String[] language);

    /**
     * Returns a bare Object array, so callers must cast each element to its actual type.
     */
    public static native Object[] getDataNameArr(long doc);
    
    
}
