/*
 * Lets the user report a wrongly parked bike with a description, at least one photo, a bike number
 * and an email, and sends it as BikeFaultReportRequest. The bike number comes from a QR scan that
 * is started with request code 1 and read back in onActivityResult. The header's right text opens
 * a help page in WebViewActivity. A submit click checks the bike number, the email, then the
 * description and photos; it uploads the images, keeps the returned reference in imageUrl and then
 * calls submit. A successful submit with an empty server message also clears the selected images
 * before the screen closes.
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
import com.belvara.business.WebViewActivity;
import com.belvara.business.unlock.activity.CaptureActivity;
import com.belvara.callback.ResponseCallback;
import com.belvara.config.WebUrlBuilder;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.UpLoadImageBean;
import com.belvara.request.BikeFaultReportRequest;
import com.belvara.utils.EmailEditor;
import com.belvara.utils.SpanTextUtils;
import com.belvara.utils.StringFormatUtils;
import com.belvara.utils.ToastUtils;
import com.selectphoto.model.PhotoModel;
import com.selectphoto.models.Image;

import java.util.ArrayList;

public class ReportViolationActivity extends BaseSelectPhotoActivity
        implements View.OnClickListener, BaseSelectPhotoActivity.OnPhotoSelectListener
{
    /**
     * Holds the inflated layout that onCreate passes to setContentView.
     */
    private View rootView;

    private TextView lengthText;

    private TextView submitButton;

    private TextView bikeNumberText;

    private EditText descriptionEdit;

    private RelativeLayout scanQrLayout;

    private EmailEditor checkHelper;

    private ImageView scanIcon;

    private String bikeId;

    /**
     * Holds the last length shown in the counter, which the watcher only updates up to 140.
     */
    private int textLength = 0;

    private String remark = "";

    /**
     * Starts empty and is set from the upload response just before submit reads it.
     */
    private String imageUrl = "";

    private String orderNo;

    /**
     * Stays null until onImagesUpdated first delivers a list, and the checks treat null like an
     * empty list.
     */
    private ArrayList<Image> images;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // initViews must come before setListeners and initData, because both of them use the views
        // it looks up.
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, R.layout.activity_report_violation, null);
        setContentView(rootView);
        initViews();
        setListeners();
        initData();
    }

    private void initViews()
    {
        bindViews(getDisplayType(),this);
        scanQrLayout = (RelativeLayout) findViewById(R.id.scan_qr_code);
        descriptionEdit = (EditText) findViewById(R.id.report_violation_edit);
        lengthText = (TextView) findViewById(R.id.report_violation_length_number);
        submitButton = (TextView) findViewById(R.id.report_violation_submit);
        bikeNumberText = (TextView) findViewById(R.id.report_violation_bikenumber_tv);
        scanIcon = (ImageView) findViewById(R.id.scan_icon);
        setTitle2(getResources().getString(R.string.report_wrongpark));
        // Shows a yellow, 15-size text action on the right of the header, which setListeners wires
        // to the help page.
        setRightTextVisible(View.VISIBLE);
        setRightText(SpanTextUtils.getString(R.string.park));
        setRightTextColor(R.color.color_yellow);
        setRightTextSize(15f);
        checkHelper = new EmailEditor(this, getDisplayType());

    }

    private void initData()
    {
        // When bikeId is already set, the bike number is shown, the scan-result icon appears and
        // the submit button is highlighted.
        if (bikeId != null && !bikeId.isEmpty())
        {
            bikeNumberText.setText(StringFormatUtils.formatBikeIdTips(bikeId));
            scanIcon.setImageResource(R.mipmap.scan_result_icon);
            submitButton.setBackgroundResource(R.mipmap.button_bg);
        }
    }

    private void setListeners()
    {
        setItemClickListener();
        bikeNumberText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping the bike number text opens the scanner through the scan row's click
                // handling.
                scanQrLayout.performClick();
            }
        });
        setRightClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the help page, passing its title as "name" and the URL built by
                // WebUrlBuilder as "url".
                Intent intent = new Intent(ReportViolationActivity.this, WebViewActivity.class);
                intent.putExtra("name", SpanTextUtils.getString(R.string.how_to_return));
                intent.putExtra("url", WebUrlBuilder.buildUrl(ReportViolationActivity.this, R.string.help_return_how_bike));
                ReportViolationActivity.this.startActivity(intent);
            }
        });
        submitButton.setOnClickListener(this);
        scanQrLayout.setOnClickListener(this);
        // The header's left action closes the screen without submitting.
        setLeftClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ReportViolationActivity.this.finish();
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
                // Past 140 characters the counter keeps its last value. For example, pasting 200
                // characters into an empty field leaves it at 0.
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
        // Only the scanner's request code 1 is handled here; other results go to the base class.
        if (resultCode == Activity.RESULT_OK && requestCode == 1)
        {
            if (data != null)
            {
                // Any returned intent replaces bikeId, even when its "bikeNumber" extra is
                // missing.
                bikeId = data.getStringExtra("bikeNumber");
                bikeNumberText.setText(StringFormatUtils.formatBikeIdTips(bikeId));
                scanIcon.setImageResource(R.mipmap.scan_result_icon);
                submitButton.setBackgroundResource(R.mipmap.button_bg);
            }
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void uploadImage()
    {
        // The progress opened here is closed by the upload's failure callbacks or by submit's
        // callbacks.
        showProgress(getResources().getString(R.string.submit_loading));
        uploadImages(new ResponseCallback<UpLoadImageBean>()
        {
            @Override
            public void onSuccess(UpLoadImageBean responseInfo)
            {
                // The response message is used as the image reference, and the report is sent only
                // after it has been stored.
                imageUrl = responseInfo.getMessage();
                submit();
            }

            @Override
            public void onFailure()
            {
                // Hides the progress with no toast, unlike onError, which also reports the failed
                // upload.
                hideProgress();
            }

            @Override
            public void onError(int code, String message)
            {
                hideProgress();
                ToastUtils.showCenterToast(ReportViolationActivity.this, getResources().getString(R.string.upload_image_fault));
            }
        });
    }


    private boolean checkInput()
    {
        // Checks the description before the photos, so at most one toast appears and it names the
        // first missing input.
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
            case R.id.report_violation_submit:
                // The check reads the displayed text, not bikeId.
                if (!bikeNumberText.getText().toString().isEmpty())
                {
                        // Because && short-circuits, checkInput and its toasts are skipped
                        // whenever validateEmail fails.
                        if (checkHelper.validateEmail() && checkInput())
                        {
                            if (null != images && images.size() > 0)
                            {
                                uploadImage();
                            }
                            else
                            {
                                // The branch without photos shows the progress with no message,
                                // unlike the upload path, which passes the loading text.
                                showProgress();
                                submit();
                            }
                        }
                }
                else
                {
                    ToastUtils.showCenterToast(this, getResources().getString(R.string.error_bike_number_empty));
                }
                break;
            case R.id.scan_qr_code:
                Intent intent = new Intent(ReportViolationActivity.this, CaptureActivity.class);
                intent.putExtra("result", true);
                startActivityForResult(intent, 1);
                // Opens the scanner with a zoom animation and no exit animation for this screen.
                overridePendingTransition(R.anim.zoom_in_scan, 0);
                break;
        }
    }


    private void submit()
    {
        // Sends the fixed value "3", an empty defect list, the image reference, the description,
        // the email and the order number.
        new BikeFaultReportRequest(bikeId,
                "3", "",imageUrl, descriptionEdit.getText().toString(),
                checkHelper.getEmail(),orderNo)
                .excute(new ResponseCallback<OnlyMessageBean>()
                {
                    @Override
                    public void onSuccess(OnlyMessageBean responseInfo)
                    {
                        // Only a success with an empty server message clears the chosen images. A
                        // success that carries a message shows it instead, and both cases close
                        // the screen.
                        if (responseInfo.getMessage().isEmpty())
                        {
                            clearImages();
                            hideProgress();
                            // Uses the application instance so the toast stays valid after
                            // finish() closes this activity.
                            ToastUtils.showCenterToast(BelvaRaApp.getInstance(),
                                    getResources().getString(R.string.submit_success));
                        }
                        else
                        {
                            hideProgress();
                            ToastUtils.showCenterToast(BelvaRaApp.getInstance(), responseInfo.getMessage());
                        }
                        ReportViolationActivity.this.finish();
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
                        // An error with no message falls back to the generic failure text, and the
                        // screen stays open for a retry.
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
        // Stores the picker's current list. The highlight is only turned on when the bike number,
        // the description and at least one photo are all present.
        this.images = images;
        if (!TextUtils.isEmpty(bikeNumberText.getText()) && !TextUtils.isEmpty(descriptionEdit.getText().toString()) && null != this.images && this.images.size() > 0)
        {
            submitButton.setBackgroundResource(R.mipmap.button_bg);
        }
    }
}
