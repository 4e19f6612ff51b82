// Replacement for TakePhoto's (com.selectphoto) CompressConfig: how picked photos are compressed (longest side, bytes, keeping the camera's file).
package com.selectphoto.compress;

import com.selectphoto.model.LubanOptions;

public class CompressConfig {
    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;
    private boolean enablePixelCompress = true;
    private boolean enableQualityCompress = true;
    private boolean enableReserveRaw = true;

    // Luban's limits map onto the same compression: the longer of width and height caps the pixels.
    public static CompressConfig ofLuban(LubanOptions options) {
        CompressConfig config = new CompressConfig();
        if (options.getMaxSize() > 0) {
            config.maxSize = options.getMaxSize();
        }
        // Both caps fold into one limit on the longer side. With maxWidth 800 and maxHeight 1600,
        // either side may reach 1600. TakePhoto instead hands the width and height caps to Luban
        // separately.
        int maxPixel = Math.max(options.getMaxWidth(), options.getMaxHeight());
        if (maxPixel > 0) {
            config.maxPixel = maxPixel;
        }
        return config;
    }

    public CompressConfig enablePixelCompress(boolean enablePixelCompress) {
        this.enablePixelCompress = enablePixelCompress;
        return this;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnablePixelCompress() {
        return enablePixelCompress;
    }

    public boolean isEnableQualityCompress() {
        return enableQualityCompress;
    }

    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enablePixelCompress(boolean enablePixelCompress) {
            config.enablePixelCompress = enablePixelCompress;
            return this;
        }

        public Builder enableQualityCompress(boolean enableQualityCompress) {
            config.enableQualityCompress = enableQualityCompress;
            return this;
        }

        public Builder enableReserveRaw(boolean enableReserveRaw) {
            config.enableReserveRaw = enableReserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
