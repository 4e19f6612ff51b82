// Replacement for TakePhoto's (com.selectphoto) TakePhotoOptions.
package com.selectphoto.model;

public class TakePhotoOptions {
    private boolean correctImage;

    // Whether a photo is turned upright by its EXIF orientation.
    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        // The picker's own gallery is not part of this replacement: the platform gallery serves both cases.
        public Builder setWithOwnGallery(boolean withOwnGallery) {
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
