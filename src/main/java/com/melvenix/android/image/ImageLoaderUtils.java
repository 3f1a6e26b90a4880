package com.melvenix.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.ui.utils.MD5;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.config.MelvenixConfiguration;
import com.melvenix.android.glide.transformations.RoundedCornersTransformation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads the app's pictures (avatars, logos, file previews) into views with Glide, and keeps the
 * originals a user may edit or share in the app's own picture folder.
 */
public class ImageLoaderUtils {

    /**
     * Corner radius, in pixels, of the app's common rounded pictures.
     */
    public static final int COMMON_RADIX = 8;

    /**
     * Folder under getLocalFile that holds the copies made by downloadOnly. Each copy is named by
     * the MD5 of its URL, so one URL always maps to the same file.
     */
    private static final String ORIGINALS_DIR = "images";

    /**
     * Told once for each downloadOnly call. onSuccess may get a null bitmap when the copied file
     * cannot be decoded, and onError may get a null message.
     */
    public interface ILoadBitmapListener {
        void onSuccess(Bitmap bitmap);

        void onError(String error);
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    /**
     * The placeholder is shown while loading and stays in place when the load fails.
     */
    public static void displayImage(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * False decodes a still bitmap even from a GIF; true keeps the animation.
     */
    public static void displayImage(Context context, String url, ImageView imageView, int placeholder, boolean isGif) {
        if (isGif) {
            Glide.with(context).load(url).asGif().placeholder(placeholder).error(placeholder).into(imageView);
        } else {
            Glide.with(context).load(url).asBitmap().placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    /**
     * As displayImage, with the picture cropped to the view and its corners rounded by radix pixels.
     */
    public static void displayImage(Context context, String url, ImageView imageView, int placeholder, boolean isGif, int radix) {
        // isGif is ignored here: the picture is always decoded as a still bitmap. CenterCrop runs
        // before the rounding so the corners are cut on the frame the view shows. In the other
        // order the crop would cut the rounded corners away.
        Glide.with(context).load(url).asBitmap().placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(context),
                        new RoundedCornersTransformation(context, radix, 0, RoundedCornersTransformation.CornerType.ALL))
                .into(imageView);
    }

    /**
     * Transformation is used as a raw type, so the array cannot be checked against the bitmap
     * request.
     */
    @SuppressWarnings("unchecked")
    public static void displayImage(Context context, String url, ImageView imageView, int placeholder, Transformation[] transformations) {
        Glide.with(context).load(url).asBitmap().placeholder(placeholder).error(placeholder)
                .transform(transformations).into(imageView);
    }

    public static void displayImageWithRadix(Context context, String url, ImageView imageView, int placeholder, int radix) {
        displayImage(context, url, imageView, placeholder, false, radix);
    }

    public static void displayCommonRadixAvatar(Context context, String url, ImageView imageView, int placeholder) {
        displayImage(context, url, imageView, placeholder, false, COMMON_RADIX);
    }

    /**
     * Same request as displayCommonRadixAvatar.
     */
    public static void v9RoundIcon(Context context, String url, ImageView imageView, int placeholder) {
        displayImage(context, url, imageView, placeholder, false, COMMON_RADIX);
    }

    /**
     * Loads a server picture by its id, rounding the given corners.
     */
    public static void displayCommonSelectedImage(Context context, String picId, ImageView imageView, int placeholder,
                                                  RoundedCornersTransformation.CornerType cornerType) {
        // Without an id no server URL is built, and the empty string goes to Glide instead.
        String url = TextUtils.isEmpty(picId) ? "" : getPhotoUrl(picId);
        Glide.with(context).load(url).asBitmap().placeholder(placeholder).error(placeholder)
                .transform(new CenterCrop(context),
                        new RoundedCornersTransformation(context, COMMON_RADIX, 0, cornerType))
                .into(imageView);
    }

    public static void displayImageCircle(Context context, String url, final ImageView imageView) {
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // The request has already center-cropped the bitmap to the view, and it is turned
                // circular only when it arrives.
                RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                circle.setCircular(true);
                imageView.setImageDrawable(circle);
            }
        });
    }

    /**
     * Loads the picture fresh from the network, skipping both caches.
     */
    public static void displayImageNoCache(Context context, String url, ImageView imageView, int placeholder,
                                           RequestListener<String, GlideDrawable> listener) {
        // Every call goes to the network, even for a URL already shown, and nothing it loads is
        // kept for later calls.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).listener(listener).into(imageView);
    }

    /**
     * Downloads the original picture into the app's picture folder (see getFileInDiskCache), then
     * hands it on decoded.
     */
    public static void downloadOnly(Context context, final String url, final ILoadBitmapListener listener) {
        // Glide's downloaded file lives in its own disk cache, which it may trim. The copy under
        // ORIGINALS_DIR is what getFileInDiskCache finds later.
        Glide.with(context).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                // A later download of the same URL overwrites this file.
                File target = originalFile(url);
                try {
                    copy(resource, target);
                } catch (IOException e) {
                    listener.onError(e.getMessage());
                    // Return so a copy that failed is neither decoded nor reported as a success.
                    return;
                }
                // The file is decoded at full size; decodeFile gives null for a file it cannot
                // read.
                listener.onSuccess(BitmapFactory.decodeFile(target.getAbsolutePath()));
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // Glide may report a failure without an exception.
                listener.onError(e == null ? null : e.getMessage());
            }
        });
    }

    /**
     * The downloaded original of this picture, or null when it has not been downloaded.
     */
    public static File getFileInDiskCache(String url) {
        // An empty URL gets null without creating the picture folder.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        File file = originalFile(url);
        return file.exists() ? file : null;
    }

    public static boolean isExistedInDiskCache(String url) {
        return getFileInDiskCache(url) != null;
    }

    /**
     * A folder of this name in the app's storage, created when missing.
     */
    public static File getLocalFile(Context context, String name) {
        // getExternalFilesDir is null when shared storage is unavailable, and the folder then
        // moves to internal storage. Files saved in one place are not seen while the other is in
        // use.
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The URL of the picture at the given size, as the picture server takes it ("spec").
     */
    public static String getResizeUrl(String url, int size) {
        if (TextUtils.isEmpty(url) || url.contains("spec=")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "spec=" + size;
    }

    /**
     * The preview of a document picture at the given size, e.g. "w260" or "thumbnail".
     */
    public static String getDocumentPicUrl(String fileId, String spec) {
        // fileId and spec go into the URL as they are, not URL-encoded.
        return MelvenixConfiguration.getMelveNixIp() + "/docrest/doc/user/downloadfile?fileId=" + fileId
                + "&spec=" + spec;
    }

    public static String getGroupAvatar(Group group) {
        // Group avatars are returned at their stored size; unlike person avatars, no spec is
        // added.
        return group == null ? null : group.headerUrl;
    }

    public static String getPersonAvatar(PersonDetail person) {
        // Person avatars are always asked for at size 180.
        return person == null ? null : getResizeUrl(person.photoUrl, 180);
    }

    private static String getPhotoUrl(String picId) {
        return MelvenixConfiguration.getMelveNixIp() + "/space/c/photo/load?id=" + picId;
    }

    private static File originalFile(String url) {
        // The name hashes the whole URL, so the same picture under two query strings gives two
        // files.
        return new File(getLocalFile(MelvenixApplication.getContext(), ORIGINALS_DIR), MD5.toMD5(url));
    }

    /**
     * Overwrites the target. Both streams are closed even when reading or writing fails.
     */
    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
