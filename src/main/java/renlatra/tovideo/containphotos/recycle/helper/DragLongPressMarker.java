package renlatra.tovideo.containphotos.recycle.helper;

/**
 * Marker interface for view holders.
 */
public interface DragLongPressMarker {

}
