/*
 * Sends a JSON body to a configured URL through HttpURLConnection and turns the reply into a
 * JSONObject, and separately probes connectivity by timing a request to one of two fixed URLs. A
 * caller builds an instance with the target URL and app key, adds body fields through chained
 * addInputEntity calls, then calls doPost, which serialises the accumulated object on each call.
 * Connect and read timeouts for doPost come from instance fields, while the probe uses its own
 * fixed values. Neither method throws on network failure: doPost returns a placeholder object and
 * TestNetwork returns -1.
 */
package tech.velreto.tpdirect.model;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class TPNetworkHelper {
    private static final String URL_GOOGLE_FOR_TEST = Securities$TPDAPIHelper$PostAsyncTask.j("");
    private static final String URL_BAIDU_FOR_TEST = Securities$TPDAPIHelper$PostAsyncTask.j("");
    private String targetURL;
    private String appKey;
    /**
     * Timeouts in milliseconds: 4 s to establish the connection and 30 s of silence allowed while
     * reading the reply.
     */
    private int timeoutConnection = 4000;
    private int timeoutSO = 30000;
    private JSONObject inputJSONObj;
    private boolean retryIfNetworkFailed = false;

    /**
     * Leaves the body object and target unset, so addInputEntity would fail on the null body; the
     * two-argument form is the one that prepares a request.
     */
    public TPNetworkHelper() {
    }

    public TPNetworkHelper(String url, String appKey) {
        this.inputJSONObj = new JSONObject();
        this.targetURL = url;
        this.appKey = appKey;
    }

    protected JSONObject doPost() {
        HttpURLConnection urlConnection = null;
        StringBuilder response = new StringBuilder("");
        JSONObject result = new JSONObject();
        // Fallback result returned when the request fails or the reply is not JSON
        try {
            // Integer.MAX_VALUE under this key marks a reply that was never parsed; it survives
            // only when an IOException occurs or the reply is not valid JSON, because a successful
            // parse replaces the whole object.
            result.put(Securities$TPDAPIHelper$PostAsyncTask.j(""), Integer.MAX_VALUE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        URL url;
        try {
            url = new URL(this.targetURL);

            urlConnection = (HttpURLConnection) url.openConnection();
            /*
             * 設定參數
             */
            urlConnection.setConnectTimeout(this.timeoutConnection);
            urlConnection.setReadTimeout(this.timeoutSO);
            urlConnection.setRequestProperty(Securities$TPDAPIHelper$PostAsyncTask.j(""), Securities$TPDAPIHelper$PostAsyncTask.j(""));
            // The app key travels as a request header, not in the body.
            urlConnection.setRequestProperty(Securities$TPDAPIHelper$PostAsyncTask.j(""), this.appKey);
            Locale locale = Locale.getDefault();
            String language = locale.getLanguage();
            // The header value is the language code of the default locale, such as "en", read
            // fresh on every call.
            urlConnection.setRequestProperty(Securities$TPDAPIHelper$PostAsyncTask.j(""), language);
            urlConnection.setRequestMethod(Securities$TPDAPIHelper$PostAsyncTask.j(""));
            urlConnection.setDoInput(true);
            // Output must be enabled before getOutputStream is called, otherwise the connection
            // will not accept a body.
            urlConnection.setDoOutput(true);

            /*
             * 塞資料
             */
            OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream());
            // The body is written in the platform default charset, and closing the writer finishes
            // the upload before the response is requested.
            writer.write(this.inputJSONObj.toString());
            writer.flush();
            writer.close();

            /*
             * 抓資料
             */
            int status = urlConnection.getResponseCode();
            urlConnection.getResponseMessage();
            /*
             *解析資料
             */
            BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), Securities$TPDAPIHelper$PostAsyncTask.j("")));
            String line;
            // readLine drops line breaks, so a multi-line JSON reply is joined into one string,
            // which still parses.
            while ((line = in.readLine()) != null) {
                response.append(line);
            }
            in.close();

            /*
             * 塞進JSONObj
             */
            try {
                // The status code is added to the parsed reply only after parsing succeeds.
                result = new JSONObject(response.toString());
                result.put(Securities$TPDAPIHelper$PostAsyncTask.j(""), status);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the milliseconds from opening the first URL's connection until its response code
     * arrives, when that code is 200; any other code triggers the same timing against a second
     * URL. For example, a start at 1000 and a 200 reply at 1150 gives 150. It returns -1 if the
     * second URL also answers with a non-200 code, or on any IOException, and an exception on the
     * first URL returns -1 without trying the second.
     */
    public long TestNetwork() {
        long start = 0;

        try {
            URL url = new URL(Securities$TPDAPIHelper$PostAsyncTask.j(""));
            start = System.currentTimeMillis();
            HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
            urlc.setRequestProperty(Securities$TPDAPIHelper$PostAsyncTask.j(""), Securities$TPDAPIHelper$PostAsyncTask.j(""));
            urlc.setConnectTimeout(5000);
            urlc.setReadTimeout(10000);
            urlc.connect();
            if (urlc.getResponseCode() == 200) {
                return System.currentTimeMillis() - start;
            } else {
                url = new URL(Securities$TPDAPIHelper$PostAsyncTask.j(""));
                start = System.currentTimeMillis();
                urlc = (HttpURLConnection) url.openConnection();
                urlc.setRequestProperty(Securities$TPDAPIHelper$PostAsyncTask.j(""), Securities$TPDAPIHelper$PostAsyncTask.j(""));
                urlc.setConnectTimeout(5000);
                urlc.setReadTimeout(10000);
                urlc.connect();
                if (urlc.getResponseCode() == 200) {
                    return System.currentTimeMillis() - start;
                } else {
                    return -1;
                }
            }
        } catch (IOException e) {
            return -1;
        }
    }


    public void setRetryEnabled(boolean retryIfNetworkFailed) {
        this.retryIfNetworkFailed = retryIfNetworkFailed;
    }


    /**
     * Returns this so calls can be chained; putting a key that already exists replaces its earlier
     * value in the body.
     */
    public TPNetworkHelper addInputEntity(String key, Object obj) {
        try {
            this.inputJSONObj.put(key, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

}
