/*
 * Turns a card number, expiry and an optional CCV into a token request. createToken puts these
 * into one map, together with app credentials from TPDSetup, the package name, a device
 * identifier, the OS release, the model and the caller's location. It checks the map with
 * Validation and posts it to the GetPrime API through TPDAPIHelper. Map keys and several fixed
 * values come from TPDServerType$TPDServerType.F. Results reach the caller only through the two
 * callbacks, so both must be registered with the chained setters before createToken runs.
 */
package tech.velreto.tpdirect.API;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashMap;

import tech.velreto.tpdirect.callback.TPDTokenFailureCallback;
import tech.velreto.tpdirect.callback.TPDTokenSuccessCallback;
import tech.velreto.tpdirect.model.Securities;
import tech.velreto.tpdirect.model.TPDAPIHelper;
import tech.velreto.tpdirect.model.TPDNetworkCallback;
import tech.velreto.tpdirect.model.Validation;

/**
 * Creates a TapPay token from card data by sending it to the server
 */
public class TPDCard {

    private Context _context;
    private TPDSetup tpdSetup;
    private TPDTokenSuccessCallback tokenCallback;
    private TPDTokenFailureCallback failureCallback;
    private String _geoLocation;
    private String _cardNumber;
    private String _dueMonth;
    private String _dueYear;
    private String _CCV;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;

    /**
     * Delegates with a null CCV, so createToken leaves the CCV entry out of the request.
     */
    public TPDCard(Context context, String cardNumber, String dueMonth, String dueYear) {
        this(context, cardNumber, dueMonth, dueYear, null);
    }

    /**
     * With a null context nothing is stored: the card fields, the CCV and tpdSetup all stay null.
     */
    public TPDCard(Context context, String cardNumber, String dueMonth, String dueYear, String ccv) {
        if (context != null) {
            _context = context;
            _cardNumber = cardNumber;
            _dueMonth = dueMonth;
            _dueYear = dueYear;
            _CCV = ccv;
            tpdSetup = TPDSetup.getInstance(_context);
        }
    }

    /**
     * @param tokenCallback TPDToken success callback
     * @return Register self for chain
     */
    public TPDCard onSuccessCallback(TPDTokenSuccessCallback tokenCallback) {
        // Must be set before createToken, because the network success path calls it without a null
        // check.
        this.tokenCallback = tokenCallback;
        return this;
    }

    /**
     * @param failureCallback TPDToken failure callback
     * @return Register self for chain
     */
    public TPDCard onFailureCallback(TPDTokenFailureCallback failureCallback) {
        // Must be set before createToken, because both the network failure path and the local
        // validation failure call it without a null check.
        this.failureCallback = failureCallback;
        return this;
    }


    /**
     * Send card data to Server and receive token from it
     *
     * @param geoLocation Coordinate in String format
     */
    public void createToken(String geoLocation) {
        _geoLocation = geoLocation;
        TPDNetworkCallback callback = new tech.velreto.tpdirect.model.TPDNetworkCallback() {
            @Override
            public void onSuccess(HashMap<String, Object> data) {
                // Reads two values from the response map, casts each to String, and hands them to
                // the success callback in that order.
                tokenCallback.onSuccess((String) data.get(TPDServerType$TPDServerType.F("")), (String) data.get(TPDServerType$TPDServerType.F("")));
            }

            @Override
            public void onFailure(int status, String msg) {
                // Passes the server status and message through unchanged.
                failureCallback.onFailure(status, msg);
            }
        };

        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put(TPDServerType$TPDServerType.F(""), tpdSetup.getAppID());
        paramsMap.put(TPDServerType$TPDServerType.F(""), tpdSetup.getAppKey());
        paramsMap.put(TPDServerType$TPDServerType.F(""), _context.getPackageName());
        paramsMap.put(TPDServerType$TPDServerType.F(""),
                Securities.getIdentifier(_context));
        paramsMap.put(TPDServerType$TPDServerType.F(""),
                2);
        paramsMap.put(TPDServerType$TPDServerType.F(""),
                2);
        paramsMap.put(TPDServerType$TPDServerType.F(""),
                TPDServerType$TPDServerType.F("") + Build.VERSION.RELEASE);
        paramsMap.put(TPDServerType$TPDServerType.F(""),
                Build.MODEL);
        paramsMap.put(TPDServerType$TPDServerType.F(""), _geoLocation);
        paramsMap.put(TPDServerType$TPDServerType.F(""),
                _cardNumber);
        paramsMap.put(TPDServerType$TPDServerType.F(""),
                getDueDate(_dueMonth, _dueYear));
        // A null CCV leaves the key absent from the map rather than mapped to null.
        if (this._CCV != null) {
            paramsMap.put(TPDServerType$TPDServerType.F(""), this._CCV);
        }
        // When validation fails, no request is sent and the failure callback runs directly on the
        // calling thread with code 88004.
        if (Validation.isParamsValid(paramsMap)) {
            // The app key is sent both inside paramsMap and as a separate argument, next to the
            // server type held by TPDSetup.
            TPDAPIHelper.executePost(tpdSetup.getAppKey(), TPDSetup.getServerType(), TPDAPIHelper.TPDAPI.GetPrime, callback, paramsMap);
        } else {
            failureCallback.onFailure(88004, TPDServerType$TPDServerType.F(""));
        }
    }

    /**
     * Concatenates a fixed prefix, then the year, then the month, with no padding or checks, so a
     * month passed as "7" stays one character.
     */
    private String getDueDate(String dueMonth, String dueYear) {
        return TPDServerType$TPDServerType.F("") + dueYear + dueMonth;
    }
}
