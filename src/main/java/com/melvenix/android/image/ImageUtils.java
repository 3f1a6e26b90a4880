package com.melvenix.android.image;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.MelvenixConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture helpers: server URLs of message pictures, local paths of picked pictures, decoding at a
 * size the screen can show, and saving to the photo album.
 */
public class ImageUtils {

    /**
     * The URL of a message picture at the given size; fromServer 1 means the picture sits on the
     * file server, otherwise on the message server of the group.
     */
    public static String makeImageUrl(int fromServer, int isGif, String groupId, String id, int width, int height) {
        String address = MelvenixConfiguration.getMelveNixAddress();
        if (fromServer == 1) {
            // The file-server URL takes only the id and size; groupId and isGif are ignored. Width
            // 260 and height 200 give "spec=260x200".
            return address + "/docrest/doc/user/downloadfile?fileId=" + id + "&spec=" + width + "x" + height;
        }
        StringBuilder url = new StringBuilder(address).append("/space/c/photo/load?id=").append(id)
                .append("&spec=").append(width).append("x").append(height);
        // groupId is added only when it is non-empty.
        if (!TextUtils.isEmpty(groupId)) {
            url.append("&groupId=").append(groupId);
        }
        if (isGif == 1) {
            url.append("&type=gif");
        }
        return url.toString();
    }

    /**
     * The file path behind a picture URI (content:// or file://); another string comes back as it is.
     */
    public static String getPath(Context context, String uriString) {
        // A plain path has no scheme and comes back unchanged at the end.
        Uri uri = Uri.parse(uriString);
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null) {
                try {
                    // A row whose DATA column is null falls back to the URI's own path, as does a
                    // query that returns no cursor.
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
            return uri.getPath();
        }
        return uriString;
    }

    /**
     * Decodes the picture scaled down (by powers of two) until it fits the screen.
     */
    public static Bitmap getSuitableBigBitmap1(Context context, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels. They stay
        // at or below zero when the file cannot be read.
        BitmapFactory.decodeFile(filePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // At least 1 pixel, so the loop always ends.
        int maxWidth = Math.max(dm.widthPixels, 1);
        int maxHeight = Math.max(dm.heightPixels, 1);
        int sample = 1;
        // Integer division. A 4000x3000 picture on a 1080x1920 screen tries 1 and 2 and stops at
        // 4, since 1000 fits 1080 and 750 fits 1920. It is decoded at about 1000x750.
        while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // The loop only yields powers of two, which inSampleSize takes exactly.
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Saves the bitmap as a JPEG named name in the photo album and tells the media scanner;
     * returns its path, or null when it could not be written.
     */
    public static String saveLocalPicToAlbum(String name, int quality, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // A picture of the same name in the album is overwritten.
        File file = new File(dir, name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // quality is the JPEG quality, 0 to 100, as Bitmap.compress takes it.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The broadcast makes the media scanner index the new file so the album shows it.
        MelvenixApplication.getContext().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }
}
