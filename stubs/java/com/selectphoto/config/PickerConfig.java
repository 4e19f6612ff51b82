// Replacement for TakePhoto's (com.selectphoto) picker settings.
package com.selectphoto.config;

public class PickerConfig {
    // Spacing of the picker's own image grid; the platform gallery used here has no such grid.
    public static boolean autoSpacing;
}
