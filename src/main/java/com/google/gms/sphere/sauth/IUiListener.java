/*
 * Receives the outcome that parseData reads: completion data, user cancellation or an error
 * message.
 */
package com.google.gms.sphere.sauth;

public interface IUiListener {

  void onComplete(Object data);

  void onCancel();

  void onError(String msg);
}
