/*
 * Shows the user's student certification status and submits a new application. loadState asks
 * StudentCertificationRequest for the status, stores it in UserSession and shows the session's
 * text for it. submit checks the three fields and the selected images, uploads the images through
 * the base class, then sends StudentCertRequest with the upload reply's message as the image
 * value. A successful send clears the images and reloads the status.
 */
package com.belvara.business.userRelated.certification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseSelectPhotoActivity;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.StudentCertificationBean;
import com.belvara.model.bean.UpLoadImageBean;
import com.belvara.request.StudentCertRequest;
import com.belvara.request.StudentCertificationRequest;
import com.belvara.utils.ToastUtils;
import com.belvara.utils.UserSession;
import com.selectphoto.model.PhotoModel;
import com.selectphoto.models.Image;

import java.util.ArrayList;

/**
 * The student certification state, and sending name, school, number and a photo of the card.
 */
public class StudentCertificationActivity extends BaseSelectPhotoActivity implements BaseSelectPhotoActivity.OnPhotoSelectListener {

    /**
     * No extras are needed, since everything shown is loaded in onCreate.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, StudentCertificationActivity.class));
    }

    private TextView stateText;
    private EditText nameEdit;
    private EditText schoolEdit;
    private EditText numberEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_certification);
        setTitle2(getString(R.string.center_title_student));
        // The activity passes itself as the photo listener. Its three callbacks do nothing, and
        // the selection is read from images only when submit runs.
        bindViews(getDisplayType(), this);
        setItemClickListener();
        stateText = (TextView) findViewById(R.id.student_state);
        nameEdit = (EditText) findViewById(R.id.student_name);
        schoolEdit = (EditText) findViewById(R.id.student_school);
        numberEdit = (EditText) findViewById(R.id.student_number);
        findViewById(R.id.student_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        loadState();
    }

    private void loadState() {
        new StudentCertificationRequest().excute(new ResponseCallback<StudentCertificationBean>() {
            @Override
            public void onSuccess(StudentCertificationBean bean) {
                // The status is stored in UserSession first, because the text shown is read back
                // from the session.
                UserSession.setStudentStatus(bean.getStatus());
                stateText.setText(UserSession.getStudentCertificationText());
            }

            // A network failure leaves the previous state text in place.
            @Override
            public void onFailure() {
            }

            @Override
            public void onError(int code, String msg) {
                // A server refusal shows its message on the state line in place of a status.
                stateText.setText(msg);
            }
        }, StudentCertificationBean.class);
    }

    private void submit() {
        final String name = nameEdit.getText().toString().trim();
        final String school = schoolEdit.getText().toString().trim();
        final String number = numberEdit.getText().toString().trim();
        // Fields are trimmed first, so whitespace-only input counts as missing, and at least one
        // image must be selected.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(school) || TextUtils.isEmpty(number) || images.isEmpty()) {
            ToastUtils.showToast(this, getString(R.string.center_student_incomplete));
            return;
        }
        // The indicator shown here is hidden by whichever upload or send callback ends the flow;
        // after a successful upload it stays up through send.
        showProgress();
        uploadImages(new ResponseCallback<UpLoadImageBean>() {
            @Override
            public void onSuccess(UpLoadImageBean upload) {
                // The upload reply's message is what the certification request receives as img.
                send(name, school, number, upload.getMessage());
            }

            @Override
            public void onFailure() {
                hideProgress();
            }

            @Override
            public void onError(int code, String msg) {
                hideProgress();
                ToastUtils.showToast(StudentCertificationActivity.this, msg);
            }
        });
    }

    private void send(String name, String school, String number, String img) {
        new StudentCertRequest(name, school, number, img).excute(new ResponseCallback<OnlyMessageBean>() {
            @Override
            public void onSuccess(OnlyMessageBean bean) {
                hideProgress();
                ToastUtils.showToast(StudentCertificationActivity.this, bean.getMessage());
                // Images are cleared only after a successful send, so a failed upload or send
                // keeps the selection for another try.
                clearImages();
                loadState();
            }

            @Override
            public void onFailure() {
                hideProgress();
            }

            @Override
            public void onError(int code, String msg) {
                hideProgress();
                ToastUtils.showToast(StudentCertificationActivity.this, msg);
            }
        }, OnlyMessageBean.class);
    }

    @Override
    public void onTakePhotoSuccess(PhotoModel photo, String imagePath) {
    }

    @Override
    public void onPhotoCancelled() {
    }

    @Override
    public void onImagesUpdated(ArrayList<Image> images) {
    }
}
