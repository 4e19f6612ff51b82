// Stand-in for TapPay's TPDSetup: the app id, app key and server type that TPDCard sends.
package tech.velreto.tpdirect.API;

import android.content.Context;

public class TPDSetup {

    public enum ServerType {
        Sandbox, Production
    }

    private static final TPDSetup instance = new TPDSetup();

    public static TPDSetup getInstance(Context context) {
        return instance;
    }

    public static ServerType getServerType() {
        return ServerType.Sandbox;
    }

    // The app's TapPay id and key are not in the tree (nothing sets them up).
    public int getAppID() {
        return 0;
    }

    public String getAppKey() {
        return "";
    }
}
