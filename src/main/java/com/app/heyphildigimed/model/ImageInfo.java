/*
 * Pairs an attached image's file name with the Uri that locates it. Both are set once by the
 * constructor and only read back.
 */
package com.app.heyphildigimed.model;

import android.net.Uri;

/**
 * An image attached to a telemedicine request.
 */
public class ImageInfo {

    private String fileName;
    private Uri filePath;

    public ImageInfo(String fileName, Uri filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public Uri getFilePath() {
        return filePath;
    }
}
