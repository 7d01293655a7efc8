package renlatra.tovideo.containphotos.recycle.helper;

/**
 * Interface for item viewholders that react to touch state changes
 */
public interface ItemTouchViewHolder {
    /**
     * Only holders that implement this interface are notified; others are skipped silently.
     */
    void onItemSelected();
    void onItemClear();
}
