/*
 * Builds and sends a bike fault report of type "5" from a scanned or passed-in bike number,
 * selected defect items, optional photos, free text, an email and the order number. onCreate binds
 * the views, wires the listeners and then reads the intent extras, so initData can overwrite view
 * state that initViews set. Submitting runs three checks in order. It then either uploads the
 * photos and passes the returned URL into submitReport, or calls submitReport directly with an
 * empty image URL. When the riding flag and the current bike are both set, a toolbar action lets
 * the rider end the trip from this screen with a hand-lock request.
 */
package com.belvara.business.userRelated.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.base.BaseSelectPhotoActivity;
import com.belvara.business.home.HomeMapFragment;
import com.belvara.business.home.HomeNavigatorImpl;
import com.belvara.business.unlock.activity.CaptureActivity;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.BikeInfo;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.ReportBean;
import com.belvara.model.bean.UpLoadImageBean;
import com.belvara.request.BikeFaultReportRequest;
import com.belvara.request.HandLockRequest;
import com.belvara.utils.AppConfig;
import com.belvara.utils.DialogHelper;
import com.belvara.utils.EmailEditor;
import com.belvara.utils.EventTracker;
import com.belvara.utils.SpanTextUtils;
import com.belvara.utils.StringFormatUtils;
import com.belvara.utils.ToastUtils;
import com.belvara.widgets.WrapContentGridView;
import com.selectphoto.model.PhotoModel;
import com.selectphoto.models.Image;

import java.util.ArrayList;

