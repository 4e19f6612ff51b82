/*
 * Sits between a calling app and the payment screen: onCreate reads the caller's extras into
 * fields and decrypts five endpoint URLs with a key from a system secure setting, and onResume
 * picks a path from those extras. Without a returned payment id, QR payments go
 * CheckTransactionTask, then SendTransactionTask if the transaction is new, then
 * LookupMerchantTask. Other payment types go straight to LookupMerchantTask, which opens
 * ScanPaymentActivity. With a returned payment id, SubmitStatusTask reports the outcome, sometimes
 * followed by FetchResultTask, and then returnToCaller. Every exit starts the caller's
 * "<packageName>.rtn" activity with an MGGStatus code. The tasks share the activity's fields, and
 * the static fields are shared by every instance.
 */
package com.dalsaza.mgglib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen is driven entirely by the launching intent's extras and by the network replies; onCreate
 * must fill the fields before onResume uses them, because onResume dereferences paymentType or
 * ablStatus without null checks.
 */
public class LoadingActivity extends Activity {

    /**
     * Rebuilt as packageName + ".rtn" just before each return intent; for example packageName
     * "com.shop" gives "com.shop.rtn".
     */
    static String returnActivityName;
    /**
     * These values are static, so they outlive this instance and are overwritten by the next
     * LoadingActivity that runs onCreate.
     */
    static String merchantId;
    static String subMerchantId;
    static String merchantName;
    static String amount;
    static Boolean summary;
    static String packageName;
    /**
     * Not read from the intent; set only from the MGGtxnID field of a successful lookup reply and
     * then passed on to ScanPaymentActivity and the status report.
     */
    static String mggTxnId;
    /**
     * Counts connection failures that offered a retry; a Retry dialog appears while it is at most
     * 3 before the increment, so starting from 1 the fourth consecutive failure (count already 4)
     * gets the final "contact customer service" message instead.
     */
    static int retryCount = 1;
    /**
     * Static so the background tasks and delayed runnable can toggle it; it is shown or hidden
     * around each request.
     */
    static ProgressBar progressBar;

    /**
     * Holds encrypted text until onCreate replaces it with the decrypted URL; if decryption
     * throws, the field keeps the encrypted text.
     */
    String lookupUrl = "LoM5tbQcF9Dibga+vI5vihTHXHlEoml6aj6cEQariaVqvtOl/RHLtKQTDB1pvW6K9UaemMYC1XVCAsnhgrzcEg==";
    String statusUrl = "LoM5tbQcF9Dibga+vI5vihTHXHlEoml6aj6cEQariaX6iEUkQB4wvuz56CZlSpwN3Y+jS0pN/GGGIo2kk9uptQ==";
    String fetchResultUrl = "VlgnZnCyVS52w3q803yK/jJLVSMIgXg6KUXyMqOJTDy/QEv3Ein8UvLzhdwfxlyhZffyLPZSLtxcA+LxAG0J7Q==";
    String checkUrl = "VlgnZnCyVS52w3q803yK/jJLVSMIgXg6KUXyMqOJTDzYDkb6hPSSl3H0ToSVPq03taPvhAowOre8zJpv3YHcOQ==";
    String registerUrl = "VlgnZnCyVS52w3q803yK/jJLVSMIgXg6KUXyMqOJTDy2QCEteM4b3QabxQ6kfARBFJrzUw2Rxy9ijlar+NssEQ==";

    /**
     * Besides being reported as CANID, a non-null cardId changes the network error dialog to offer
     * Retry only.
     */
    String cardId;
    String paymentType;
    String finalAmount, originalAmount, ablTxnId, ablStatus, statusCode;
    String transactionResult;
    String transactionId;
    /**
     * Starts as the intent's token, is replaced by the lookup reply's token, and is sent as the
     * Bearer credential of the status report.
     */
    String token;

    boolean networkChecked = false;
    boolean retryScheduled = false;
    /**
     * Stays null until the status report is scheduled; onResume treats a non-null handler as
     * "already scheduled".
     */
    private Handler handler;
    private Runnable delayedRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before the decryptions below because the secure setting is read through this
        // activity's content resolver.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loadingmgg);

