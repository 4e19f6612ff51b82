/*
 * Runs an NFC card payment screen. onCreate reads the transaction details from its intent, starts
 * a background session request to the payment server and a five-minute countdown, and onResume
 * routes card taps to this activity. Each tap arrives in onNewIntent, which starts run() on a new
 * thread. run waits for the session thread, reads the card balance and performs the debit through
 * PaymentCardClient, then either finishes with success or posts the status to handler, which turns
 * failures into on-screen messages and status codes on the UI thread. Every exit goes through
 * finish(), which forwards the shared result fields to LoadingActivity.
 */
package com.dalsaza.mgglib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talnevio.nfc.DebitStatus;
import com.talnevio.nfc.PaymentCardClient;
import com.talnevio.nfc.ResponseParser;

import java.io.IOException;
import java.text.DecimalFormat;

public class ScanPaymentActivity extends Activity implements Runnable {
    private NfcAdapter nfcAdapter;

    private String transactionRef;

    // Our IsoDep instance used for communication with NFC card
    IsoDep isoDep = null;

    /**
     * While true, onNewIntent ignores taps. It is set when a tap starts, kept true after COMPLETED
     * so no second debit can start, and cleared after FAILED or a read error.
     */
    private boolean busy = false;
    /**
     * Passed to startTransaction on each tap. handler sets it true after a FAILED result and false
     * after COMPLETED.
     */
    private boolean resultShown = false;

