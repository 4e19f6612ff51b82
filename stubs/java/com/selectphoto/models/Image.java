// Replacement for TakePhoto's (com.selectphoto) gallery image: the file to use first, and the one to use when it is empty.
package com.selectphoto.models;

public class Image {
    public String primaryPath;
    public String fallbackPath;

    public Image(String primaryPath, String fallbackPath) {
        this.primaryPath = primaryPath;
        this.fallbackPath = fallbackPath;
    }
}
