package renlatra.tovideo.containphotos.recycle.helper;

/**
 * Receives item moves and dismissals reported by ItemTouchCallback
 */
public interface ItemTouchAdapter {
    /**
     * ItemTouchCallback ignores the return value and always treats the move as accepted.
     */
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemDismiss(int position);
}