public class CantLockActivity extends BaseSelectPhotoActivity implements
		OnClickListener, BaseSelectPhotoActivity.OnPhotoSelectListener {

	private RelativeLayout scanQrCodeLayout;

	private EditText reasonEdit;
	private TextView lengthNumber;
	private TextView submitButton;
	private TextView bikeNumberText;
	private ImageView scanIcon;

	/**
	 * Holds the last count written to lengthNumber, and changes only while the text is at most 140
	 * characters long.
	 */
	private int textLength = 140;
	private View rootView;

	private EmailEditor inputChecker;

	private String bikeId;
	private String orderNo;

	private String placeholderText = "";
	/**
	 * Stays empty unless a photo upload succeeds, so a report without photos is sent with an empty
	 * image URL.
	 */
	private String imageUrl = "";
	/**
	 * Selected defect ids as one string from the adapter, read again on each submit tap; an empty
	 * string blocks the submit.
	 */
	private String defectItems = "";

	// 是否正在骑行
	private boolean isRiding;
	/**
	 * Shows the end-trip confirmation and also the error toast when endTrip fails.
	 */
	private HomeNavigatorImpl endTripDialog;
	// 当前骑行车辆
	private BikeInfo.BikeDetail bikeDetail;

	private WrapContentGridView defectGrid;
	private ReportDefectAdapter defectAdapter;
	/**
	 * Latest photo list from the picker; it is null until onImagesUpdated runs, and a null or
	 * empty list makes submit skip the upload.
	 */
	private ArrayList<Image> selectedImages2;

	private String fromPage;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.activity_still_charging, null);
		setContentView(rootView);
		initViews();
		bindListeners();
		// initData runs last because it writes into views that initViews has just bound.
		initData();
	}

	private void initViews() {
		// Photo-picker views from the base class are bound first, with this activity as the
		// OnPhotoSelectListener, so onImagesUpdated can report selections.
		bindViews(getDisplayType(), this);
		scanQrCodeLayout = (RelativeLayout) findViewById(R.id.scan_qr_code);
		reasonEdit = (EditText) findViewById(R.id.not_unlock);
		lengthNumber = (TextView) findViewById(R.id.length_number);
		submitButton = (TextView) findViewById(R.id.cant_unlock_submit);
		bikeNumberText = (TextView) findViewById(R.id.bikenumber_tv);
		scanIcon = (ImageView) findViewById(R.id.scan_icon);
		setTitle2(getResources().getString(R.string.no_stop_fees));

		// The email field's checks live in EmailEditor; submit asks it to validate, and the report
		// sends its value.
		inputChecker = new EmailEditor(this, getDisplayType());
		((LinearLayout) findViewById(R.id.how_to_lock_ll)).setOnClickListener(this);
		TextView how_to_lock_textView = (TextView) findViewById(R.id.how_to_lock_tv);
		SpanTextUtils.setPaintFlags(how_to_lock_textView, Paint.UNDERLINE_TEXT_FLAG);

		endTripDialog = new HomeNavigatorImpl(this);


		defectGrid = (WrapContentGridView) findViewById(R.id.check_defect);
		// Defect choices come from the still_charging_items array resource, and the adapter keeps
		// track of which ones are selected.
		defectAdapter = new ReportDefectAdapter(this, ReportBean.parseFromArray(this, R.array.still_charging_items));
		defectGrid.setAdapter(defectAdapter);
		defectGrid.applyAdapter(defectAdapter);
	}

	private void initData() {

		Intent intent = getIntent();
		// Any exception here resets isRiding to false, so the end-trip action below stays hidden.
		try {
			bikeId = intent.getStringExtra("bikeId");
			orderNo = intent.getStringExtra("orderNo");
			// 来源页面，用于埋点统计
			fromPage = intent.getStringExtra("from");
			isRiding = false;
			// The riding flag is taken from AppConfig.isMobileLogin(), and the bike from the
			// static HomeMapFragment.currentBike.
			isRiding = AppConfig.isMobileLogin();
			bikeDetail = HomeMapFragment.currentBike;
		} catch (Exception e) {
			isRiding = false;
			e.printStackTrace();
		}


		// The toolbar offers End trip only when both the flag and a current bike are present.
		if (isRiding && bikeDetail != null) {
			setRightTextColor(R.color.text_black);
			setRightText(getString(R.string.riding_end_trip));
			setRightTextVisible(View.VISIBLE);
			setRightClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (bikeDetail != null) {
						EventTracker.logEventWithReport(CantLockActivity.this,
								"Endtrip_click");
						endTripDialog.showEndTripConfirm(bikeDetail, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								EventTracker.logEventWithReport(
										BelvaRaApp.getInstance(), "Endtrip_confirm");
								// endTrip runs only after the rider confirms in the dialog.
								endTrip();
							}
						});
					}
				}
			});
		}

		// A bike id passed in the intent fills the number field and highlights submit, the same
		// way a scan result does, so scanning becomes optional.
		if (!TextUtils.isEmpty(bikeId)) {
			bikeNumberText.setText(StringFormatUtils.formatBikeIdTips(bikeId));
			scanIcon.setImageResource(R.mipmap.scan_result_icon);
			submitButton.setBackgroundResource(R.mipmap.button_bg);
		}
	}

	private void bindListeners() {
		setItemClickListener();
		bikeNumberText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the number text reuses the scan area's click handler, so it also opens
				// the scanner.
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
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Longer text does not update the counter, so it keeps its last value; for
				// example, pasting 80 characters after 120 gives 200, and the counter stays at
				// 120.
				if (s.length() <= 140) {
					textLength = s.length();
					lengthNumber.setText(String.valueOf(textLength));
				}
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful scan with request code 1 is handled here, and every other result goes
		// to super; a successful scan with null data is dropped without reaching super.
		if (resultCode == Activity.RESULT_OK && requestCode == 1 ) {
			if (data != null) {
				// The scanner returns the number under the bikeNumber extra, and it replaces any
				// id taken from the intent.
				bikeId = data.getStringExtra("bikeNumber");
				bikeNumberText.setText(StringFormatUtils.formatBikeIdTips(bikeId));
				scanIcon.setImageResource(R.mipmap.scan_result_icon);
				submitButton.setBackgroundResource(R.mipmap.button_bg);
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.how_to_lock_ll:
			DialogHelper.showLockGuideDialog(this);
			break;
		case R.id.scan_qr_code:
			Intent intent = new Intent(this, CaptureActivity.class);
			// Request code 1 is the code that onActivityResult matches.
			intent.putExtra("result", true);
			startActivityForResult(intent, 1);
			overridePendingTransition(R.anim.zoom_in_scan, 0);
			break;
		case R.id.cant_unlock_submit:
			// Checks run in this order: bike number text, then at least one defect, then the
			// email; each failure stops the submit, and for the email no message is shown here.
			if (bikeNumberText.getText().toString().isEmpty()) {
				ToastUtils.showCenterToast(this, getResources().getString(R.string.error_bike_number_empty));
				break;
			}

			defectItems = defectAdapter.getSelectedIds();
			if (defectItems.isEmpty()) {
				ToastUtils.showCenterToast(this, getResources().getString(R.string.error_bike_defect_empty));
				break;
			}

			if (!inputChecker.validateEmail()) {
				break;
			}

			// With photos, uploadImage runs first and calls submitReport only after the upload
			// succeeds; without photos, the report goes out directly.
			if (selectedImages2 != null && selectedImages2.size() > 0) {
				uploadImage();
			} else {
				showProgress(getResources().getString(R.string.submit_loading));
				submitReport();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Sends a hand-lock request for the current bike; on success it sets RESULT_OK and closes the
	 * screen, and on error it toasts the server message and keeps the screen open.
	 */
	private void endTrip() {
		showProgress(BelvaRaApp.getInstance().getString(R.string.loading_end_trip));
		HandLockRequest request = new HandLockRequest(bikeDetail.getId());
		request.excute(new ResponseCallback<OnlyMessageBean>() {
			@Override
			public void onSuccess(OnlyMessageBean onlyMessage) {
				hideProgress();
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onFailure() {
				hideProgress();
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				hideProgress();
				endTripDialog.showToast(errorMessage);
			}
		}, OnlyMessageBean.class);
	}


	private void uploadImage() {
		showProgress(getResources().getString(R.string.submit_loading));
		uploadImages(new ResponseCallback<UpLoadImageBean>() {

			@Override
			public void onSuccess(UpLoadImageBean ll) {
				// The upload response message is used as the image URL for the report.
				imageUrl = ll.getMessage();
				submitReport();
			}

			@Override
			public void onFailure() {
				// A failure without an error code only hides the progress, and no report is sent.
				hideProgress();
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				EventTracker.logEventAndReport("Stillcharging_failure");
				hideProgress();
				ToastUtils.showCenterToast(CantLockActivity.this,
						getResources().getString(R.string.upload_image_fault));
			}
		});
	}

	private void submitReport() {
		EventTracker.logEvent(this, "Cannotend_submit");
		showProgress(getResources().getString(R.string.submit_loading));

		// 从首页进入时的埋点统计
		if (!TextUtils.isEmpty(fromPage)
				&& fromPage.equals("homePage")) {
			// Logs an extra submit event, plus a second one at the next line only when an email
			// was filled in.
			EventTracker.logEventWithReport(this, "Chargingissue_submit");
			if (!TextUtils.isEmpty(inputChecker.getEmail())) {
				EventTracker.logEventAndReport("Chargingemail_left");
			}
		}

		// Report type "5" carries the selected defect ids, the image URL (empty without photos),
		// the free text, the email and the order number.
		BikeFaultReportRequest request = new BikeFaultReportRequest(bikeId,
				"5", defectItems, imageUrl, reasonEdit.getText().toString(),
				inputChecker.getEmail(), orderNo);
		request.excute(new ResponseCallback<OnlyMessageBean>() {

			@Override
			public void onSuccess(OnlyMessageBean ll) {
				EventTracker.logEventAndReport("Stillcharging_success");
				hideProgress();
				// An empty server message falls back to the generic success text; either way the
				// screen then closes.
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
				hideProgress();
			}

			@Override
			public void onError(int errorCode, String errorMessage) {
				EventTracker.logEventAndReport("Stillcharging_failure");
				// On an error, the server message is shown if present, else the failure text, and
				// the screen stays open.
				if (TextUtils.isEmpty(errorMessage)) {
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

	@Override
	public void onImagesUpdated(ArrayList<Image> images) {
		selectedImages2 = images;
		// Highlights submit only when the bike number, the reason and at least one photo are all
		// present; nothing resets it, so removing the photos leaves it highlighted.
		if (!TextUtils.isEmpty(bikeNumberText.getText())
				&& !TextUtils.isEmpty(reasonEdit.getText().toString())
				&& selectedImages2 != null && selectedImages2.size() > 0) {
			submitButton.setBackgroundResource(R.mipmap.button_bg);
		}
	}

	@Override
	public void onTakePhotoSuccess(PhotoModel image, String failReason) {

	}

	@Override
	public void onPhotoCancelled() {

	}
}