        // The endpoint URLs are stored encrypted and decrypted here.
        String secureSettingName = "3FC563F69D334B648B651476171394A6";
        // The key comes from the system secure setting with this name; each URL below is decrypted
        // in its own try so one failure leaves only that field undecrypted.
        AesDecryptor scaaeObj = new AesDecryptor(Settings.Secure.getString(getContentResolver(),
                secureSettingName));
        try {
            lookupUrl = scaaeObj.decrypt(lookupUrl);
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            statusUrl = scaaeObj.decrypt(statusUrl);
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            fetchResultUrl = scaaeObj.decrypt(fetchResultUrl);
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            checkUrl = scaaeObj.decrypt(checkUrl);
        } catch (Exception e) {

            e.printStackTrace();
        }
        try {
            registerUrl = scaaeObj.decrypt(registerUrl);
        } catch (Exception e) {

            e.printStackTrace();
        }
        // Assigned before any task starts, because the delayed runnable and every response handler
        // touch the static progressBar.
        progressBar = (ProgressBar) findViewById(R.id.progressBar2);
        Intent intent = getIntent();
        transactionId = intent.getStringExtra("transactionID");
        merchantId = intent.getStringExtra("merchantID");
        merchantName = intent.getStringExtra("merchantName");
        amount = intent.getStringExtra("amount");
        subMerchantId = intent.getStringExtra("sub_merchantID");
        // Defaults to "0" so the lookup and register query strings never carry the text "null" for
        // the sub-merchant.
        if (subMerchantId == null) {
            subMerchantId = "0";
        }
        // A missing "summary" extra means false, so returnToCaller then skips the confirmation
        // dialog.
        summary = intent.getBooleanExtra("summary", false);
        packageName = intent.getStringExtra("packageName");
        paymentType = intent.getStringExtra("paymentType");
        cardId = intent.getStringExtra("cardID");
        // These extras are expected only when the payment screen comes back here; returnABLTXn
        // being present is what selects the status-report path in onResume.
        finalAmount = intent.getStringExtra("finalamount");
        originalAmount = intent.getStringExtra("originalamount");
        ablStatus = intent.getStringExtra("ablStatus");
        ablTxnId = intent.getStringExtra("returnABLTXn");
        statusCode = intent.getStringExtra("statusCode");
        token = intent.getStringExtra("token");
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Reset on each resume, including the one triggered by the network dialog's Retry, so each
        // pass gets three fresh server retries.
        retryCount = 1;
        // When the connectivity helper reports this exact status text, no request is sent and only
        // the retry dialog is shown.
        if(ConnectivityUtil.getNetworkStatus(LoadingActivity.this) == "Not connected to Internet"){

           showNetworkErrorDialog();

        }else {


            // A returned payment id means the payment screen has finished and its outcome must be
            // reported; otherwise the payment has not started yet.
            if (ablTxnId != null) {
                // ablStatus is dereferenced here, so it must be present whenever returnABLTXn is;
                // "back" together with "fail" exits with 60005 without contacting the server.
                if (ablTxnId.equals("back") && ablStatus.equals("fail")) {

                    returnWithStatus("60005");

                } else {

                    // The toast is shown on every resume that reaches this branch, even if the
                    // report is already scheduled, and only for the exact text "Success".
                    if (ablStatus.equals("Success")) {
                        showToast("Amount deducted successfully.");
                    }
                    // The status report is posted after a fixed delay of 5000 ms rather than
                    // straight away.
                    // Only the first resume schedules it, so the status is reported once.
                    if (handler != null) {
                        return;
                    }
                    handler = new Handler();
                    delayedRunnable = new Runnable() {
                        @Override
                        public void run() {

                            // The bar is shown only when the report actually starts, after the
                            // 5000 ms delay.
                            progressBar.setVisibility(View.VISIBLE);
                            new SubmitStatusTask().execute();
                        }
                    };
                    handler.postDelayed(delayedRunnable, 5000);
                }
            } else {
                // paymentType must be non-null on this path; only "QR" checks and possibly
                // registers the transaction before the lookup.
                if (paymentType.equals("QR")) {
                    new CheckTransactionTask().execute();

                } else {

                    new LookupMerchantTask().execute();
                }
            }
        }
    }

    /**
     * Both variants are non-cancelable and their Retry re-enters onResume, which rechecks
     * connectivity and resets retryCount.
     */
    private void showNetworkErrorDialog() {
        progressBar.setVisibility(View.GONE);
        // With a card id, meaning a payment outcome is waiting to be reported, only Retry is
        // offered, so the dialog can be left only by retrying.
        if(cardId != null){
            AlertDialog.Builder builder = new AlertDialog.Builder(LoadingActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(ConnectivityUtil.getNetworkStatus(LoadingActivity.this))
                    .setMessage("Please check your setting for network connection.")
                    .setCancelable(false)
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onResume();
                        }
                    });
            AlertDialog alert = builder.show();
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(LoadingActivity.this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(ConnectivityUtil.getNetworkStatus(LoadingActivity.this))
                    .setMessage("Please check your setting for network connection.")
                    .setCancelable(false)
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onResume();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel before any payment exits with status 40701.
                            returnWithStatus("40701");
                        }
                    });
            AlertDialog alert = builder.show();
        }
    }

    @Override
    public void finish() {
        super.finish();

    }

