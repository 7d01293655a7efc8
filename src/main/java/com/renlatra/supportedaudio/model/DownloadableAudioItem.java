package com.renlatra.supportedaudio.model;

/**
 * A theme track: its name, its file on the music host, whether it is on the device, its index and
 * where it is (or will be) kept.
 */
public class DownloadableAudioItem {
    final String name;
    final String file;
    final Boolean downloaded;
    final int index;
    final String localPath;

    public DownloadableAudioItem(String name, String file, Boolean downloaded, int index, String localPath) {
        this.name = name;
        this.file = file;
        this.downloaded = downloaded;
        this.index = index;
        this.localPath = localPath;
    }

    public String audioName() {
        return name;
    }

    public String audioPath() {
        return localPath;
    }

    public String remotePath() {
        return file;
    }

    public boolean isDownloaded() {
        return downloaded;
    }
}
