/*
 * Lets the user send a bike problem report made of a free-text description, at least one photo, a
 * bike number and the email handled by EmailEditor. The bike number comes from the launching
 * intent's "bikeId" extra or from a QR scan that is started with request code 1 and returned
 * through onActivityResult. Photos arrive through onImagesUpdated from BaseSelectPhotoActivity and
 * are kept in images, which both the submit checks and the button highlight read. A submit click
 * checks the bike number, then the email, then the description and photos, and only then calls
 * uploadImages. A successful upload stores the returned message in imageUrl and calls submit,
 * which sends BikeFaultReportRequest, and whichever callback ends that chain hides the progress
 * shown before the upload.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvara.BelvaRaApp;
import com.belvara.R;
import com.belvara.base.BaseSelectPhotoActivity;
import com.belvara.business.unlock.activity.CaptureActivity;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.UpLoadImageBean;
import com.belvara.request.BikeFaultReportRequest;
import com.belvara.utils.EmailEditor;
import com.belvara.utils.StringFormatUtils;
import com.belvara.utils.ToastUtils;
import com.selectphoto.model.PhotoModel;
import com.selectphoto.models.Image;

import java.util.ArrayList;

public class OtherQuestionActivity extends BaseSelectPhotoActivity
        implements View.OnClickListener, BaseSelectPhotoActivity.OnPhotoSelectListener
{
    /**
     * Kept after inflation so that initViews can hand the same root to bindViews.
     */
    private View rootView;

    private TextView lengthText;

    private TextView submitButton;

    private TextView bikeNumberText;

    private EditText descriptionEdit;

    private RelativeLayout scanQrLayout;

    private EmailEditor checkHelper;

    private String bikeId;

    private String orderNo;

    /**
     * Holds the last length shown in the counter, which the watcher only updates up to 140.
     */
    private int textLength = 0;

    /**
     * Starts empty and is overwritten with the upload response's message just before submit reads
     * it.
     */
    private String imageUrl = "";

    /**
     * Stays null until the first onImagesUpdated call, so every check here treats null and an
     * empty list the same way.
     */
    private ArrayList<Image> images;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // initViews must run before setListeners and initData, because both of them dereference
        // the views it looks up.
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, R.layout.activity_other_question, null);
        setContentView(rootView);
        initViews();
        setListeners();
        initData();
    }

    private void initViews()
    {
        bindViews(rootView, this);
        scanQrLayout = (RelativeLayout) findViewById(R.id.scan_qr_code);
        descriptionEdit = (EditText) findViewById(R.id.report_violation_edit);
        lengthText = (TextView) findViewById(R.id.report_violation_length_number);
        submitButton = (TextView) findViewById(R.id.other_question_tv);
        bikeNumberText = (TextView) findViewById(R.id.report_violation_bikenumber_tv);
        setTitle2(getResources().getString(R.string.other));
        // validateEmail is called before any upload starts, and getEmail supplies the address that
        // submit puts into the request.
        checkHelper = new EmailEditor(this, getDisplayType());

    }

    private void initData()
    {
        // Both extras may be absent; orderNo is passed on to the request as it is, even when it is
        // null.
        bikeId = getIntent().getStringExtra("bikeId");
        orderNo = getIntent().getStringExtra("orderNo");
        if (bikeId != null && !bikeId.isEmpty())
        {
            bikeNumberText.setText(StringFormatUtils.formatBikeIdTips(bikeId));
        }
    }

    private void setListeners()
    {
        setItemClickListener();
        // Tapping the bike number text behaves like tapping the scan row, so both paths open the
        // scanner through onClick.
        bikeNumberText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                scanQrLayout.performClick();
            }
        });
        submitButton.setOnClickListener(this);
        scanQrLayout.setOnClickListener(this);
        // The header's left action closes the screen without submitting anything.
        setLeftClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                OtherQuestionActivity.this.finish();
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
                // The counter stops following the text once it passes 140 characters. For example,
                // typing a 141st character leaves it at 140, and pasting 200 characters into an
                // empty field leaves it at 0.
                if (s.length() <= 140)
                {
                    textLength = s.length();
                    lengthText.setText(String.valueOf(textLength));
                }
                // The highlight needs some text, a bike number and at least one photo. It only
                // changes the background, because the click listener stays attached and onClick
                // repeats these checks itself.
                if (s.length() > 0 && !TextUtils.isEmpty(bikeNumberText.getText()) && null != images && images.size() > 0)
                {
                    submitButton.setBackgroundResource(R.mipmap.button_bg);
                }
                else
                {
                    submitButton.setBackgroundResource(R.mipmap.button_gray_bg);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Request code 1 matches the scanner launch in onClick; every other result is left to the
        // base class.
        if (resultCode == Activity.RESULT_OK && requestCode == 1)
        {
            // An empty or missing "bikeNumber" extra keeps the previous bike id and its text.
            if (data != null && !TextUtils.isEmpty(data.getStringExtra("bikeNumber")))
            {
                bikeId = data.getStringExtra("bikeNumber");
                bikeNumberText.setText(StringFormatUtils.formatBikeIdTips(bikeId));
                // The button is highlighted here without looking at the description or the photos.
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
        // The progress opened here is closed by the upload's failure callbacks or, after a
        // successful upload, by the callbacks in submit.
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
                // A failure without an error code hides the progress but shows no toast, unlike
                // onError.
                hideProgress();
            }

            @Override
            public void onError(int code, String message)
            {
                hideProgress();
                ToastUtils.showCenterToast(OtherQuestionActivity.this, getResources().getString(R.string.upload_image_fault));
            }
        });
    }


    private boolean checkInput()
    {
        boolean checkInputPass = true;
        // One toast covers both an empty description and a missing photo, so the user is not told
        // which one is missing.
        if (descriptionEdit.getText().toString().isEmpty() || images == null || images.size() < 1)
        {
            ToastUtils.showToast(this, getString(R.string.content_empty_error));
            checkInputPass = false;
        }
        return checkInputPass;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.other_question_tv:
                // The check reads the displayed text, not bikeId, so any text shown in that view
                // lets the flow continue.
                if (!bikeNumberText.getText().toString().isEmpty())
                {
                        // Because && short-circuits, checkInput and its toast are skipped whenever
                        // validateEmail fails.
                        if (checkHelper.validateEmail() && checkInput())
                        {
                            uploadImage();
                        }
                }
                else
                {
                    ToastUtils.showCenterToast(this, getResources().getString(R.string.error_bike_number_empty));
                }
                break;
            case R.id.scan_qr_code:
                Intent intent = new Intent(OtherQuestionActivity.this, CaptureActivity.class);
                // Asks the scanner to return the scanned number to this screen, which
                // onActivityResult reads under request code 1.
                intent.putExtra("result", true);
                startActivityForResult(intent, 1);
                break;
        }
    }


    private void submit()
    {
        // Sends the bike id, the fixed value "13", an empty defect list, the uploaded image
        // reference, the description, the email and the order number.
        new BikeFaultReportRequest(bikeId,
                "13", "",imageUrl, descriptionEdit.getText().toString(),
                checkHelper.getEmail(),orderNo)
                .excute(new ResponseCallback<OnlyMessageBean>()
                {
                    @Override
                    public void onSuccess(OnlyMessageBean responseInfo)
                    {
                        hideProgress();
                        // An empty server message gets the generic success text; otherwise the
                        // server's message is shown. The screen finishes in both cases.
                        if (responseInfo.getMessage().isEmpty())
                        {
                            // The toast uses the application instance, which stays valid after
                            // finish() closes this activity.
                            ToastUtils.showCenterToast(BelvaRaApp.getInstance(),
                                    getResources().getString(R.string.submit_success));
                        }
                        else
                        {
                            ToastUtils.showCenterToast(BelvaRaApp.getInstance(), responseInfo.getMessage());
                        }
                        OtherQuestionActivity.this.finish();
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
                        // screen stays open so the user can retry.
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
        // Replaces the stored list with the picker's current list. The button highlight is only
        // switched on here, never back off.
        this.images = images;
        if (!TextUtils.isEmpty(bikeNumberText.getText()) && !TextUtils.isEmpty(descriptionEdit.getText().toString()) && null != this.images && this.images.size() > 0)
        {
            submitButton.setBackgroundResource(R.mipmap.button_bg);
        }
    }
}