/**
 * Reads transactionResult, so it must run only after SubmitStatusTask has stored the server's
 * "result"; with summary true the return waits for the dialog's ok button, otherwise it happens at
 * once.
 */
private void returnToCaller() {
    if (summary == true) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Transaction is "+transactionResult);
        builder.setCancelable(true);
        builder.setNegativeButton("ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // In both branches MGGStatus is the caller's statusCode only when
                // transactionResult is exactly "successful"; any other result, for example
                // "failed", is reported as "20000".
                returnActivityName = packageName + ".rtn";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setClassName(getApplicationContext(), returnActivityName);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.putExtra("MGGtxnID", mggTxnId);
                i.putExtra("finalamount", finalAmount);
                i.putExtra("originalamount", originalAmount);
                i.putExtra("transactionID", transactionId);
                if (transactionResult.equals("successful")) {
                    i.putExtra("MGGStatus", statusCode);
                } else {
                    i.putExtra("MGGStatus", "20000");
                }
                startActivity(i);
                finish();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    } else {

        // The later MGGStatus extra replaces the one put just below, so the caller receives the
        // value chosen by the "successful" test.
        returnActivityName = packageName + ".rtn";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setClassName(getApplicationContext(), returnActivityName);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("MGGStatus", transactionResult);
        i.putExtra("MGGtxnID", mggTxnId);
        i.putExtra("finalamount", finalAmount);
        i.putExtra("originalamount", originalAmount);
        i.putExtra("transactionID", transactionId);
        if (transactionResult.equals("successful")) {
            i.putExtra("MGGStatus", statusCode);
        } else {
            i.putExtra("MGGStatus", "20000");
        }
        startActivity(i);
        finish();
    }
}

    /**
     * Returns to the caller's "<packageName>.rtn" activity with the given MGGStatus and closes this
     * screen.
     */
    private void returnWithStatus(String status) {
        returnActivityName = packageName + ".rtn";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setClassName(getApplicationContext(), returnActivityName);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("MGGStatus", status);
        startActivity(i);
        finish();
    }

    /**
     * Lines are appended with no separator, so a multi-line body comes back as one line. For
     * example, "a\nb" becomes "ab". A read error is rethrown as an unchecked exception.
     */
    private StringBuilder readStream(InputStream inputStream) {
        StringBuilder builder = new StringBuilder();

        InputStreamReader streamReader = new InputStreamReader(inputStream);

        BufferedReader bufferedReader = new BufferedReader(streamReader);

        String responseString = null;
        try {
            while ((responseString = bufferedReader.readLine()) != null) {

                // readLine strips line endings, which is why the joined lines have no separator.
                builder.append(responseString);

            }
        } catch (IOException e) {

            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return builder;
    }

    private void showToast(String toastMsg) {

        // The leading and trailing newlines pad the message vertically; the toast is then centred
        // on screen.
        Toast toast = Toast.makeText(getApplicationContext(), "\n" + toastMsg
                + "\n", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Empty body so Back does nothing; this screen leaves only through one of the return paths or
     * ScanPaymentActivity.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Builds an HTTP/1.1, UTF-8 client with a thread-safe connection manager, registering port 80
     * for http and the default SSL socket factory on 443 for https; any exception while building
     * it falls back to a default client. Only the lookup and status tasks use it.
     */
    public HttpClient createHttpClient()
    {
        DefaultHttpClient ret;
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            ret = new DefaultHttpClient(ccm, params);

        } catch (Exception e) {
            ret = new DefaultHttpClient();
        }

        return ret;
    }

    /**
     * Runs the merchant lookup off the main thread; the reply, or an error message, is handled on
     * the main thread in onPostExecute.
     */
    private class LookupMerchantTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return fetchMerchant(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleMerchantResponse(result);
        }

        /**
         * Merchant id, sub-merchant id and amount are appended to the query string as they are;
         * the body is returned as text, or on any exception that exception's message, so callers
         * tell failures apart only by text.
         */
        protected String fetchMerchant(Void... params) {
            String postUrl = lookupUrl +
                    "?MGGMerchantID=" + merchantId +
                    "&MGGMerchantSubID=" + subMerchantId +
                    "&txAmount=" + amount;

            HttpClient httpClient = createHttpClient();


            HttpPost httpPost = new HttpPost(postUrl);

            HttpParams httpParams = httpClient.getParams();
            // Both connect and read time out after 5000 ms; a timeout's message contains "timed
            // out", which the handler below looks for.
            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);

            try {

                HttpResponse response = httpClient.execute(httpPost);
                StringBuilder builder = readStream(response.getEntity().getContent());
                return builder.toString();
            } catch (Exception e) {
                // An exception without a message returns null, and handleMerchantResponse then
                // does nothing.
                return (e.getLocalizedMessage());
            }
        }

        protected void handleMerchantResponse(String result) {
            if (result != null) {

                try {
                    // The case-insensitive match on "timed out" or "refused" separates connection
                    // failures from replies; any other error text fails JSON parsing and ends in
                    // the 44200 exit below.
                    if (result.toLowerCase().contains("timed out") || result.toLowerCase().contains("refused")) {
                        // Trace: first failure with count 1 shows Retry and sets 2, then 3, then
                        // 4; the next failure finds 4 and shows the final message.
                        if (retryCount <= 3) {
                            retryCount++;
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoadingActivity.this);
                            builder.setMessage("Unable to connect to server, please try again.");
                            builder.setCancelable(true);
                            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int id) {
                                    dialog.cancel();

                                    // The retry reuses the same query values and does not reset
                                    // retryCount.
                                    new LookupMerchantTask().execute();

                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // Cancel returns 44200 like the other connection failures, but
                                    // this intent is built here without the clear-top flag that
                                    // returnWithStatus sets.
                                    returnActivityName = packageName + ".rtn";
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setClassName(getApplicationContext(), returnActivityName);
                                    i.putExtra("MGGStatus", "44200");
                                    startActivity(i);
                                    finish();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoadingActivity.this);
                            builder.setMessage("Unable to connect to sever, Please contact to customer service.");
                            builder.setCancelable(true);
                            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int id) {

                                    returnWithStatus("44200");
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        }
                    } else {
                        // The reply must contain a boolean notFound; a missing key or non-JSON
                        // text throws JSONException and exits with 44200.
                        JSONObject jObj = new JSONObject(result);
                        Boolean notFound = jObj.getBoolean("notFound");
                        if (notFound == true) {
                            progressBar.setVisibility(View.GONE);
                            AlertDialog.Builder builder = new AlertDialog.Builder(LoadingActivity.this);
                            builder.setMessage("Data Received is invalid!");
                            builder.setCancelable(true);
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // A merchant the server does not find exits with 44100 after
                                    // the user confirms.
                                    returnWithStatus("44100");
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();

                        } else {
                            // data, token and MGGtxnID are all required; token and mggTxnId are
                            // stored in fields so a later status report in this activity can use
                            // them.
                            String jsonWebToken = jObj.getString("data");
                            token = jObj.getString("token");
                            mggTxnId = jObj.getString("MGGtxnID");
                            Intent i = new Intent(LoadingActivity.this, ScanPaymentActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("jwt", jsonWebToken);
                            i.putExtra("amount", amount);
                            // The tap counter is passed as the fixed text "5".
                            i.putExtra("tapcounter", "5");
                            i.putExtra("packageName", packageName);
                            i.putExtra("summary", summary);
                            i.putExtra("merchantID", merchantId);
                            i.putExtra("merchantName", merchantName);
                            i.putExtra("MggTxnID", mggTxnId);
                            i.putExtra("token", token);
                            i.putExtra("transactionID", transactionId);
                            i.putExtra("paymentType", paymentType);

                            startActivity(i);
                            finish();

                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    returnWithStatus("44200");
                }
            }
        }
    }

    /**
     * QR-only pre-check that asks the server what it knows about the caller's transaction id and
     * chooses between registering it, looking up the merchant, or exiting with a status.
     */
    private class CheckTransactionTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return fetchResponse(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleResponse(result);
        }

        protected String fetchResponse(Void... params) {
            String postUrl = checkUrl +
                    "?transID=" + transactionId;


            // Uses a default client directly rather than createHttpClient, with the same 5000 ms
            // timeouts set below.
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(postUrl);

            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);

            try {

                HttpResponse response = httpClient.execute(httpPost);
                StringBuilder builder = readStream(response.getEntity().getContent());
                return builder.toString();
            } catch (Exception e) {
                return (e.getLocalizedMessage());
            }
        }

        protected void handleResponse(String result) {

            // "NewTransaction" means the transaction is unknown to the server: register it first,
            // then look it up. A null exception message is read as the text "null".
            if ("NewTransaction".equals(result)) {
                new SendTransactionTask().execute();
            } else {
                // Any other reply is read as two comma-separated yes/no flags, such as "no,no". A
                // reply with no comma is read with an empty second flag.
                String[] resultList = String.valueOf(result).split(",");
                if (resultList.length < 2) {
                    resultList = new String[] {resultList[0], ""};
                }
                result = resultList[0];

                // Mapping: "no,no" continues to the merchant lookup; "yes,no" exits with 60002;
                // "no,yes" exits with 60003; anything else, for example "yes,yes" or an error
                // message, also exits with 60002.
                if (resultList[0].equals("no") && resultList[1].equals("no")) {
                    new LookupMerchantTask().execute();
                } else if (resultList[0].equals("yes") && resultList[1].equals("no")) {
                    returnActivityName = packageName + ".rtn";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setClassName(getApplicationContext(), returnActivityName);
                    i.putExtra("MGGStatus", "60002");
                    startActivity(i);
                    finish();
                } else if (resultList[0].equals("no") && resultList[1].equals("yes")) {

                    returnActivityName = packageName + ".rtn";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setClassName(getApplicationContext(), returnActivityName);
                    i.putExtra("MGGStatus", "60003");
                    startActivity(i);
                    finish();
                } else {
                    returnActivityName = packageName + ".rtn";
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setClassName(getApplicationContext(), returnActivityName);
                    i.putExtra("MGGStatus", "60002");
                    startActivity(i);
                    finish();
                }

            }
        }
    }

    /**
     * Registers a new transaction with the server and then always continues to the merchant
     * lookup.
     */
    private class SendTransactionTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return postTransaction(params);
        }

        @Override
        protected void onPostExecute(String result) {
            proceedToLookup(result);
        }

        protected String postTransaction(Void... params) {
            // summary is appended as "true" or "false"; a null sub-merchant id cannot occur here
            // because onCreate replaced it with "0".
            String postUrl = registerUrl +
                    "?transID=" + transactionId +
                    "&sub_merchantID=" + subMerchantId +
                    "&amount=" + amount +
                    "&summary=" + summary;

            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(postUrl);

            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);

            try {

                HttpResponse response = httpClient.execute(httpPost);
                StringBuilder builder = readStream(response.getEntity().getContent());
                return builder.toString();
            } catch (Exception e) {
                return (e.getLocalizedMessage());
            }
        }

        /**
         * The registration reply, including an error message, is ignored; the lookup runs in every
         * case.
         */
        protected void proceedToLookup(String result) {
            new LookupMerchantTask().execute();
        }
    }

    /**
     * Reports the payment outcome returned by the payment screen, authorised with the Bearer
     * token, and decides whether to fetch a final result or return to the caller.
     */
    private class SubmitStatusTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return postStatus(params);
        }

        @Override
        protected void onPostExecute(String result) {

           handleStatusResponse(result);
        }

        protected String postStatus(Void... params) {
            // Writes the merchant transaction id to standard output before building the request.
            System.out.println("MerchanttxID"+ transactionId);
            // All values are appended as they are; absent extras appear as the text "null" in the
            // query.
            String postUrl = statusUrl +
                    "?FinalAmountDeducted=" + finalAmount +
                    "&ABLtxnstatus=" + ablStatus +
                    "&ABLtxnID=" + ablTxnId +
                    "&CANID=" + cardId +
                    "&OriginalAmount=" + originalAmount +
                    "&MGGtxnID=" + mggTxnId +
                    "&MerchanttxID=" + transactionId;

            HttpClient httpClient = createHttpClient();

            HttpPost httpPost = new HttpPost(postUrl);
            // A null token produces the header value "Bearer null".
            httpPost.setHeader("Authorization", "Bearer " + token);

            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);


            try {

                HttpResponse response = httpClient.execute(httpPost);
                StringBuilder builder = readStream(response.getEntity().getContent());
                return builder.toString();
            } catch (Exception e) {
                return (e.getLocalizedMessage());
            }
        }


        protected void handleStatusResponse(String result) {
            if (result != null) {

                // The bar is hidden before any branch so that every dialog and exit below appears
                // without the spinner.
                progressBar.setVisibility(View.GONE);
              try {
                  if (result.toLowerCase().contains("timed out") || result.toLowerCase().contains("refused")) {
                      progressBar.setVisibility(View.GONE);

                      // Same retry scheme as the lookup: three Retry dialogs starting from count
                      // 1, then the final message; Retry shows the bar again and resubmits the
                      // same report.
                      if (retryCount <= 3) {
                          retryCount++;
                          AlertDialog.Builder builder = new AlertDialog.Builder(LoadingActivity.this);
                          builder.setMessage("Unable to connect to server, please try again.");
                          builder.setCancelable(true);
                          builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(final DialogInterface dialog, int id) {
                                  dialog.cancel();
                                  progressBar.setVisibility(View.VISIBLE);
                                  new SubmitStatusTask().execute();

                              }
                          });
                          builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(final DialogInterface dialog, int id) {
                                  dialog.cancel();
                                  progressBar.setVisibility(View.GONE);
                                  returnActivityName = packageName + ".rtn";
                                  Intent i = new Intent(Intent.ACTION_VIEW);
                                  i.setClassName(getApplicationContext(), returnActivityName);
                                  i.putExtra("MGGStatus", "44200");
                                  startActivity(i);
                                  finish();
                              }
                          });
                          AlertDialog alert = builder.create();
                          alert.show();

                      } else {
                          AlertDialog.Builder builder = new AlertDialog.Builder(LoadingActivity.this);
                          builder.setMessage("Unable to connect to sever, Please contact to customer service.");
                          builder.setCancelable(true);
                          builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                              @Override
                              public void onClick(final DialogInterface dialog, int id) {
                                  dialog.cancel();


                                  progressBar.setVisibility(View.GONE);
                                  returnWithStatus("44200");
                              }
                          });
                          AlertDialog alert = builder.create();
                          alert.show();
                      }

                  } else {

                      JSONObject jObj = new JSONObject(result);
                      // The reply must contain a string "result", stored for returnToCaller; a
                      // missing key or non-JSON text exits with 44200.
                      transactionResult = jObj.getString("result");

                      // statusCode must be non-null here; only status "20000" on a QR payment
                      // fetches the final result first, and every other case returns to the caller
                      // at once.
                      if (statusCode.equals("20000")) {
                          if (paymentType.equals("QR")) {
                              new FetchResultTask().execute();
                          } else {

                              returnToCaller();
                          }
                      } else {
                          returnToCaller();
                      }
                  }
              } catch (final JSONException e) {
                  e.printStackTrace();
                  returnWithStatus("44200");
              }
            }
        }
    }

    /**
     * Calls the result endpoint for the transaction as a last step of a QR payment whose status
     * code was "20000", then returns to the caller.
     */
    private class FetchResultTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            return fetchResult(params);
        }

        @Override
        protected void onPostExecute(String result) {
            finishWithResult(result);
        }

        protected String fetchResult(Void... params) {
            String postUrl = fetchResultUrl +
                    "?transactionid=" + transactionId;


            // Uses a default client directly, with 5000 ms connect and read timeouts.
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(postUrl);

            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
            HttpConnectionParams.setSoTimeout(httpParams, 5000);

            try {

                HttpResponse response = httpClient.execute(httpPost);
                StringBuilder builder = readStream(response.getEntity().getContent());
                return builder.toString();
            } catch (Exception e) {
                return (e.getLocalizedMessage());
            }
        }

        /**
         * The reply, including any error message, is not read; the caller always gets the outcome
         * already stored by SubmitStatusTask.
         */
        protected void finishWithResult(String result) {

            returnToCaller();

        }
    }

}
