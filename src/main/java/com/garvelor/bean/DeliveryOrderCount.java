package com.garvelor.bean;

/**
 * Reply of OrderCountRequest; no caller reads a member.
 */
public class DeliveryOrderCount {
}
