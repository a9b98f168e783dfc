package com.youyi.yychosesdk.models.album.entity;

/** Replacement for the maker's image-chooser library (not served by any registry): a picked picture, by file path. */
public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
