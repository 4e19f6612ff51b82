// Replacement for TakePhoto's (com.selectphoto) TakeResult: the photos one pick or capture gave.
package com.selectphoto.model;

import java.util.ArrayList;

public class TakeResult {
    private final ArrayList<PhotoModel> images;

    private TakeResult(ArrayList<PhotoModel> images) {
        this.images = images;
    }

    public static TakeResult of(ArrayList<PhotoModel> images) {
        return new TakeResult(images);
    }

    public ArrayList<PhotoModel> getImages() {
        return images;
    }

    public PhotoModel getImage() {
        return images.isEmpty() ? null : images.get(0);
    }
}
