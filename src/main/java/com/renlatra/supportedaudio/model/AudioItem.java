/*
 * Holds one library track's name, path, duration, size, type, selection flag and album id, all
 * fixed at construction. Only the name and path are read back through methods; the other fields
 * are readable only within this package.
 */
package com.renlatra.supportedaudio.model;

/**
 * A track of the device's library, as the media store lists it.
 */
public class AudioItem {
    final String name;
    final String path;
    final String duration;
    final String size;
    final int type;
    final boolean selected;
    final Long albumId;

    public AudioItem(String name, String path, String duration, String size, int type, boolean selected, Long albumId) {
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.size = size;
        this.type = type;
        this.selected = selected;
        this.albumId = albumId;
    }

    public String audioName() {
        return name;
    }

    public String audioPath() {
        return path;
    }
}
