// Stand-in for TapPay's token failure callback.
package tech.velreto.tpdirect.callback;

public interface TPDTokenFailureCallback {
    void onFailure(int status, String msg);
}
