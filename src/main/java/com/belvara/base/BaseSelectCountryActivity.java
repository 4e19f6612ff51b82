package com.belvara.base;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.belvara.R;
import com.belvara.callback.ResponseCallback;
import com.belvara.config.PhoneCountryUtils;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.SpanTextUtils;
import com.belvara.utils.ToastUtils;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.Locale;

/**
 * A screen with a phone input: the calling code (states_and_region_number) and the number
 * (login_input_phone_number), checked with libphonenumber. Layouts include layout_phone_input.
 */
public abstract class BaseSelectCountryActivity extends BaseToolBarActivity {

    /** bindViews mode of the login screen: the last signed-in phone is filled in. */
    public static final int MODE_LOGIN = 1;

    private EditText regionInput;
    private EditText phoneInput;
    private ImageView phoneImage;
    private ImageView phoneDelete;
    private View phoneLine;
    private int mode;

    /** A calling code that matches a country was typed or filled in. */
    public abstract void onCountrySelected(String countryName, String countryCode);

    /** refreshCountryView found the country of the user or of the phone. */
    public abstract void onCountryMatched();

    public void bindViews(View root, int mode) {
        this.mode = mode;
        regionInput = (EditText) root.findViewById(R.id.states_and_region_number);
        phoneInput = (EditText) root.findViewById(R.id.login_input_phone_number);
        phoneImage = (ImageView) root.findViewById(R.id.phone_img);
        phoneDelete = (ImageView) root.findViewById(R.id.phone_delete);
        phoneLine = root.findViewById(R.id.phone_line);
    }

    public void setListeners() {
        phoneDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.setText("");
            }
        });
        regionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String region = regionOf(getCountryNumber());
                if (region != null) {
                    onCountrySelected(new Locale("", region).getDisplayCountry(), getCountryNumber());
                }
            }
        });
    }

    /** Fills the calling code with the user's country, else the phone's; login also fills the phone. */
    public void refreshCountryView() {
        AppPreferences preferences = AppPreferences.getInstance(this);
        int userCode = preferences.getUserCountryCode();
        String code = userCode > 0 ? "+" + userCode : PhoneCountryUtils.getCurrentCountryCode();
        if (mode == MODE_LOGIN && TextUtils.isEmpty(getPhoneNumber())) {
            phoneInput.setText(preferences.getPhone());
        }
        if (regionOf(code) != null) {
            regionInput.setText(code);
            onCountryMatched();
        }
    }

    public void requestPhoneFocus() {
        phoneInput.requestFocus();
    }

    public void setPhoneFocusChangeListener(View.OnFocusChangeListener listener) {
        phoneInput.setOnFocusChangeListener(listener);
    }

    public void setRegionFocusChangeListener(View.OnFocusChangeListener listener) {
        regionInput.setOnFocusChangeListener(listener);
    }

    public void setRegionKeyListener(View.OnKeyListener listener) {
        regionInput.setOnKeyListener(listener);
    }

    public void setPhoneKeyListener(View.OnKeyListener listener) {
        phoneInput.setOnKeyListener(listener);
    }

    public void addPhoneTextWatcher(TextWatcher watcher) {
        phoneInput.addTextChangedListener(watcher);
    }

    public void setPhoneClickListener(View.OnClickListener listener) {
        phoneInput.setOnClickListener(listener);
    }

    public void setPhoneDeleteState(boolean enabled, int visibility) {
        phoneDelete.setEnabled(enabled);
        phoneDelete.setVisibility(visibility);
    }

    /** Text colour of both inputs; an error also turns the line under them that colour. */
    public void setInputColor(int colorRes, boolean error) {
        int color = ContextCompat.getColor(this, colorRes);
        phoneInput.setTextColor(color);
        regionInput.setTextColor(color);
        if (error) {
            phoneLine.setBackgroundColor(color);
        }
    }

    public void setPhoneImageResource(int resId) {
        phoneImage.setImageResource(resId);
    }

    public void setRegionTextColor(int colorRes) {
        regionInput.setTextColor(ContextCompat.getColor(this, colorRes));
    }

    public void setPhoneLineColor(int colorRes) {
        phoneLine.setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    public String getPhoneNumber() {
        return phoneInput.getText().toString().trim();
    }

    /** The calling code in "+65" form, "" when none is typed. */
    public String getCountryNumber() {
        return PhoneCountryUtils.stripRoamingPrefix(regionInput.getText().toString());
    }

    /** The calling code as shown, or the placeholder when none is typed. */
    public String getRegionNumber() {
        String region = regionInput.getText().toString().trim();
        return region.isEmpty() ? SpanTextUtils.getString(R.string.Signup_countrycode) : region;
    }

    /** Why the phone input can't be used, or "" when it can. */
    public String getErrorMessage() {
        if (getPhoneNumber().isEmpty()) {
            return getString(R.string.error_empty_phone_number);
        }
        if (regionOf(getCountryNumber()) == null) {
            return getString(R.string.error_select_contury_empty);
        }
        if (!SpanTextUtils.isValidPhone(getPhoneNumber(), getCountryNumber())) {
            return getString(R.string.error_invalid_phone_number);
        }
        return "";
    }

    // The region ("SG") of a "+65" calling code, null when none has it.
    private static String regionOf(String countryCode) {
        String digits = PhoneCountryUtils.stripPlusSign(countryCode);
        if (!digits.matches("\\d{1,3}")) {
            return null;
        }
        String region = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(Integer.parseInt(digits));
        return PhoneNumberUtil.REGION_CODE_FOR_NON_GEO_ENTITY.equals(region) || "ZZ".equals(region) ? null : region;
    }

    /** A request callback whose failures hide the progress and show why. */
    protected abstract class Callback<T> implements ResponseCallback<T> {
        @Override
        public void onFailure() {
            hideProgress();
            ToastUtils.showCenterToast(BaseSelectCountryActivity.this, getString(R.string.network_exception));
        }

        @Override
        public void onError(int code, String message) {
            hideProgress();
            ToastUtils.showCenterToast(BaseSelectCountryActivity.this, message);
        }
    }
}
