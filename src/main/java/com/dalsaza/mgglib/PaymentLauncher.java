/*
 * Starts the payment flow by launching LoadingActivity with the merchant and transaction details
 * as extras. The Context is kept in a static field, so openLoading needs a Context-taking
 * constructor to have run first. The BaseAdapter overrides report an empty list.
 */
package com.dalsaza.mgglib;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class PaymentLauncher extends BaseAdapter {
	static Context appContext = null;
	boolean loading = false;
	boolean waiting = false;
	CharSequence loadingLabel = "Loading";
	CharSequence waitingLabel = "Waiting";

	public PaymentLauncher() {

	}

	public PaymentLauncher(Context activity) {
		// Keeps the application context rather than the activity. Because the field is static,
		// every instance shares the last one set.
		appContext = activity.getApplicationContext();
	}

	public void openLoading(String merchantID, String merchantName,
			String transactionID, String amount, Boolean summary,
			String packageName, String paymentType) throws Exception {
		Intent Loading = new Intent(appContext,
				com.dalsaza.mgglib.LoadingActivity.class);
		// startActivity is called on the application context, which is not an activity, so the new
		// activity needs its own task.
		Loading.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Loading.putExtra("merchantID", merchantID);
		Loading.putExtra("merchantName", merchantName);
		Loading.putExtra("transactionID", transactionID);
		Loading.putExtra("amount", amount);
		// The cast picks the String overload, so sub_merchantID is sent as a null String extra.
		Loading.putExtra("sub_merchantID", (String) null);
		Loading.putExtra("summary", summary);
		Loading.putExtra("packageName", packageName);
		Loading.putExtra("paymentType", paymentType);
		appContext.startActivity(Loading);

	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		return null;
	}
}