    // A handler we use to update the UI on the main UI thread
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // msg.what is a DebitStatus ordinal, sent either by run() through sendEmptyMessage or
            // by PaymentCardClient, which is given this handler.
            if (msg.what == DebitStatus.COMPLETED.ordinal()) {
                progressDialog.dismiss();
                if (transactionResult != null) {
                    resultText.setText(transactionResult.getMessage());
                }
                instructionsText.setText("You can remove card from the phone");
                busy = true;
                resultShown = false;
            } else if (msg.what == DebitStatus.PROGRESS.ordinal()) {
                // Each step adds 10 toward the maximum of 60 set in onNewIntent, so six such
                // messages fill the bar.
                progressDialog.incrementProgressBy(10);
            }
            else if (msg.what == DebitStatus.FAILED.ordinal()) {

                // attemptsLeft is static and shared by all instances; onCreate reloads it from the
                // tapcounter extra.
                attemptsLeft-=1;
                attemptsText.setText("Number of attempts left: " + attemptsLeft);
                progressDialog.dismiss();
                if (transactionResult != null) {
                    instructionsText.setText(transactionResult.getMessage());
                }

                // The message is matched by case-insensitive substring, in this order, and the
                // first match sets both texts and statusCode. A message that matches none keeps
                // the text set above and the earlier statusCode.
                if (transactionResult.getMessage().toLowerCase().contains(("Insufficient balance").toLowerCase())) {
                    instructionsText.setText("Card does not have sufficient funds for this transaction.");
                    resultText.setText("Please use another card.");
                    statusCode = "40202";
                }
                else if (transactionResult.getMessage().toLowerCase().contains(("Unsupported card").toLowerCase())) {
                    instructionsText.setText("Unsupported card");
                    resultText.setText("Please retry using an ez-link card");
                    statusCode = "40301";
                }
                else if (transactionResult.getMessage().toLowerCase().contains(("No network detected").toLowerCase())) {
                    instructionsText.setText("No network detected");
                    resultText.setText("Check your network settings and try again when network is available.");
                    statusCode = "40701";
                }
                else if (transactionResult.getMessage().toLowerCase().contains(("Payment Limit Exceeded").toLowerCase())) {
                    instructionsText.setText("Card does not have sufficient funds for this transaction. ");
                    resultText.setText("Please use another card.");
                    statusCode = "40201";
                }
                else if (transactionResult.getMessage().toLowerCase().contains(("Card balance exceeded limit").toLowerCase())) {
                    instructionsText.setText("Maximum amount for card balance reached.");
                    resultText.setText("Card can only store up to a maximum of $500.");
                    statusCode = "40203";
                }
                else if (transactionResult.getMessage().toLowerCase().contains(("Card is Future Dated").toLowerCase())) {
                    instructionsText.setText("Invalid card");
                    resultText.setText("Please use another card.");
                    statusCode = "40103";
                }
                else if (transactionResult.getMessage().toLowerCase().contains(("Card is Expired").toLowerCase())) {
                    instructionsText.setText("Card has expired.");
                    resultText.setText("Please use another card.");
                    statusCode = "40102";
                }
                else if (transactionResult.getMessage().toLowerCase().contains(("Ref No Expired").toLowerCase())) {
                    instructionsText.setText("The session has expired.");
                    resultText.setText("Return to the previous screen and try again.");
                    statusCode = "40702";
                }
                else if (transactionResult.getMessage().toLowerCase().contains(("Debit Amount can't be Zero or Negative").toLowerCase())) {
                    instructionsText.setText("Unable to process transaction.");
                    resultText.setText("Please check that the payment amount is correct.");
                    statusCode = "40204";
                }
                else if (transactionResult.getMessage().toLowerCase().contains(("Card is Disabled").toLowerCase())) {
                    instructionsText.setText("Card is disabled.");
                    resultText.setText("Please use another card.");
                    statusCode = "40101";
                }
                else if (transactionResult.getMessage().toLowerCase().contains(("Card has been Refunded").toLowerCase())) {
                    instructionsText.setText("Invalid card");
                    resultText.setText("Please use another card.");
                    statusCode = "40401";
                }
                else if (transactionResult.getMessage().toLowerCase().contains(("Card has been Surrendered").toLowerCase())) {
                    instructionsText.setText("Invalid card");
                    resultText.setText("Please use another card.");
                    statusCode = "40402";
                }
                else if (transactionResult.getMessage().toLowerCase().contains(("Card is Not Issued").toLowerCase())) {
                    instructionsText.setText("Invalid card");
                    resultText.setText("Please use another card.");
                    statusCode = "40403";
                }
                else if (transactionResult.getMessage().toLowerCase().contains(("Host will not check bad debt status alone").toLowerCase())) {
                    instructionsText.setText("Card error.");
                    resultText.setText("Please use another card.");
                    statusCode = "40501";
                }
                else if (transactionResult.getMessage().toLowerCase().contains(("ERROR").toLowerCase())
                        && !transactionResult.getMessage().toLowerCase().contains(("Error Reading Card").toLowerCase())) {
                    // Any message containing error reaches here except Error Reading Card, which
                    // is excluded so it falls through to its own branch with 40104.
                    instructionsText.setText("Invalid card.");
                    resultText.setText("Please use another card.");
                    statusCode = "40601";
                }
                else if (transactionResult.getMessage().toLowerCase().contains(("Card Removed before Completion").toLowerCase())) {
                    instructionsText.setText("Card removed before completion.");
                    resultText.setText("Please try again.");
                    statusCode = "40703";
                }
                else if (transactionResult.getMessage().toLowerCase().contains(("Error Reading Card").toLowerCase())) {
                    instructionsText.setText("Unable to read card.");
                    resultText.setText("Please re-tap your card or use another card.");
                    statusCode = "40104";
                }
                else if (transactionResult.getMessage().toLowerCase().contains(("Unable to read card").toLowerCase())) {
                    instructionsText.setText("Unable to read card.");
                    resultText.setText("Please re-tap your card or use another card.");
                    statusCode = "40105";
                }

                // After a failure the screen accepts another tap.
                busy = false;
                resultShown = true;
            }

