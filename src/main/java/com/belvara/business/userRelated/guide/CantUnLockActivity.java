/*
 * Sends a bike fault report of type "1" built from a bike number, free text, an email and the
 * order number, with no defect ids and no photos. onCreate binds the views, wires the listeners
 * and then reads the bikeId and orderNo extras, which fill in the bike number and highlight
 * submit. The number can also come from the scanner, through request code 1 in onActivityResult.
 * Submit needs non-empty bike number text and a valid email. A successful reply closes the screen,
 * while errors leave it open.
 */
package com.belvara.business.userRelated.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.business.unlock.activity.CaptureActivity;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.request.BikeFaultReportRequest;
import com.belvara.utils.EmailEditor;
import com.belvara.utils.EventTracker;
import com.belvara.utils.StringFormatUtils;
import com.belvara.utils.ToastUtils;

public class CantUnLockActivity extends BaseToolBarActivity implements
		OnClickListener {

	private RelativeLayout scanQrCodeLayout;

	private EditText reasonEdit;
	private TextView lengthNumber;
	private TextView submitButton;
	private TextView bikeNumberText;

	/**
	 * Last count written to lengthNumber, updated only while the text is at most 140 characters
	 * long.
	 */
	private int textLength = 140;

	private EmailEditor inputChecker;

	private String bikeId;
	private String orderNo;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cant_unlock);
		initViews();
		bindListeners();
		// Reading the extras last lets them overwrite the views that initViews just bound.
		loadIntentData();
	}

	private void initViews() {
		setTitle2(getResources().getString(R.string.cannot_unlock));
		scanQrCodeLayout = (RelativeLayout) findViewById(R.id.scan_qr_code);
		reasonEdit = (EditText) findViewById(R.id.not_unlock);
		lengthNumber = (TextView) findViewById(R.id.length_number);
		submitButton = (TextView) findViewById(R.id.cant_unlock_submit);
		bikeNumberText = (TextView) findViewById(R.id.bikenumber_tv);
		inputChecker = new EmailEditor(this, getDisplayType());
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		bikeId = intent.getStringExtra("bikeId");
		orderNo = intent.getStringExtra("orderNo");
		// An id from the intent makes scanning optional and marks submit as ready.
		if (!TextUtils.isEmpty(bikeId)) {
			bikeNumberText.setText(StringFormatUtils.formatBikeIdTips(bikeId));
			submitButton
					.setBackgroundResource(R.drawable.login_windows_determine_light_bg);
		}
	}

	private void bindListeners() {

		bikeNumberText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hands the tap to the scan area, so both views open the scanner.
				scanQrCodeLayout.performClick();
			}
		});

		submitButton.setOnClickListener(this);
		scanQrCodeLayout.setOnClickListener(this);

		setLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		reasonEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
									  int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
										  int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Above 140 characters the counter keeps its last value; pasting from 100 to 150
				// characters leaves it at 100.
				if (arg0.length() <= 140) {
					textLength = arg0.length();
					lengthNumber.setText(String.valueOf(textLength));
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super is always called first; then only a scan with code 1, RESULT_OK and non-null data
		// replaces bikeId.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null) {
			bikeId = data.getStringExtra("bikeNumber");
			bikeNumberText.setText(StringFormatUtils.formatBikeIdTips(bikeId));
			submitButton
					.setBackgroundResource(R.drawable.login_windows_determine_light_bg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan_qr_code:
			Intent intent = new Intent(this, CaptureActivity.class);
			intent.putExtra("result", true);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.zoom_in_scan, 0);
			break;
		case R.id.cant_unlock_submit:
			// Only the shown bike number text is checked, so the reason may be empty.
			if (bikeNumberText.getText().toString().isEmpty()) {
				ToastUtils.showCenterToast(this, getResources().getString(R.string.error_bike_number_empty));
				break;
			}

			// An invalid email stops the submit, and no message is shown here.
			if(inputChecker.validateEmail()){
				submitReport();
			}

			break;
		default:
			break;
		}
	}

	private void submitReport() {
		EventTracker.logEvent(this, "Cannotunlock_submit");
		showProgress(getResources().getString(R.string.submit_loading));
		// Type "1" is sent with empty defect and image fields, because this screen collects
		// neither.
		BikeFaultReportRequest request = new BikeFaultReportRequest(bikeId,
				"1", "", "", reasonEdit.getText().toString(),
				inputChecker.getEmail(), orderNo);
		request.excute(new ResponseCallback<OnlyMessageBean>() {

			@Override
			public void onSuccess(OnlyMessageBean ll) {
				hideProgress();
				// An empty server message falls back to the generic success text; the screen
				// closes either way.
				if (ll.getMessage().isEmpty()) {
					ToastUtils.showCenterToast(BelvaRaApp.getInstance(),
							getResources().getString(R.string.submit_success));
				} else {
					ToastUtils.showCenterToast(BelvaRaApp.getInstance(),
							ll.getMessage());
				}
				finish();
			}

			@Override
			public void onFailure() {
				// A failure without an error code only hides the progress and keeps the form open.
				hideProgress();
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				// On an error with an empty message, a generic failure text is shown, and the
				// activity is not finished.
				if (errorMessage.isEmpty()) {
					ToastUtils.showCenterToast(BelvaRaApp.getInstance(),
							getResources().getString(R.string.submit_fault));
				} else {
					ToastUtils.showCenterToast(BelvaRaApp.getInstance(),
							errorMessage);
				}
				hideProgress();
			}
		}, OnlyMessageBean.class);
	}
}
