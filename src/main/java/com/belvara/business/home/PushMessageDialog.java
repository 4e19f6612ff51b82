/*
 * Gathers push messages into one paged dialog. showPushMessage first loads the message image
 * through the image loader, and only a successful load appends the message. A message with no
 * image URL, or one whose image fails to load, is never shown. The first appended message creates
 * the dialog and its list. Later ones go into the same list while the dialog is open, update the
 * page indicator and jump to the newest page. Dismissing the dialog clears the field, so the next
 * message starts a fresh dialog with a new list.
 */
package com.belvara.business.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belvara.R;
import com.belvara.business.message.PushMsgAdapter;
import com.belvara.model.bean.PushMsgBean;
import com.belvara.utils.ImageLoaderHelper;
import com.belvara.utils.Logger;
import com.belvara.widgets.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PushMessageDialog {


	private Activity activity;
	private Dialog dialog;
	private ViewPager viewPager;
	private PushMsgAdapter adapter;
	private PageIndicator pageIndicator;
	private List<PushMsgBean> messages;

	public PushMessageDialog(Activity activity) {
		this.activity = activity;
	}

	public void showPushMessage(final PushMsgBean pushMessage) {
		if (pushMessage != null && !TextUtils.isEmpty(pushMessage.getImageUrl())) {
			// Only onLoadingComplete adds the message. The failure callback only logs, and the
			// start and cancel callbacks do nothing.
			ImageLoader.getInstance().loadImage(pushMessage.getImageUrl(), ImageLoaderHelper.createDefaultOptions(),new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {

				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
					Logger.logError("onLoadingFailed");
				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					Logger.logError("onLoadingComplete");
					appendMessage(pushMessage);
				}

				@Override
				public void onLoadingCancelled(String s, View view) {

				}
			});
		}
	}

	private void appendMessage(PushMsgBean pushMessage) {
		if (dialog == null) {
			createDialog(pushMessage);
		} else {
			// The adapter holds this same list, so adding here followed by notifyDataSetChanged is
			// what makes the new page appear.
			messages.add(pushMessage);
			pageIndicator.setTotalPageSize(messages.size());
			if (messages.size() <= 1) {
				pageIndicator.setVisibility(View.GONE);
			} else {
				pageIndicator.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
			// Jumps to the last page so the message that just arrived is the one on screen.
			viewPager.setCurrentItem(messages.size() - 1);
		}
	}

	private void createDialog(PushMsgBean pushMessage) {
		// When the activity is null or finishing, nothing is created and dialog stays null, so the
		// next message tries again.
		if (activity != null && !activity.isFinishing()){
			messages = new ArrayList<>();
			messages.add(pushMessage);
			dialog = new Dialog(activity, R.style.CustomDialog);
			setupDialogView();
			// Touches outside don't close the dialog, so it closes only through the delete icon or
			// a cancel such as the back key.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Clearing the field sends the next appendMessage into createDialog, so a
					// closed dialog is never reused.
					PushMessageDialog.this.dialog = null;
				}
			});
		}
	}

	private void setupDialogView() {
		View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_message_dialog, null);
		viewPager = (ViewPager) inflate.findViewById(R.id.viewPager);
		viewPager.setOffscreenPageLimit(Integer.MAX_VALUE);
		pageIndicator = (PageIndicator) inflate.findViewById(R.id.pageIndicator);
		ImageView deleteIcon = (ImageView) inflate.findViewById(R.id.iv_delete);
		adapter = new PushMsgAdapter(messages, activity);

		pageIndicator.setBgCircleColor(Color.parseColor("#D8D8D8"));
		pageIndicator.setRectColor(activity.getResources().getColor(R.color.color_yellow));
		pageIndicator.setTotalPageSize(messages.size());

		viewPager.setAdapter(adapter);
		if (messages.size() <= 1) {
			pageIndicator.setVisibility(View.GONE);
		} else {
			pageIndicator.setVisibility(View.VISIBLE);
		}

		// At creation the list holds exactly one message, so this sets the limit to 1 and replaces
		// the value set earlier. Messages appended later don't change it.
		viewPager.setOffscreenPageLimit(messages.size());

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				pageIndicator.setCurrentPage(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cancel also dismisses the dialog, which runs the dismiss listener that clears
				// the dialog field.
				dialog.cancel();
			}
		});

		dialog.setContentView(inflate);
		// The window size is set after setContentView, so the dialog wraps its inflated layout.
		dialog.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}
}
