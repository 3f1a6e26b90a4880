package com.dornemex.eas.eclite.ui.image.lib;

import com.melvenix.client.R;

import java.io.Serializable;
import java.util.Locale;

/**
 * File-type icons and image extensions for the file lists and chat file messages.
 */
public class ImageUitls {

    /**
     * Stored lower case without the dot; isImageByExt brings its input to this form.
     */
    private static final String[] IMAGE_EXTS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    /**
     * Load state of a message image (kept with the image-text entry it belongs to).
     */
    public static class ImageStatus implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    public static boolean isImageByExt(String ext) {
        if (ext == null) {
            return false;
        }
        // Locale.US keeps case folding fixed, so "GIF" still matches under a Turkish locale.
        String e = ext.toLowerCase(Locale.US);
        // Only one leading dot is stripped: ".png" matches, "..png" does not.
        if (e.startsWith(".")) {
            e = e.substring(1);
        }
        for (String imageExt : IMAGE_EXTS) {
            if (imageExt.equals(e)) {
                return true;
            }
        }
        return false;
    }

    public static int getFileIconRes(String ext, boolean isSmall) {
        return getFileIconRes(ext, isSmall, false);
    }

    /**
     * The icon for a file of this extension; an encrypted file gets the lock icon.
     */
    public static int getFileIconRes(String ext, boolean isSmall, boolean isEncrypted) {
        // Encryption outranks the type, so an encrypted image also gets the lock icon.
        if (isEncrypted) {
            return isSmall ? R.drawable.file_icon_encrypt_small : R.drawable.file_icon_encrypt_big;
        }
        // A null extension becomes empty and falls through to the unknown icon.
        String e = ext == null ? "" : ext.toLowerCase(Locale.US);
        if (e.startsWith(".")) {
            e = e.substring(1);
        }
        if (isImageByExt(e)) {
            return isSmall ? R.drawable.file_icon_img_small : R.drawable.file_icon_img_big;
        } else if ("doc".equals(e) || "docx".equals(e) || "wps".equals(e)) {
            return isSmall ? R.drawable.file_icon_doc_small : R.drawable.file_icon_doc_big;
        } else if ("xls".equals(e) || "xlsx".equals(e) || "et".equals(e)) {
            return isSmall ? R.drawable.file_icon_xls_small : R.drawable.file_icon_xls_big;
        } else if ("ppt".equals(e) || "pptx".equals(e) || "dps".equals(e)) {
            return isSmall ? R.drawable.file_icon_ppt_small : R.drawable.file_icon_ppt_big;
        } else if ("pdf".equals(e)) {
            return isSmall ? R.drawable.file_icon_pdf_small : R.drawable.file_icon_pdf_big;
        } else if ("txt".equals(e)) {
            return isSmall ? R.drawable.file_icon_txt_small : R.drawable.file_icon_txt_big;
        } else if ("zip".equals(e) || "rar".equals(e) || "7z".equals(e)) {
            return isSmall ? R.drawable.file_icon_zip_small : R.drawable.file_icon_zip_big;
        }
        return isSmall ? R.drawable.file_icon_unknow_small : R.drawable.file_icon_unknow_big;
    }
}
