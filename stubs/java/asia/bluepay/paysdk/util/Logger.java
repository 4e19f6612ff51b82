// Stand-in for BluePay SDK's logger: writes to the Android log.
package asia.bluepay.paysdk.util;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
