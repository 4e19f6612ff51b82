/*
 * Places a one-pixel EditText with zero-size text before three equal-width cells. The EditText
 * holds the whole password, and each change is split into consecutive slices of
 * singleTextMaxLength characters, one slice per cell, shown as typed or as bullets. A length
 * filter caps the input at three slices. The listener gets each new text and also a finish call
 * when the cap is reached. Tapping the view focuses the EditText and asks for the soft keyboard.
 */
package com.belvara.widgets.inputNumber;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of cells fed by one hidden EditText; each cell shows singleTextMaxLength characters and
 * the listener hears every change and the moment all cells are full.
 */
public class GridPasswordView extends LinearLayout {

    /**
     * Together with singleTextMaxLength this fixes the password length; with slices of 2 the
     * password has 6 characters.
     */
    private static final int CELL_COUNT = 3;
    private final EditText input;
    private final TextView[] cells = new TextView[CELL_COUNT];
    private int singleTextMaxLength = 1;
    private boolean passwordVisible;
    private PasswordListeners.OnPasswordChangedListener listener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        input = new EditText(context);
        input.setCursorVisible(false);
        input.setBackground(null);
        // Zero text size and a one-pixel width keep the real input out of sight while it still
        // takes focus and keyboard input.
        input.setTextSize(0);
        addView(input, new LayoutParams(1, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < CELL_COUNT; i++) {
            cells[i] = new TextView(context);
            cells[i].setGravity(Gravity.CENTER);
            cells[i].setTextSize(22);
            addView(cells[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setColors(Color.BLACK, Color.GRAY);
        // Installs the length filter of three characters, one per cell.
        setSingleTextMaxLength(1);
        setPasswordType(PasswordType.NUMBER);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String psw = s.toString();
                showCells(psw);
                if (listener != null) {
                    listener.onTextChanged(psw);
                    // Finish fires whenever the length reaches the cap, again after deleting and
                    // retyping the last character; it comes after onTextChanged, and neither fires
                    // with no listener.
                    if (psw.length() == getPasswordLength()) {
                        listener.onInputFinish(psw);
                    }
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                input.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private void showCells(String psw) {
        for (int i = 0; i < CELL_COUNT; i++) {
            // Slice i covers characters from i*length up to the next slice, clipped to the text;
            // with slices of 2 and text "12345" the cells get "12", "34" and "5", and cells past
            // the text get an empty string.
            int start = Math.min(psw.length(), i * singleTextMaxLength);
            int end = Math.min(psw.length(), start + singleTextMaxLength);
            String part = psw.substring(start, end);
            // When hidden, each character of the slice becomes one bullet.
            cells[i].setText(passwordVisible ? part : part.replaceAll(".", "\u2022"));
        }
    }

    public void setPasswordType(PasswordType type) {
        input.setInputType(type == PasswordType.NUMBER ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
    }

    /** Text colour and cell border colour. */
    public void setColors(int textColor, int gridColor) {
        for (TextView cell : cells) {
            cell.setTextColor(textColor);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(2, gridColor);
            cell.setBackground(border);
        }
    }

    /**
     * The filter is reset to the new total; text already typed is not split again until the next
     * change.
     */
    public void setSingleTextMaxLength(int length) {
        singleTextMaxLength = length;
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getPasswordLength())});
    }

    public void setPasswordVisibility(boolean visible) {
        passwordVisible = visible;
        // Redraws from the current text at once, so the switch shows without waiting for a
        // keystroke.
        showCells(getPassWord());
    }

    public void setOnPasswordChangedListener(PasswordListeners.OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    public int getPasswordLength() {
        return CELL_COUNT * singleTextMaxLength;
    }

    public String getPassWord() {
        return input.getText().toString();
    }
}
