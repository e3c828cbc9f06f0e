/*
 * Holds an album's name, id and ordered photo list, with bounds-checked photo lookup and an
 * ordering that sorts albums by photo count.
 */
package com.velsavex.corephoto.view.model;

import java.util.ArrayList;
import java.util.List;

public class Album implements Comparable<Album> {
    public List<Photo> photos;
    public String name;
    public int albumId;

    public Album() {
        this.photos = new ArrayList<>();
    }

    public int getPhotoCount() {
        return photos.size();
    }

    /**
     * Subtracting two sizes cannot overflow because both are non-negative; an album of 5 photos
     * sorts before one of 3, since 3 - 5 is negative.
     */
    @Override
    public int compareTo(Album another) {
        // Album largest to smallest
        return another.photos.size() - this.photos.size();
    }

    /**
     * Any index outside 0 to size minus one returns null instead of throwing.
     */
    public Photo getPhoto(int index) {
        if (index >= 0 && index < photos.size()) {
            return photos.get(index);
        } else {
            return null;
        }
    }

    public void addPhoto(Photo photo) {
        photos.add(photo);
    }
}
