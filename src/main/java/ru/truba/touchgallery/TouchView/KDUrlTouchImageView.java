/*
 * Shows one gallery image from a URL or local path, with a circular download-progress indicator
 * laid over it. GIFs are decoded by Glide into a plain ImageView, while other images are
 * downloaded by Glide and then shown from their disk-cache file in a SubsamplingScaleImageView for
 * tiled zooming. Only the constructor taking an ImageInfo runs init(), which builds the child
 * views that loadImage() and the click handlers depend on. Long presses and taps on either image
 * view go to the item listener or close the hosting Activity.
 */
package ru.truba.touchgallery.TouchView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.melvenix.android.glide.common.GlideImageLoader;
import com.melvenix.android.glide.common.ProgressTarget;
import com.melvenix.lib.R;

import java.io.File;

import ru.truba.touchgallery.bean.ImageInfo;

/**
 * Host view that stacks the image views and the progress overlay; it listens for its own
 * children's clicks and long clicks.
 */
public class KDUrlTouchImageView extends RelativeLayout implements View.OnLongClickListener, View.OnClickListener {


    /**
     * Content type that sends loading down the GIF path instead of the subsampling path.
     */
    private static final String MIMETYPE_GIF = "image/gif";
    private boolean isGifImage = false;
    private SubsamplingScaleImageView subIma;
    protected ImageView mImageView;
    protected Context mContext;
    protected ViewGroup view;
    protected LayoutInflater inflater;
    private LinearLayout mProgressLayout;
    private CircleProgress mCircleProgress;
    private String mUrl;
    private String orignalUrl;
    private String mContentType;
    private ItemClickListener mItemClickListener;
    private long totalSize = 0;
    private long downloadSize = 0;
    private TextView mProgressText;

    /**
     * Public flag; nothing in this class reads it.
     */
    public boolean imageCacheDisk = false;


    /**
     * The max scale for the input image
     */
    final float MAX_SCALE = 4f;
    /**
     * The min scale for the input image
     */
    final float MIN_SCALE = 0.5f;
    /**
     * Multiplier, relative to the fit-to-width scale, for the zoom-out level of double taps.
     */
    final float DOUBLE_TAP_ZOOM_OUT_SCALE = 1;
    /**
     * Multiplier, relative to the fit-to-width scale, that onReady turns into the double-tap
     * zoom-in scale.
     */
    final float DOUBEL_TAP_ZOOM_IN_SCALE = 2;


    public KDUrlTouchImageView(Context ctx, AttributeSet set) {
        super(ctx, set);
    }

    public KDUrlTouchImageView(Context ctx) {
        super(ctx);
    }

    /**
     * The only constructor that copies the content type and URLs and calls init(), so only views
     * built this way can load an image.
     */
    public KDUrlTouchImageView(Context ctx, ImageInfo imageInfo, ViewGroup v) {
        super(ctx);

        mContext = ctx;
        view = v;
        inflater = LayoutInflater.from(ctx);
        mContentType = imageInfo.mContentType;
        mUrl = imageInfo.mUrl;
        orignalUrl = imageInfo.orignalUrl;
        init();
    }

    public ItemClickListener getItemClickListener() {
        return mItemClickListener;
    }

    public void setItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public ImageView getImageView() {
        return mImageView;
    }

