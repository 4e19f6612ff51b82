/*
 * A horizontal row of single-character EditTexts for code entry. Styled attributes are read first,
 * then the boxes and dividers are built and listeners attached. Typing a character moves focus
 * forward, and delete on an empty box moves back and deletes there. After each change the joined
 * text is reported to the listener as complete or incomplete. The layout intercepts all touches
 * and its click handler puts focus and the keyboard on the right box.
 */
package com.belvara.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belvara.R;
import com.belvara.utils.DensityUtils;

/**
 * 支持验证码之类输入
 */
public class SeparateEditText extends LinearLayout {
	private int codeLength;	//输入框个数
	private int dividerWidth;	//分隔线宽度
	private int textColor;
	private int errorTextColor;
	private int inputType;
	private int normalBackgroundRes;
	private int focusedBackgroundRes;
	private int errorBackgroundRes;
	/**
	 * While true, the text watchers return at once, without moving focus or notifying the
	 * listener.
	 */
	private boolean suppressTextChange;
	private EditText[] editTexts;//输入框
	private OnTextChangeListener listener;

	public SeparateEditText(Context context) {
		this(context, null);
	}

	public SeparateEditText(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	public SeparateEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	public void setOnTextChangeListener(OnTextChangeListener listener) {
		this.listener = listener;
	}

	public void clear() {
		// The flag stops each setText("") from moving focus or calling the listener. The boxes are
		// left in the error style.
		this.suppressTextChange = true;
		for(EditText editText : editTexts) {
			editText.setBackgroundResource(errorBackgroundRes);
			editText.setTextColor(errorTextColor);
			editText.setText("");
		}
		editTexts[0].requestFocus();
		this.suppressTextChange = false;
	}
	
	/**
	 * Children never receive touches. The click listener set in buildViews chooses which box gets
	 * focus.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		//拦截所有touch事件，子view的touch事件统一交给这个层级处理
		return true;
	}
	
	/**
	 * 激活第一个输入框
	 */
	public void focusFirstInput() {
		try {
			editTexts[0].requestFocus();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重置控件外观
	 */
	public void resetAppearance() {
		// Not guarded by the suppress flag, so each cleared box runs its watcher and the listener
		// receives onTextIncomplete.
		for(EditText editText : editTexts) {
			editText.setBackgroundResource(normalBackgroundRes);
			editText.setTextColor(textColor);
			editText.setText("");
		}
		editTexts[0].requestFocus();
	}
	
	/**
	 * 重新设置输入框内文字风格
	 */
	public void refreshStyles() {
		for(EditText editText : editTexts) {
			editText.setTextColor(textColor);
			editText.setBackgroundResource(normalBackgroundRes);
			// A box that has focus or holds text keeps the focused underline; the others get the
			// normal one.
			if(editText.hasFocus() || !TextUtils.isEmpty(editText.getText().toString())) {
				editText.setBackgroundResource(focusedBackgroundRes);
			} else {
				editText.setBackgroundResource(normalBackgroundRes);
			}
		}
	}
	
	private void init(Context context, AttributeSet attrs, int defStyle) {
		readAttributes(context, attrs, defStyle);
		buildViews(context);
	}

	/* 读取attrs文件的相关设置 */
	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		// The indexes 0 to 7 follow the styleable order.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeparateEditText, defStyle, 0);
		// Defaults: red error text, gray text and underline, 4 boxes, plain text input and 11dp
		// dividers. The code length must be at least 1, since box 0 is used directly.
		errorTextColor = a.getColor(4, getResources().getColor(R.color.text_red));
		textColor = a.getColor(5, getResources().getColor(R.color.text_gray_lv5));
		normalBackgroundRes = a.getResourceId(1, R.drawable.shape_bottom_line_gray);
		focusedBackgroundRes = a.getResourceId(2, R.drawable.shape_bottom_line_yellow);
		errorBackgroundRes = a.getResourceId(3, R.drawable.shape_bottom_line_red);
		codeLength = a.getInt(0, 4);
		inputType = a.getInt(7, InputType.TYPE_CLASS_TEXT);
		dividerWidth = (int) a.getDimension(6, DensityUtils.dpToPx(getContext(), 11.0F));
		a.recycle();
	}

	/* 构建小的输入框控件 */
	private void buildViews(final Context context) {
		setShowDividers(SHOW_DIVIDER_NONE);
		setOrientation(LinearLayout.HORIZONTAL);
		LayoutInflater inflater = LayoutInflater.from(context);
		editTexts = new EditText[codeLength];
		for (int i = 0; i < codeLength; i++) {
			EditText editText = (EditText) inflater.inflate(R.layout.separate_edittext_item, null);
			editText.setInputType(inputType);
			editText.setTextColor(textColor);
			editText.setBackgroundResource(normalBackgroundRes);
			// Weight 1 with zero width splits the row evenly among the boxes.
			addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT,1));//使用权重1填满父控件
			editTexts[i] = editText;
			// Dividers go only between boxes, so 4 boxes get 3 dividers, each dividerWidth wide
			// and 1 pixel tall.
			if (i != codeLength - 1) {
				View dividerView = inflater.inflate(R.layout.input_code_divider, null);
				addView(dividerView, new LayoutParams(dividerWidth, 1));
			}
		}
		attachListeners();
		editTexts[0].requestFocus();
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//自动获得"正确的"焦点，处理了点击SeparateEditText父控件能够自动让焦点落在正确的小输入控件上
				int emptyPostion = getEmptyPostion();
				editTexts[emptyPostion].setFocusableInTouchMode(true);
				editTexts[emptyPostion].requestFocus();
				InputMethodManager imManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
				imManager.showSoftInput(editTexts[emptyPostion], InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	private void attachListeners() {
		for (int i = 0; i < codeLength; i++) {
			EditText editText = editTexts[i];
			final int position = i;
			/* 文本改变 */
			editText.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
				
				@Override
				public void afterTextChanged(Editable s) {
					if(suppressTextChange) return;
					String content = s.toString();//保留当前内容
					// Example: typing "7" after "3" gives "37". Deleting the tail re-enters this
					// watcher with "3", and the next box is then set to "7", which runs its own
					// watcher and advances focus again. A single character just moves focus to the
					// next box.
					if (s.length() > 1) {//输入了多个字符时，删掉末尾字符
						s.delete(s.length() - 1, s.length());
					} 
					if(s.length() >= 1) {
						if(position < editTexts.length - 1) {
							//还有剩余的输入框，让下一个输入框获取焦点
							if(content.length() > 1) {
								editTexts[position + 1].setText(content.substring(1, 2));
							}
							editTexts[position + 1].setFocusableInTouchMode(true);
							editTexts[position + 1].requestFocus();
						}
					}
					getInputText();
				}
			});
			
			/* 焦点变换 */
			editText.setOnFocusChangeListener(new OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus) {
						editTexts[position].setBackgroundResource(focusedBackgroundRes);
					} else {
						if(TextUtils.isEmpty(editTexts[position].getText().toString())) {
							editTexts[position].setBackgroundResource(normalBackgroundRes);
						}
					}
				}
			});
			
			/* 按钮 */
			editText.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Delete on an empty box moves focus back and forwards the key, so the
					// previous box loses its character. Returning false lets the current box
					// handle the key normally too.
					if(event.getAction() == KeyEvent.ACTION_DOWN) {
						if(keyCode == KeyEvent.KEYCODE_DEL) {
							if(TextUtils.isEmpty(editTexts[position].getText().toString())) {
								if(position > 0) {
									editTexts[position-1].setFocusableInTouchMode(true);
									editTexts[position-1].requestFocus();
									editTexts[position-1].onKeyDown(keyCode, event);
								}
							}
						}
					}
					return false;
				}
			});
		}
	}

	/**
	 * 获取要能获取的焦点的位置
	 */
	private int getEmptyPostion() {
		// Scans from the end and keeps the leftmost box of the trailing run of empty boxes. If the
		// last box has text, the last index is returned.
		int position = editTexts.length - 1;
		for(int i=editTexts.length-1; i>=0; i--) {
			if(TextUtils.isEmpty(editTexts[i].getText().toString())) {
				position = i;
			} else {
				break;
			}
		}
		return position;
	}

	/**
	 * 获取输入的文字内容
	 */
	public void getInputText() {
		StringBuilder  stringBuilder = new StringBuilder ();
		for (EditText editText : editTexts) {//所有小输入框
			stringBuilder.append(editText.getText().toString());
		}
		if(listener != null) {
			// Each box holds at most one character after the watcher trims it, so a length equal
			// to codeLength means every box is filled. Nothing is reported without a listener.
			if(stringBuilder.length() == codeLength) {
				listener.onTextComplete(stringBuilder.toString());
			} else {
				listener.onTextIncomplete();
			}
		}
	}
	
	public interface OnTextChangeListener {
		void onTextComplete(String pwd);
		void onTextIncomplete();
	}
}
