package renlatra.tovideo.containphotos.model;

/**
 * The holder for individual photo items
 */
public class PhotoItem {
    public String path;
    /**
     * A value above 0 makes PrepareImageTask use the first path stored under this key in
     * photoGroups instead of path.
     */
    public int groupIndex;
    public int rotation;
    public int height;
    public int width;
}
