package ru.truba.touchgallery.TouchView;

/**
 * Told when a gallery page is long-pressed.
 */
public interface ItemClickListener {
    /**
     * position identifies the page that was long-pressed.
     */
    void onItemLongClick(int position);
}
