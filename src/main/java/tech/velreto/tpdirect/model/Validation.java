/*
 * Checks request parameters before they are used: isParamsValid walks a map and sends each
 * recognised key to a single-field check, and these checks can also be called directly. Results
 * are AND-combined, so one failing field makes the whole map invalid. Keys that match no branch
 * are ignored, and an empty map counts as valid. The card number, due date, CCV and location
 * checks use regular expressions that must match the entire string.
 */
package tech.velreto.tpdirect.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validation {
    /**
     * Because of &&, once result is false the remaining checks are skipped. Each value is cast to
     * the type its check expects, so a value of another type throws ClassCastException, and a null
     * app ID throws NullPointerException when it is unboxed.
     */
    public static boolean isParamsValid(HashMap<String, Object> paramMap) {
        boolean result = true;
        Set<Map.Entry<String, Object>> entrySet = paramMap.entrySet();
        for (Map.Entry<String, Object> entry : entrySet) {
            String key = entry.getKey();
            if (key.equals(Securities$TPDAPIHelper$PostAsyncTask.j(""))) {
                result = result && isAppIDValid(((Integer) paramMap.get(Securities$TPDAPIHelper$PostAsyncTask.j(""))));
            } else if (key.equals(Securities$TPDAPIHelper$PostAsyncTask.j(""))) {
                result = result && isAppKeyValid(((String) paramMap.get(Securities$TPDAPIHelper$PostAsyncTask.j(""))));
            } else if (key.equals(Securities$TPDAPIHelper$PostAsyncTask.j(""))) {
                result = result && isAppNameValid(((String) paramMap.get(Securities$TPDAPIHelper$PostAsyncTask.j(""))));
            } else if (key.equals(Securities$TPDAPIHelper$PostAsyncTask.j(""))) {
                result = result && isIdentifierValid(((String) paramMap.get(Securities$TPDAPIHelper$PostAsyncTask.j(""))));
            } else if (key.equals(Securities$TPDAPIHelper$PostAsyncTask.j(""))) {
                result = result && isGeoLocationValid(((String) paramMap.get(Securities$TPDAPIHelper$PostAsyncTask.j(""))));
            } else if (key.equals(Securities$TPDAPIHelper$PostAsyncTask.j(""))) {
                result = result && isCardNumberValid(((String) paramMap.get(Securities$TPDAPIHelper$PostAsyncTask.j(""))));
            } else if (key.equals(Securities$TPDAPIHelper$PostAsyncTask.j(""))) {
                result = result && isDueDateValid(((String) paramMap.get(Securities$TPDAPIHelper$PostAsyncTask.j(""))));
            } else if (key.equals(Securities$TPDAPIHelper$PostAsyncTask.j(""))) {
                result = result && isCCVValid(((String) paramMap.get(Securities$TPDAPIHelper$PostAsyncTask.j(""))));
            }
        }
        return result;
    }

    /**
     * Any non-zero ID passes, negative ones included.
     */
    public static boolean isAppIDValid(int id) {
        return id != 0;
    }

    public static boolean isAppKeyValid(String appKey) {
        // Rejects null, the empty string and one further reserved value.
        return appKey != null && !appKey.equals(Securities$TPDAPIHelper$PostAsyncTask.j("")) && !appKey.equals("");
    }

    public static boolean isAppNameValid(String appName) {
        // Only null is rejected, so an empty name passes, and the identifier check below follows
        // the same rule.
        return appName != null;
    }

    public static boolean isIdentifierValid(String id) {
        return id != null;
    }
    
    public static boolean isGeoLocationValid(String geoLocation) {
        // matches() requires the whole string to fit the pattern, not just a part of it. A null
        // argument throws NullPointerException from matcher, and the pattern is recompiled on
        // every call.
        Pattern pattern = Pattern.compile(Securities$TPDAPIHelper$PostAsyncTask.j(""));
        Matcher matcher = pattern.matcher(geoLocation);
        return matcher.matches();
    }


    public static boolean isCardNumberValid(String cardNumber) {
        // A card number with extra characters such as spaces or dashes fails unless the pattern
        // allows them, because the full string must match.
        Pattern p = Pattern.compile(Securities$TPDAPIHelper$PostAsyncTask.j(""));
        Matcher m = p.matcher(cardNumber);
        return m.matches();
    }

    public static boolean isDueDateValid(String dueDate) {
        // The due date is checked only for format here, not against today's date.
        Pattern p = Pattern.compile(Securities$TPDAPIHelper$PostAsyncTask.j(""));
        Matcher m = p.matcher(dueDate);
        return m.matches();
    }

    public static boolean isCCVValid(String str) {
        // Same full-string match rule as above, and a null argument throws.
        Pattern p = Pattern.compile(Securities$TPDAPIHelper$PostAsyncTask.j(""));
        Matcher m = p.matcher(str);
        return m.matches();
    }
}
