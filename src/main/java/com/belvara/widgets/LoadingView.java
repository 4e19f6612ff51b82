/*
 * Provides a loading overlay that inflates a progress layout into itself, showing a description
 * and a frame animation while work runs. show uses the default loading text, and showText shows
 * any given text. hide conceals the layout and stops the frames.
 */
package com.belvara.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belvara.R;

public class LoadingView extends FrameLayout{

	/**
	 * Tracks visibility in reverse: false between a show call and hide, true otherwise.
	 * isClickable returns this value, so setClickable does not change what it reports.
	 */
	private boolean clickable = true;
	private ViewGroup layout;
	private TextView description;
	private AnimationImageView loadingImage;
	private String defaultText = "";

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		layout = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.layout_progress, this).findViewById(
				R.id.progress_layout);
		description = (TextView) layout.findViewById(R.id.progress_description);
		loadingImage=(AnimationImageView) layout.findViewById(R.id.iv_loading_gif);
		loadingImage.setImageResource(R.drawable.loading_gif);
		// Read once at construction; showText replaces the shown text for one showing without
		// changing this default.
		defaultText = context.getResources().getString(R.string.loading);
	}

	public void show() {
		clickable = false;
		description.setText(defaultText);
		layout.setVisibility(View.VISIBLE);
		loadingImage.playFrames();
	}
	
	public void showText(String text){
		clickable = false;
		description.setText(text);
		layout.setVisibility(View.VISIBLE);
		loadingImage.playFrames();
	}

	public void hide() {
		clickable = true;
		layout.setVisibility(View.GONE);
		// Stopping the frames here keeps the animation from running while the layout is gone.
		loadingImage.stopFrames();
	}
	

	@Override
	public boolean isClickable() {
		return clickable;
	}
}
