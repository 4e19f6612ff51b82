package com.belvara.model.bean;

/**
 * Reply of an image upload; message carries the uploaded image's URL.
 */
public class UpLoadImageBean extends OnlyMessageBean {
}
