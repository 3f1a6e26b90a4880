package com.melvenix.android.glide.common;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * A Glide target that hands every call on to the target it wraps and tells its subclass how the load
 * of its model goes: connecting when the load starts, downloaded and delivered when the resource is
 * ready, delivered when the load fails or is cleared.
 *
 * @param <T> the model (the address loaded)
 * @param <Z> the resource the wrapped target takes
 */
public abstract class ProgressTarget<T, Z> implements Target<Z> {

    /**
     * Every Target call is passed on to this target, so the wrapped view still gets its
     * placeholders and resource.
     */
    private final Target<Z> target;

    /**
     * The model stays null until setModel is called; the caller sets it per load.
     */
    private T model;

    public ProgressTarget(Target<Z> target) {
        this.target = target;
    }

    public final T getModel() {
        return model;
    }

    public final void setModel(T model) {
        this.model = model;
    }

    /** The smallest share of the whole (0 to 1) worth reporting as progress. */
    public float getGranualityPercentage() {
        return 1.0f;
    }

    protected abstract void onConnecting();

    protected abstract void onDownloading(long bytesRead, long expectedLength);

    protected abstract void onDownloaded();

    protected abstract void onDelivered();

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // The subclass hears about the start before the wrapped target shows the placeholder.
        onConnecting();
        target.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // A failed load also ends with onDelivered, so the subclass can always tear down its
        // progress state.
        onDelivered();
        target.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        // This order is fixed: onDownloaded, then onDelivered, then the resource goes to the
        // wrapped target.
        onDownloaded();
        onDelivered();
        target.onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // A cleared load also calls onDelivered, so it can be reported more than once for one
        // model.
        onDelivered();
        target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        target.getSize(cb);
    }

    @Override
    public void setRequest(Request request) {
        target.setRequest(request);
    }

    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }
}
