// Stand-in for TapPay's token success callback.
package tech.velreto.tpdirect.callback;

public interface TPDTokenSuccessCallback {
    void onSuccess(String prime, String cardInfo);
}
