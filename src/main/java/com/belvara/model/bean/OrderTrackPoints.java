package com.belvara.model.bean;

/**
 * Reply of OrderTrackRequest; no caller reads a member.
 */
public class OrderTrackPoints {
}