            else if (msg.what == DebitStatus.ABORTED.ordinal()) {
                // ABORTED always ends the screen. An expired reference finishes at once with 40702
                // and returnStatus expire, and any other message shows a dialog whose Ok button
                // finishes with returnStatus max.
                progressDialog.dismiss();

                if (transactionResult.getMessage().toLowerCase().contains(("Ref No Expired").toLowerCase())) {
                    statusCode = "40702";
                    returnStatus = "expire";
                    ablStatus = "fail";
                    cardId = "0";
                    // On failure exits, finalAmount carries the requested amount unchanged.
                    finalAmount = amount;
                    finish();
                }

                else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ScanPaymentActivity.this);

                    builder.setTitle("Transaction is unsuccessful!");
                    builder.setMessage("Maximum retries exceeded, you cannot retry again.");

                    builder.setCancelable(true);

                    builder.setNegativeButton(
                            "Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    // An unsupported-card code set by an earlier FAILED message is
                                    // kept, with originalAmount forced to 0. Every other case
                                    // becomes 60001.
                                    if (statusCode == "40301") {
                                        originalAmount = "0";
                                        statusCode = "40301";
                                    } else {
                                        statusCode = "60001";
                                    }
                                    returnStatus = "max";
                                    ablStatus = "fail";
                                    cardId = "0";
                                    finalAmount = amount;
                                    finish();
                                }
                            });

                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

            }
            else if (msg.what == DebitStatus.PROCESSING.ordinal()) {
                    // PROCESSING advances the bar exactly as PROGRESS does.
                    progressDialog.incrementProgressBy(10);
                }
            }
    };

    private String tag = getClass().getSimpleName();

    protected static final Activity hostActivity = null;
    private ProgressDialog progressDialog;

    private IntentFilter[] intentFilters;
    private PendingIntent pendingIntent;

    // UI controls
    private TextView resultText;
    private TextView instructionsText;
    private TextView attemptsText;
    private TextView timerText;
    private TextView merchantText;
    String merchantName;
    String transactionId;

    /**
     * DebitTask posts the jwt to this endpoint; the PaymentCardClient itself is built with the URL
     * from the string resource.
     */
    private String serviceUrl = "https://payment.vendor.example:9443/pgweb/1/initpay/ezlinknfc";

    String amount;
    String finalAmount;
    String originalAmount;
    String amountWhole;
    String amountFraction;
    /**
     * Written by the tap thread in run() before it messages handler, then read by handler on the
     * UI thread.
     */
    private com.talnevio.nfc.DebitResponse transactionResult;
    String lastMessage;
    /**
     * The session thread first sets this to the session id parsed from the server reply. Exits
     * through back, max or expire overwrite it with that word, and finish sends it as
     * returnABLTXn.
     */
    String returnStatus;
    String ablStatus;
    String statusCode;
    String packageName;

    String cardId;
    boolean summary;
    private String jwt;
    String token;
    String merchantId;
    String paymentType;

    /**
     * Each inner array is one alternative for ACTION_TECH_DISCOVERED: a tag exposing NfcA, or one
     * exposing NfcB, matches.
     */
    String[][] techLists;

    private Thread sessionThread;
    private CountDownTimer countDownTimer;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // onBackPressed does nothing, so any menu item, including the action-bar up button, leaves
        // the screen as it is and is reported as handled.
        onBackPressed();

        return true;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String orientation = OrientationConfig.getOrientation();
        // A null orientation or PORT keeps portrait; any other value switches to landscape.
        if (orientation != null && orientation != "PORT"){
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_payment);

        Context c = getApplicationContext();
        // This client is handed to DebitTask for the session request. executeTransaction builds a
        // new one on every tap.
        reader = new PaymentCardClient(c.getResources().getString(R.string.url), c.getResources().openRawResource(R.raw.ca), 5);


        // get parameters from caller
        Intent i = getIntent();

        amount = i.getStringExtra("amount");
        // tapcounter must be a numeric string. A missing or non-numeric extra makes parseInt
        // throw, and onCreate fails.
        attemptsLeft = Integer.parseInt(i.getStringExtra("tapcounter"));
        transactionId = i.getStringExtra("transactionID");
        merchantName = i.getStringExtra("merchantName");
        merchantText = (TextView) findViewById(R.id.merchantName);
        merchantText.setText(merchantName);
        merchantId = i.getStringExtra("merchantID");
        token = i.getStringExtra("token");
        transactionRef = transactionId;
        packageName = i.getStringExtra("packageName");
        paymentType = i.getStringExtra("paymentType");
        summary = i.getBooleanExtra("summary", false);

        // initialize UI
        TextView tvAmount = (TextView) findViewById(R.id.textDonationAmount);
        // amount must parse as a float, and it is shown with two decimals, so "12.5" displays as
        // 12.50.
        Float amountValue = Float.valueOf(amount);
        tvAmount.setText(String.format("%.2f", amountValue));

        // The cast truncates toward zero; for example 12.5 becomes 1250.
        amountCents = (int) (amountValue * 100);

        TextView tvRef = (TextView) findViewById(R.id.TextDonationRef);
        tvRef.setText(transactionRef);

        jwt = i.getStringExtra("jwt");

        final DebitTask task = new DebitTask(jwt, serviceUrl,reader);
        // The session request runs on its own thread so the server call does not block the UI
        // thread. run() joins this thread before any card work, so responseData is set first.
        sessionThread = new Thread(new Runnable() {
            @Override
            public void run() {
                task.run();
                responseData = task.getResult();

                ResponseParser resp = new ResponseParser(responseData);
                // The parsed session id goes into returnStatus before any tap can finish the
                // screen.
                returnStatus = resp.getSessionId();
            }
        });
        sessionThread.start();

        // initialize UI
        resultText = (TextView) findViewById(R.id.tvResult);

        instructionsText = (TextView) findViewById(R.id.tvInstructions);
        timerText = (TextView) findViewById(R.id.timercount);

        // 300000 ms with 1000 ms ticks is five minutes, shown as mm:ss. For example, 125000 ms
        // left gives 2 minutes and 5000 ms, shown as 02:05.
        countDownTimer = new CountDownTimer(300000, 1000) {
            public void onTick(long millisUntilFinished) {


                int minutes = (int) (millisUntilFinished / 60000);
                int seconds = (int) ((millisUntilFinished % 60000)/1000);
                timerText.setText("Transaction expires in : "
                        + String.format("%02d", minutes)
                        + ":" + String.format("%02d", seconds));
            }

            public void onFinish() {
                // Only the label changes when time runs out; onNewIntent still accepts taps
                // afterwards.
                timerText.setText("Transactions has expired. Tap “Back” and \n try again.");
            }
        }.start();

        attemptsText = (TextView) findViewById(R.id.countRetry);
        attemptsText.setText("Number of attempts left: " + attemptsLeft);

        nfcAdapter = NfcAdapter.getDefaultAdapter(this);

        // setup intent filters to intercept nfc tap once acitvty is displayed
        pendingIntent = PendingIntent.getActivity(
                this,
                0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                0
        );


        // The NDEF filter accepts any MIME type. addDataType declares a checked exception, which
        // is rethrown unchecked here.
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_NDEF_DISCOVERED);
        try {
            ndef.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException("fail", e);
        }

        IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        filter.addDataScheme("com.abl.cepas2");

        intentFilters = new IntentFilter[]{
                ndef, filter, new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
        };

        techLists = new String[][]{ new String[]{ NfcA.class.getName() }, new String[]{ NfcB.class.getName() } };


        Button btnBack = (Button) findViewById(R.id.back_button);
        btnBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                // Leaving by the back button sends 60005 with returnStatus back, and the requested
                // amount as finalAmount.
                statusCode = "60005";
                returnStatus = "back";
                ablStatus = "fail";
                cardId = "0";
                finalAmount = amount;

                finish();
            }
        });


    }

    PaymentCardClient reader;

    @Override
    public void run() {

        try {
            // Waits for the session request so startTransaction gets its responseData. If the wait
            // is interrupted, the trace is printed and the transaction still proceeds.
            sessionThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        transactionResult = executeTransaction();

        // A null result means the card read threw; reportReadFailure has already posted the UI
        // reset, so nothing more happens here.
        if (transactionResult != null) {

            cardId = transactionResult.getReference();

            lastMessage = transactionResult.getMessage();

            int msg_id = transactionResult.getStatus().ordinal();
            // status ordinal 2 is a successful debit
            if (msg_id == 2) {

                // The success text is split on whitespace. The last word must contain a $ and the
                // text after it becomes finalAmount, and the second word up to any comma becomes
                // ablStatus. For example, "Debit Success, balance $12.30" gives finalAmount 12.30
                // and ablStatus Success.
                String msg = transactionResult.getMessage();
                System.out.println("NewBalance" + msg);

                String[] parts = msg.split("\\s+");
                finalAmount = parts[parts.length - 1];
                finalAmount = finalAmount.split("\\$")[1];
                ablStatus = parts[1];
                ablStatus = ablStatus.split(",")[0];
                cardId = transactionResult.getReference();
                statusCode = "20000";

                // finish() hands the result over to LoadingActivity
                finish();
            } else {
                // Non-success statuses go to handler so views change on the UI thread;
                // transactionResult is already set for handler to read.
                handler.sendEmptyMessage(transactionResult.getStatus().ordinal());
            }


        }
    }

    /**
     * Written by the session thread and read by the tap thread only after join, which makes the
     * write visible there.
     */
    String responseData = null;

    @Override
    public void onResume() {
        super.onResume();
        // Foreground dispatch sends matching taps to this instance through onNewIntent, since the
        // PendingIntent uses SINGLE_TOP. onPause turns dispatch off again, which pairs with this
        // call.
        nfcAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());
        if (nfcAdapter.isEnabled()) {
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists);
        } else {
            showNfcDisabledDialog();
        }

    }

    static int attemptsLeft;

    DecimalFormat amountFormat = new DecimalFormat("0.00");

    private int amountCents;


    @Override
    public void finish() {

        // Every exit path calls this override, so it forwards the result fields set before the
        // call to LoadingActivity and then closes the screen. A field never set on that path is
        // sent as null; for example, originalAmount is null when the back button is pressed before
        // any tap.
        Intent intent = new Intent(ScanPaymentActivity.this, LoadingActivity.class);
        intent.putExtra("ablStatus", ablStatus);
        intent.putExtra("statusCode", statusCode);
        intent.putExtra("cardID", cardId);
        intent.putExtra("finalamount", finalAmount);
        intent.putExtra("originalamount", originalAmount);
        intent.putExtra("returnABLTXn", returnStatus);
        intent.putExtra("summary", summary);
        intent.putExtra("packageName", packageName);
        intent.putExtra("token", token);
        intent.putExtra("transactionID", transactionId);
        intent.putExtra("merchantID", merchantId);
        intent.putExtra("paymentType", paymentType);
        startActivity(intent);

        super.finish();
    }


    @Override
    public void onNewIntent(Intent intent) {



        // A tap is ignored while busy, and a tag without IsoDep support starts nothing.
        if (!busy) {

            Thread t = new Thread(this);

            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            if (tag != null) {

                isoDep = IsoDep.get(tag);


                if (isoDep != null) {

                    progressDialog = new ProgressDialog(ScanPaymentActivity.this);
                    progressDialog.setTitle("Processing..");
                    progressDialog.setMessage("Please do not remove card.");
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setProgress(0);
                    // handler adds 10 per progress message, so the bar is full after six.
                    progressDialog.setMax(60);
                    progressDialog.show();

                    // The transaction runs on a background thread and reports to 'handler'
                    busy = true;
                    t.start();

                }
            }
        }

    }


    private com.talnevio.nfc.DebitResponse executeTransaction() {

        com.talnevio.nfc.DebitResponse response = null;

        // A new client is built for each tap.
        reader = new PaymentCardClient(getResources().getString(R.string.url), getResources().openRawResource(R.raw.ca), 5);

        try {
            isoDep.connect();

            // noinspection unused
            long timeout = System.currentTimeMillis();

            String balance = reader.readBalance(isoDep, handler).toString();


            if (balance != null) {
                originalAmount = balance.toString();

                // The last two digits of the balance are read as cents. "5" gives 0.05, "45" gives
                // 0.45, "1234" gives 12.34 and "12345" gives 123.45. Other lengths leave
                // amountWhole and amountFraction unchanged.
                int y = (originalAmount).length();

                if (y == 1) {
                    amountWhole = "0";
                    amountFraction = "0" + originalAmount;
                } else if (y == 2) {
                    amountWhole = "0";
                    amountFraction = originalAmount;
                } else if (y == 3) {
                    amountWhole = originalAmount.substring(0, 1);
                    amountFraction = originalAmount.substring(1, 3);
                } else if (y == 4) {
                    amountWhole = originalAmount.substring(0, 2);
                    amountFraction = originalAmount.substring(2, 4);
                } else if (y == 5) {
                    amountWhole = originalAmount.substring(0, 3);
                    amountFraction = originalAmount.substring(3, 5);
                }

                originalAmount = amountWhole + "." + amountFraction;
            }

            // startTransaction gets the session reply from onCreate and the handler for progress
            // messages.
            response = reader.startTransaction(isoDep, responseData, handler, resultShown);

            timeout = System.currentTimeMillis();

        } catch (TagLostException e) {
            reportReadFailure("Card removed before completion.", "Please try again.");
        } catch (IOException e) {
            reportReadFailure("Unable to read card.", "Please re-tap your card or use another card.");
        }

        // The tag is closed on both success and failure. response stays null if an exception was
        // caught above.
        try {
            isoDep.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        return response;
    }

    /**
     * Posted to handler because this runs on the tap thread and views may only be changed on the
     * UI thread. Clearing busy allows another tap, and attemptsLeft is not reduced.
     */
    private void reportReadFailure(final String instructions, final String result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                instructionsText.setText(instructions);
                resultText.setText(result);
                busy = false;
            }
        });
    }

    /**
     * Static, so it holds no reference to the activity. result stays null until run() stores the
     * reply from postForm, and the session thread reads it after run returns.
     */
    private static class DebitTask implements Runnable {

        String jwt;
        String serverUrl;
        PaymentCardClient reader;

        private String result = null;

        DebitTask(String jwtRef, String urlRef, PaymentCardClient readerRef) {
            jwt = jwtRef;
            serverUrl = urlRef;
            reader = readerRef;
        }

        @Override
        public void run() {

            result = reader.postForm(jwt, serverUrl);
        }

        public String getResult() {

            return result;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // progressDialog is null until the first tap, hence the check.
        nfcAdapter.disableForegroundDispatch(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick no longer writes to a destroyed screen.
        countDownTimer.cancel();
    }


    private void showNfcDisabledDialog() {



        // The dialog cannot be cancelled, so it stays until Settings is pressed.
        // ACTION_NFC_SETTINGS exists from API 16, and older versions open the wireless settings
        // instead.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("NFC is not activated.")
                .setCancelable(false)
                .setMessage("Please turn on NFC to use " + getResources().getString(R.string.app_name) + ".")
                .setNegativeButton("Settings", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // send user to set NFC settings
                        if (Build.VERSION.SDK_INT >= 16) {
                            startActivity(new Intent(android.provider.Settings.ACTION_NFC_SETTINGS));
                        } else {
                            startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                        }
                    }
                })
                .show();
    }

    @Override
    public void onBackPressed() {

        // the back key is ignored; the on-screen back button is used instead
    }



}
