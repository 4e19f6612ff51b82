// Stand-in for TapPay's network callback.
package tech.velreto.tpdirect.model;

import java.util.HashMap;

public interface TPDNetworkCallback {
    void onSuccess(HashMap<String, Object> data);

    void onFailure(int status, String msg);
}