    /**
     * The GIF flag must be set first, because it decides whether mImageView is a plain ImageView
     * or a TouchImageView.
     */
    protected void init() {
        if (mContentType != null) {
            isGifImage = mContentType.equals(MIMETYPE_GIF);
        }
        subIma = new SubsamplingScaleImageView(mContext);
        subIma.setOnTouchListener(mTouchListener);

        // A GIF uses a plain ImageView, which can play the GifDrawable that loadImage hands it.
        if (isGifImage) {
            mImageView = new ImageView(mContext);
        } else {
            mImageView = new TouchImageView(mContext);
        }
        mImageView.setOnLongClickListener(this);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        mImageView.setLayoutParams(params);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Both image views are inserted at index 0, so subIma ends up below mImageView in drawing
        // order and the progress layout, added last, draws on top of both.
        addView(mImageView, 0);

        subIma.setLayoutParams(params);
        addView(subIma, 0);


        // Hidden until loadImage shows it for a GIF, so non-GIF images appear only through subIma.
        mImageView.setVisibility(GONE);

        mImageView.setOnClickListener(this);
        subIma.setOnClickListener(this);
        // 设置最小缩放
        subIma.setMinimumScaleType(3);
        // 设置双击样式
        subIma.setDoubleTapZoomStyle(1);
        // Once the source size is known, every scale is set relative to a fit-to-width scale. For
        // example, a 1080 px wide view showing a 2160 px wide image gets a scale of 0.5, a
        // double-tap scale of 1.0, a maximum of 2.0 and a minimum of 0.25.
        subIma.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
            @Override
            public void onReady() {
                int imgAreaWidth = subIma.getSWidth();
                int imgAreaHeight = subIma.getSHeight();
                int w = subIma.getWidth();
                int h = subIma.getHeight();

                PointF center = subIma.getCenter();
                // 以最适合的比例显示图像。
                subIma.setScaleAndCenter(w * 1.0f / imgAreaWidth, new PointF(0, 0));
                // 设置双击放大和缩小的比例
                // (subsampling-scale-image-view zooms in to one scale and back out to the min scale)
                subIma.setDoubleTapZoomScale(w * DOUBEL_TAP_ZOOM_IN_SCALE / imgAreaWidth);
                // 设置最大缩放比例
                subIma.setMaxScale(w * MAX_SCALE / imgAreaWidth);
                //以最小的比例缩放图像
                subIma.setMinScale(w * MIN_SCALE / imgAreaWidth);

            }

            @Override
            public void onImageLoaded() {

            }

            @Override
            public void onPreviewLoadError(Exception e) {

            }

            @Override
            public void onImageLoadError(Exception e) {

            }

            @Override
            public void onTileLoadError(Exception e) {

            }
        });

        // The progress overlay is inflated with the parent passed as view but not attached to it,
        // then added to this layout centered.
        mProgressLayout = (LinearLayout) inflater.inflate(R.layout.download_progress_bar_cycle, view, false);
        mProgressLayout.setBackgroundColor(android.R.color.transparent);
        mCircleProgress = ((CircleProgress) mProgressLayout.findViewById(R.id.downloadCricle));
        mCircleProgress.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.addRule(CENTER_IN_PARENT);
        mProgressLayout.setLayoutParams(params1);
        mProgressText = ((TextView) mProgressLayout.findViewById(R.id.progresstext));
        mProgressText.setText("Loading...");
        addView(mProgressLayout);

    }


    /**
     * Recycled bitmaps are skipped because drawing one throws.
     */
    public void setImageBitmap(Bitmap bm) {

        if (bm != null && !bm.isRecycled()) {
            mImageView.setImageBitmap(bm);
        }

    }

    public void loadImage() {
        if (mUrl != null && mUrl.startsWith("/")) {
            mUrl = String.format("file://%s", mUrl);
        }

        mProgressLayout.setVisibility(VISIBLE);
        if (isGifImage) {
            mImageView.setVisibility(VISIBLE);
            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide delivers the decoded GIF to the inner target, and the progress target also
            // forwards download fractions, scaled to 0–360 degrees, to the circle.
            ProgressTarget<String, GifDrawable> target = new MyProgressTarget(new SimpleTarget<GifDrawable>() {

                @Override
                public void onResourceReady(GifDrawable resource, GlideAnimation<? super GifDrawable> glideAnimation) {
                    mImageView.setImageDrawable(resource);
                    resource.start();
                }
            }, new Listener() {

                @Override
                public void onLoading(float percent) {
                    mCircleProgress.setProgress((int) (percent * 360));
                }
            });
            // The progress target is given the same model string that Glide loads.
            target.setModel(mUrl);
            // The request listener hides the overlay on both success and failure. Returning false
            // lets Glide still deliver the result to the target.
            Glide.with(mContext).load(mUrl)
            	.asGif()
            	.diskCacheStrategy(DiskCacheStrategy.SOURCE)
            	.fitCenter()
            	.listener(new RequestListener<String, GifDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                    mProgressLayout.setVisibility(GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    mProgressLayout.setVisibility(GONE);
                    return false;
                }
            }).fallback(R.drawable.no_photo).into(target);
        } else {
        	String realUrl = "";
        	// A copy of the original URL already in the disk cache is preferred over mUrl.
        	if (GlideImageLoader.isCachedInDisk(mContext, orignalUrl)) {
        		realUrl = orignalUrl;
        	} else {
        		realUrl = mUrl;
        	}
            
            if (realUrl != null && realUrl.startsWith("/")) {
                realUrl = String.format("file://%s", realUrl);
            }
            
            // If neither URL gave a usable string, the original URL is used as a last resort.
            if (TextUtils.isEmpty(realUrl) && !TextUtils.isEmpty(orignalUrl)) {
            	realUrl = orignalUrl;
            }
            // Copied into a final local so the anonymous target below can read it.
            final String finalRealUrl = realUrl;
            
            
            ProgressTarget<String, Bitmap> target = new MyProgressTarget(new SimpleTarget<Bitmap>() {

                // The decoded bitmap itself is discarded. The cached file for the same URL is
                // looked up instead and given to subIma, which decodes it in tiles. Nothing is
                // shown if the file is not found.
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    File result = GlideImageLoader.findInDiskCache(mContext, finalRealUrl);
                    if (result != null) {
                        ImageSource imageSource = ImageSource.uri(result.getAbsolutePath());
                        subIma.setImage(imageSource);
                    }
                }
            }, new Listener() {
                @Override
                public void onLoading(float percent) {
                    mCircleProgress.setProgress((int) (percent * 360));
                }
            });
            target.setModel(realUrl);
            // SOURCE disk caching keeps the downloaded bytes in Glide's disk cache, which is where
            // the success callback looks for the file.
            Glide.with(mContext).load(realUrl)
            	.asBitmap()
            	.diskCacheStrategy(DiskCacheStrategy.SOURCE)
            	.fitCenter()
            	.listener(new RequestListener<String, Bitmap>() {
                @Override
                public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                    mProgressLayout.setVisibility(GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    mProgressLayout.setVisibility(GONE);
                    return false;
                }
            }).fallback(R.drawable.no_photo).into(target);
        }
    }

    /**
     * Only long presses on the two image views reach the listener, always with position 0.
     * Returning true consumes the event.
     */
    public boolean onLongClick(View view) {
        if (mItemClickListener != null) {

            if (subIma == view || mImageView == view) {
                mItemClickListener.onItemLongClick(0);
                return true;
            }
        }
        return false;
    }


    /**
     * A tap on either image closes the screen when the view was built with an Activity context.
     * Other contexts ignore taps.
     */
    public void onClick(View view) {
        if (view == mImageView || view == subIma) {
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }
    }

    /**
     * Wraps a Glide target so that progress callbacks become a single fraction passed to a
     * Listener.
     */
    private class MyProgressTarget<Z> extends ProgressTarget<String, Z> {
        private Listener listener;
        public MyProgressTarget(Target<Z> target, Listener listener) {
            super(target);
            this.listener = listener;
        }

        @Override
        public float getGranualityPercentage() {
            return 0.1f;
        }

        @Override
        protected void onConnecting() {

        }

        /**
         * Reports bytesRead divided by expectedLength. For example, 250000 of 1000000 bytes gives
         * 0.25, which the callers draw as 90 degrees.
         */
        @Override
        protected void onDownloading(long bytesRead, long expectedLength) {
            if (listener != null)
                listener.onLoading(bytesRead*1.f/expectedLength);
        }

        @Override
        protected void onDownloaded() {

        }

        /**
         * Delivery always reports 1, so the circle ends full even if the last download callback
         * fell short.
         */
        @Override
        protected void onDelivered() {
            if (listener != null)
                listener.onLoading(1);
        }
    }
    
    /**
     * Shows the original image only if it is already in the disk cache. Otherwise nothing changes,
     * and the orignalUrl field is never updated by this method.
     */
    public void setOriginalUrl(String orignalUrl) {
    	 File result = GlideImageLoader.findInDiskCache(mContext, orignalUrl);
    	 if (result != null) {
             ImageSource imageSource = ImageSource.uri(result.getAbsolutePath());
             if (subIma != null) {
            	 subIma.setImage(imageSource);	 
             }
         }
    }

    /**
     * Receives download progress as a fraction, where 1 means complete.
     */
    public interface Listener {
        void onLoading(float percent);
    }


    private final int MSG_LONG_CLICK = 1;
    /**
     * Runs on the main thread, so the delayed long-press message calls the listener on the UI
     * thread.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LONG_CLICK:
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemLongClick(0);
                    }
                    break;
            }
        }
    };
    // Detects a long press on the subsampling view; moving beyond the slop cancels it
    private View.OnTouchListener mTouchListener=new View.OnTouchListener() {
        private float downX, downY, moveX, moveY;
        // Set to twice the system touch slop. It is compared squared, so with a slop of 8 px a
        // move counts as a drag past 16 px, or a squared distance of 256.
        private final float TOUCH_SLOP= ViewConfiguration.get(getContext()).getScaledTouchSlop() * 2;

        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            // ACTION_DOWN schedules a long press after 1000 ms, and lifting, cancelling or
            // dragging past the slop removes the pending message.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    moveX = ev.getX();
                    moveY = ev.getY();
                    mUIHandler.sendEmptyMessageDelayed(MSG_LONG_CLICK, 1000);
                    break;
                case MotionEvent.ACTION_UP:
                    mUIHandler.removeMessages(MSG_LONG_CLICK);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mUIHandler.removeMessages(MSG_LONG_CLICK);
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = ev.getX();
                    moveY = ev.getY();
                    if ((moveX - downX) * (moveX - downX) + (moveY - downY) * (moveY - downY) > TOUCH_SLOP * TOUCH_SLOP) {
                        mUIHandler.removeMessages(MSG_LONG_CLICK);
                    }
                    break;
            }
            // Returns false so subIma still receives every event for panning, zooming and clicks.
            return false;
        }
    };

}
