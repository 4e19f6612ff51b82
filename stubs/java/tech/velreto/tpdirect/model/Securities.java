// Stand-in for TapPay's Securities: the device identifier sent with a token request.
package tech.velreto.tpdirect.model;

import android.content.Context;
import android.provider.Settings;

public class Securities {

    public static String getIdentifier(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
