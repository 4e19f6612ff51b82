/*
 * Reports an asynchronous result as a response object or a failure message.
 */
package com.google.gms.sphere.sauth;

public interface CallBack {

  void onResponse(Object object);

  void onFailure(String msg);
}
