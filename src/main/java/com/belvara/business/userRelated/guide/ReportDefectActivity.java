/*
 * Lets the user report a faulty bike by ticking one or more defects in a grid, describing the
 * problem, attaching photos and giving a bike number and an email. The defect options come from a
 * string-array resource, and ReportDefectAdapter keeps track of which ones are ticked. The bike
 * number is prefilled from the "bikeId" intent extra or comes from a QR scan started with request
 * code 1. A submit click checks the bike number, then the defect selection, the email, the
 * description and the photos. It then uploads the images, stores the returned reference in
 * imageUrl and sends BikeFaultReportRequest from submit. The selected ids are read at click time
 * into selectedDefectIds so that submit can send them after the asynchronous upload.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.base.BaseSelectPhotoActivity;
import com.belvara.business.unlock.activity.CaptureActivity;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.ReportBean;
import com.belvara.model.bean.UpLoadImageBean;
import com.belvara.request.BikeFaultReportRequest;
import com.belvara.utils.EmailEditor;
import com.belvara.utils.EventTracker;
import com.belvara.utils.StringFormatUtils;
import com.belvara.utils.ToastUtils;
import com.belvara.widgets.WrapContentGridView;
import com.selectphoto.model.PhotoModel;
import com.selectphoto.models.Image;

import java.util.ArrayList;
import java.util.List;

public class ReportDefectActivity extends BaseSelectPhotoActivity
        implements View.OnClickListener, BaseSelectPhotoActivity.OnPhotoSelectListener
{

    /**
     * Holds the inflated layout that onCreate passes to setContentView.
     */
    private View rootView;

    private TextView lengthText;

    private TextView submitButton;

    private TextView bikeNumberText;

    private ImageView scanIcon;

    private EditText descriptionEdit;

    private RelativeLayout scanQrLayout;

    private EmailEditor checkHelper;

    private WrapContentGridView defectGrid;

    private String bikeId;

    private String orderNo;

    /**
     * Holds the last length shown in the counter, which the watcher only updates up to 140.
     */
    private int textLength = 0;

    /**
     * Starts empty and is replaced with the upload response's message before submit runs.
     */
    private String imageUrl = "";

    private List<ReportBean> defectItems;

    private ReportDefectAdapter defectAdapter;

    /**
     * Filled from the adapter on each submit click and read later by submit, after the upload has
     * finished.
     */
    private String selectedDefectIds = "";

    /**
     * Stays null until onImagesUpdated first delivers a list; the checks treat null like an empty
     * list.
     */
    private ArrayList<Image> images;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, R.layout.activity_report_bike_defect, null);
        setContentView(rootView);
        // initData runs before setListeners here, since it only fills views and does not rely on
        // any listener.
        initViews();
        initData();
        setListeners();
    }

    private void initViews()
    {
        bindViews(getDisplayType(), this);
        defectGrid = (WrapContentGridView) findViewById(R.id.check_defect);
        scanQrLayout = (RelativeLayout) findViewById(R.id.scan_qr_code);
        descriptionEdit = (EditText) findViewById(R.id.report_defect_edit);
        lengthText = (TextView) findViewById(R.id.report_violation_length_number);
        submitButton = (TextView) findViewById(R.id.report_defect_submit);
        bikeNumberText = (TextView) findViewById(R.id.report_defect_bikenumber_tv);
        scanIcon = (ImageView) findViewById(R.id.scan_icon);
        setTitle2(getResources().getString(R.string.report_bike));
        checkHelper = new EmailEditor(this, getDisplayType());

    }

    private void initData()
    {
        // Each item parsed from the resource array becomes one checkbox row, and the adapter
        // records the ids of the ticked rows.
        defectItems = ReportBean.parseFromArray(this, R.array.report_bike_defect_items);
        defectAdapter = new ReportDefectAdapter(this, defectItems);
        defectGrid.setAdapter(defectAdapter);
        defectGrid.applyAdapter(defectAdapter);
        Intent intent = getIntent();
        bikeId = intent.getStringExtra("bikeId");
        orderNo = intent.getStringExtra("orderNo");
        // A prefilled bike id immediately shows the scan-result icon and highlights the submit
        // button.
        if (!TextUtils.isEmpty(bikeId))
        {
            bikeNumberText.setText(StringFormatUtils.formatBikeIdTips(bikeId));
            scanIcon.setImageResource(R.mipmap.scan_result_icon);
            submitButton.setBackgroundResource(R.mipmap.button_bg);
        }
    }

    private void setListeners()
    {
        // The header's left action closes the screen without submitting.
        setItemClickListener();
        bikeNumberText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the bike number text opens the scanner exactly as tapping the scan row
                // does.
                scanQrLayout.performClick();
            }
        });
        submitButton.setOnClickListener(this);
        scanQrLayout.setOnClickListener(this);
        setLeftClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ReportDefectActivity.this.finish();
            }
        });

        descriptionEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Beyond 140 characters the counter keeps its last value. For example, typing a
                // 141st character leaves it showing 140.
                if (s.length() <= 140)
                {
                    textLength = s.length();
                    lengthText.setText(String.valueOf(textLength));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK && requestCode == 1)
        {
            if (data != null)
            {
                // Here any returned intent replaces bikeId, even when its "bikeNumber" extra is
                // missing.
                bikeId = data.getStringExtra("bikeNumber");
                bikeNumberText.setText(StringFormatUtils.formatBikeIdTips(bikeId));
                scanIcon.setImageResource(R.mipmap.scan_result_icon);
                submitButton.setBackgroundResource(R.mipmap.button_bg);
            }
        }
        else
        {
            // Results other than the scanner's code 1 go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void uploadImage()
    {
        // The progress opened here is closed either by the upload's failure callbacks or by
        // submit's callbacks.
        showProgress(getResources().getString(R.string.submit_loading));
        uploadImages(new ResponseCallback<UpLoadImageBean>()
        {
            @Override
            public void onSuccess(UpLoadImageBean responseInfo)
            {
                // The response message serves as the image reference, and the request is only sent
                // once it has been stored.
                imageUrl = responseInfo.getMessage();
                submit();
            }

            @Override
            public void onFailure()
            {
                // Hides the progress without any toast, whereas onError also tells the user the
                // upload failed.
                hideProgress();
            }

            @Override
            public void onError(int code, String message)
            {
                hideProgress();
                ToastUtils.showCenterToast(ReportDefectActivity.this, getResources().getString(R.string.upload_image_fault));
            }
        });
    }

    private boolean checkInput()
    {
        // The description is checked before the photos, so the user gets at most one toast naming
        // the first missing input.
        boolean checkInputPass = false;
        if (descriptionEdit.getText().toString().isEmpty())
        {
            ToastUtils.showToast(this, getString(R.string.other_question_tips));
        }
        else if (null == images || images.size() <= 0)
        {
            ToastUtils.showToast(this, getString(R.string.image_can_not_empty));
        }
        else
        {
            checkInputPass = true;
        }
        return checkInputPass;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.report_defect_submit:
                // The check reads the shown text rather than bikeId.
                if (!bikeNumberText.getText().toString().isEmpty())
                {
                    // An empty result from the adapter is treated as no defect being ticked and
                    // stops the submit with its own toast.
                    selectedDefectIds = defectAdapter.getSelectedIds();
                    if (!selectedDefectIds.isEmpty())
                    {
                        // Because && short-circuits, checkInput and its toasts are skipped
                        // whenever validateEmail fails.
                        if (checkHelper.validateEmail() && checkInput())
                        {
                            // With photos, the request is sent after the upload. Otherwise the
                            // progress is shown here and the report is sent with imageUrl
                            // unchanged.
                            if (null != images && images.size() > 0)
                            {
                                uploadImage();
                            }
                            else
                            {
                                showProgress(getResources().getString(R.string.submit_loading));
                                submit();
                            }
                        }
                    }
                    else
                    {
                        ToastUtils.showCenterToast(this, getResources().getString(R.string.error_bike_defect_empty));
                    }
                }
                else
                {
                    ToastUtils.showCenterToast(this, getResources().getString(R.string.error_bike_number_empty));
                }
                break;
            case R.id.scan_qr_code:
                Intent intent = new Intent(ReportDefectActivity.this, CaptureActivity.class);
                intent.putExtra("result", true);
                // Request code 1 ties this launch to the branch in onActivityResult that reads
                // "bikeNumber".
                startActivityForResult(intent, 1);
                // Opens the scanner with a zoom animation and no exit animation for this screen.
                overridePendingTransition(R.anim.zoom_in_scan, 0);
                break;
        }
    }


    private void submit()
    {
        // The event is logged before the request is sent, so it counts submit attempts whatever
        // the server answers.
        EventTracker.logEvent(ReportDefectActivity.this, "Faultybike_submit");
        // Sends the fixed value "2" together with the joined defect ids, the image reference, the
        // description, the email and the order number.
        new BikeFaultReportRequest(bikeId,
                "2", selectedDefectIds, imageUrl, descriptionEdit.getText().toString(),
                checkHelper.getEmail(),orderNo)
                .excute(new ResponseCallback<OnlyMessageBean>()
                {
                    @Override
                    public void onSuccess(OnlyMessageBean responseInfo)
                    {
                        hideProgress();
                        // An empty server message shows the generic success text; otherwise the
                        // server's text is shown. The screen closes either way.
                        if (responseInfo.getMessage().isEmpty())
                        {
                            // Uses the application instance so the toast stays valid after
                            // finish() closes this activity.
                            ToastUtils.showCenterToast(BelvaRaApp.getInstance(),
                                    getResources().getString(R.string.submit_success));
                        }
                        else
                        {
                            ToastUtils.showCenterToast(BelvaRaApp.getInstance(), responseInfo.getMessage());
                        }
                        ReportDefectActivity.this.finish();
                    }

                    @Override
                    public void onFailure()
                    {
                        hideProgress();
                    }

                    @Override
                    public void onError(int code, String message)
                    {
                        hideProgress();
                        // An error without a message falls back to the generic failure text, and
                        // the screen stays open.
                        if (message.isEmpty())
                        {
                            ToastUtils.showCenterToast(BelvaRaApp.getInstance(),
                                    getResources().getString(R.string.submit_fault));
                        }
                        else
                        {
                            ToastUtils.showCenterToast(BelvaRaApp.getInstance(), message);
                        }
                    }
                }, OnlyMessageBean.class);
    }


    /**
     * Left empty because this screen reacts only to the photo list through onImagesUpdated.
     */
    @Override
    public void onTakePhotoSuccess(PhotoModel photo, String imagePath)
    {

    }

    @Override
    public void onPhotoCancelled()
    {

    }

    @Override
    public void onImagesUpdated(ArrayList<Image> images)
    {
        // Stores the picker's current list. The highlight is only switched on when the bike
        // number, the description and at least one photo are all present.
        this.images = images;
        if (!TextUtils.isEmpty(bikeNumberText.getText()) && !TextUtils.isEmpty(descriptionEdit.getText().toString()) && null != this.images && this.images.size() > 0)
        {
            submitButton.setBackgroundResource(R.mipmap.button_bg);
        }
    }
}
