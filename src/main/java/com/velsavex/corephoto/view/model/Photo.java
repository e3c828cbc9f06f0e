/*
 * Plain mutable record of one photo's source, album, path, rotation and selection count.
 */
package com.velsavex.corephoto.view.model;

public class Photo {

    public long albumId;
    public long sourceId;
    public int width;
    public String path;
    public int rotation;
    public int selectCount;

    public Photo() {
    }
}
