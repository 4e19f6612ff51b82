// Replacement for TakePhoto's (com.selectphoto) picked photo: the original file and its compressed copy.
package com.selectphoto.model;

public class PhotoModel {
    private String originalPath;
    private String compressPath;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
