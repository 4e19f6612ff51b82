/*
 * Shows the signed-in user's avatar, nickname, phone or account id, email and
 * student-certification entry, and lets the user edit them. refreshViews reads the shown values
 * from AppPreferences and UserSession; it runs on create and again on every resume, so values
 * changed while the screen was paused are shown again. Nickname and email edits go through input
 * dialogs and UpdateProfileRequest. Phone changes open PhoneNumberActivity and reload user info
 * when it returns OK. A new avatar is picked with CameraPopupWindow and handed to the presenter
 * through fetchAccountInfo; onRefundSucceeded then copies the picked file into app storage so
 * later refreshes can show the local copy.
 */
package com.belvara.business.userRelated.center;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.belvara.R;
import com.belvara.base.TakePhotoActivity;
import com.belvara.business.userRelated.UserRelatedCallbacks;
import com.belvara.business.userRelated.UserRelatedPresenter;
import com.belvara.business.userRelated.center.changePhone.PhoneNumberActivity;
import com.belvara.business.userRelated.certification.StudentCertificationActivity;
import com.belvara.request.UpdateProfileRequest;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.impl.MemberRepository;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.model.bean.UserBasicInfo;
import com.belvara.utils.PermissionUtils;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.KeyboardUtils;
import com.belvara.utils.SpanTextUtils;
import com.belvara.utils.ToastUtils;
import com.belvara.utils.UserSession;
import com.belvara.utils.AppUtils;
import com.belvara.utils.FileUtil;
import com.belvara.utils.ImageLoaderHelper;
import com.belvara.utils.Logger;
import com.belvara.widgets.CircleImageView;
import com.belvara.widgets.CameraPopupWindow;
import com.selectphoto.model.TakeResult;

import java.io.File;

public class UserProfileActivity extends TakePhotoActivity
		implements OnClickListener, UserRelatedCallbacks.RefundCallback {

	private CircleImageView avatarView;
	private TextView nameView;
	private TextView phoneView;
	private RelativeLayout nameRow;
	private RelativeLayout avatarRow;
	private ViewGroup emailRow;
	private TextView emailView;
	private String avatarUrl;
	private String nickname, accountId;
	private CameraPopupWindow photoDialog;
	private UserRelatedPresenter presenter;
	private View contentView;
	/**
	 * Set in initViews. refreshViews reads it, so initViews must run first.
	 */
	private AppPreferences userManager;
	/**
	 * Path of the last picked image. onTakeSuccess sets it and onRefundSucceeded reads it again to
	 * cache the file.
	 */
	private String pendingAvatarPath;
	private RelativeLayout certificationRow;
	private TextView certificationView;
	private TextView phoneTipsView;
	private RelativeLayout phoneRow;


    @Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = View.inflate(this, R.layout.activity_user_profile, null);
		setContentView(contentView);
		// initViews must come before refreshViews, because it assigns userManager and every view
		// field that refreshViews writes to.
		initViews();
		refreshViews();
		bindClickListeners();
	}

	private void refreshViews() {
		// A stored local path is used only when write-storage permission is granted. Otherwise the
		// server head URL is used if one is stored.
		if (hasStoragePermission() && !userManager.getPath().isEmpty()) {
			// 有权限读取本地头像
			String path2 = new File(AppPreferences.getInstance(this).getPath()).toString();
			avatarUrl = Scheme.FILE.wrap(path2);
		} else if (!userManager.getHead().isEmpty()) {
			// 无本地头像，读取服务器头像
			avatarUrl = userManager.getHead();
		}
		nickname = AppPreferences.getInstanceFromApp().getNickname();
		accountId = AppPreferences.getInstanceFromApp().getPhone();
		// This branch checks only whether a local path is stored, not the permission. With a path
		// it loads that file directly; with none it loads avatarUrl with the sized options.
		if (userManager.getPath().isEmpty()) {
			ImageLoader.getInstance().displayImage(avatarUrl, avatarView, ImageLoaderHelper.createOptionsWithSize(R.mipmap.user_head_portrait));
		} else {

			String path2 = new File(AppPreferences.getInstance(this).getPath()).toString();
			Logger.logError("path" + path2);
			String uri = Scheme.FILE.wrap(path2);
			Logger.logError("path2 = " + uri);
			ImageLoader.getInstance().displayImage(uri, avatarView,ImageLoaderHelper.createDisplayOptions(R.mipmap.user_head_portrait));
		}
		nameView.setText(nickname);
		
		// When isStudentVerifiedAlt returns false, the formatted phone is shown under a phone
		// label. Otherwise the raw stored phone is shown under an account-id label.
		if(!UserSession.isStudentVerifiedAlt()){
			phoneView.setText(UserSession.getFormattedPhone());
			phoneTipsView.setText(SpanTextUtils.getString(R.string.user_profile_phone));
		}else{
			phoneView.setText(AppPreferences.getInstance(this).getPhone());
			phoneTipsView.setText(SpanTextUtils.getString(R.string.user_account_id));
		}
		// For any locale tag starting with "de", the certification text is left unset.
		if(!AppUtils.getLocaleTag().toLowerCase().startsWith("de")) {
			certificationView.setText(UserSession.getStudentCertificationText());
		}
		// An empty stored email leaves the email field's current text unchanged.
		if (!userManager.getEmail().isEmpty()) {
			emailView.setText(userManager.getEmail());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshViews();
	}

	private void initViews() {

		userManager = AppPreferences.getInstance(this);

		setLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserProfileActivity.this.finish();
			}

		});
		setDividerColor(0, -1);
		setTitle2(this.getResources().getString(R.string.user_profile_Portrait_title));
		presenter = new UserRelatedPresenter(this);
		avatarView = (CircleImageView) findViewById(R.id.user_head_image);
		nameView = (TextView) findViewById(R.id.user_name_tv);
		phoneView = (TextView) findViewById(R.id.user_phone_num_tv);
		nameRow = (RelativeLayout) findViewById(R.id.user_name_rl);
		emailRow = (ViewGroup) findViewById(R.id.layout_email);
		emailView = (TextView) findViewById(R.id.tv_email);
		phoneTipsView = (TextView) findViewById(R.id.phone_number_tips);
		avatarRow = (RelativeLayout) findViewById(R.id.user_head_rl);
		certificationRow = (RelativeLayout) findViewById(R.id.layout_cetification);
		certificationView = (TextView) findViewById(R.id.tv_certification);
		phoneRow = (RelativeLayout) findViewById(R.id.user_phone_num_rl);

		// Whether the certification row is shown is decided once, at creation. It is not
		// re-checked on resume.
		if (UserSession.isNeedStudentCertification()) {
			certificationRow.setVisibility(View.VISIBLE);
		} else {
			certificationRow.setVisibility(View.GONE);
		}
	}

	private void bindClickListeners() {
		nameRow.setOnClickListener(this);
		avatarRow.setOnClickListener(this);
		emailRow.setOnClickListener(this);
		certificationRow.setOnClickListener(this);
		phoneRow.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_head_rl:
			// The popup is rebuilt on every tap and kept in photoDialog, so
			// onRequestPermissionsResult can forward results to it. It allows one image with
			// cropping enabled.
			photoDialog = new CameraPopupWindow(this, contentView, getTakePhoto(), true);
			photoDialog.compressPhoto(getTakePhoto(), true, false, true, 307200, 0, 0);
			photoDialog.takePhoto(getTakePhoto(), true, false);
			photoDialog.setCropEnabled(true);
			photoDialog.setMaxCount(1);
			photoDialog.showHorizontalPopup();
			break;
		case R.id.user_name_rl:
			showNicknameDialog();
			break;
		case R.id.user_phone_num_rl:
			com.belvara.utils.EventTracker.logEventAndReport("Profile_phonenumber_click");
			// Request code 111 is what onActivityResult matches to reload the user info.
			startActivityForResult(new Intent(this, PhoneNumberActivity.class), 111);
			break;
		case R.id.layout_email:
			showEmailDialog();
			break;
		case R.id.layout_cetification:
			com.belvara.utils.EventTracker.logEventAndReport("Profile_studentcertify_click");
			StudentCertificationActivity.start(this);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the phone screen triggers a reload. Every callback of
		// loadUserInfo hides the progress shown here.
		if (resultCode == Activity.RESULT_OK && requestCode == 111) {
			showProgress();
			loadUserInfo();
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Results are forwarded only to the avatar popup. Before the first avatar tap photoDialog
		// is null, and the results are not passed on.
		if (photoDialog != null) {
			photoDialog.onPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * The dialog has already put the new nickname in the label. Success saves it to preferences,
	 * failure puts the stored nickname back, and an error shows the server message while the label
	 * keeps the new text.
	 */
	private void updateNickname(final String newNickname) {
		showProgress(this.getResources().getString(R.string.loading_Modifying_profile));
		new UpdateProfileRequest(newNickname, "").excute(new ResponseCallback<OnlyMessageBean>() {

			@Override
			public void onSuccess(OnlyMessageBean model) {
				ToastUtils.showCenterToast(UserProfileActivity.this, getString(R.string.modify_success));
				AppPreferences.getInstance(UserProfileActivity.this).setNickname(newNickname);
				hideProgress();
			}

			@Override
			public void onFailure() {
				hideProgress();
				nameView.setText(userManager.getNickname());
			}

			@Override
			public void onError(int errorCode, String message) {
				hideProgress();
				ToastUtils.showCenterToast(UserProfileActivity.this, message);
			}

		}, OnlyMessageBean.class);
	}

	/**
	 * Uses the same request type with both constructor arguments empty and the email set
	 * separately. Success saves the email to preferences, failure restores the stored email, and
	 * an error shows a generic submit-failure toast instead of the server message.
	 */
	private void updateEmail(final String newEmail) {
		UpdateProfileRequest request = new UpdateProfileRequest("", "");
		request.setEmail(newEmail);
		showProgress(this.getResources().getString(R.string.loading_Modifying_profile));
		request.excute(new ResponseCallback<OnlyMessageBean>() {

			@Override
			public void onSuccess(OnlyMessageBean model) {
				ToastUtils.showCenterToast(UserProfileActivity.this, getString(R.string.modify_success));
				AppPreferences.getInstance(UserProfileActivity.this).setEmail(newEmail);
				hideProgress();
			}

			@Override
			public void onFailure() {
				hideProgress();
				emailView.setText(userManager.getEmail());
			}

			@Override
			public void onError(int errorCode, String message) {
				hideProgress();
				ToastUtils.showCenterToast(UserProfileActivity.this, getString(R.string.submit_fault));
			}

		}, OnlyMessageBean.class);
	}

	/**
	 * Any non-empty input is accepted. It is shown in the label at once, then sent, and the dialog
	 * closes. Empty input keeps the dialog open with a toast.
	 */
	private void showNicknameDialog() {
		View layout = LayoutInflater.from(this).inflate(R.layout.layout_input_nickname, null);
		final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
		final EditText editText = (EditText) layout.findViewById(R.id.input_phone_edit);

		TextView btConfirmView = (TextView) layout.findViewById(R.id.confirm_tv);
		btConfirmView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (editText.getText().length() > 0) {
					nameView.setText(editText.getText().toString());
					updateNickname(nameView.getText().toString());
					dialog.dismiss();
				} else {
					ToastUtils.showCenterToast(UserProfileActivity.this,
							getResources().getString(R.string.error_nikename_not_null));
				}
			}

		});
		dialog.setView(layout);
		dialog.show();
		KeyboardUtils.bindFocusSoftInputMode(dialog.getWindow(), editText);
	}

	/**
	 * Reuses the nickname input layout with the title replaced. Input must be non-empty and pass
	 * SpanTextUtils.isValidEmail before it is shown and sent. Otherwise the dialog stays open with
	 * a toast.
	 */
	private void showEmailDialog() {
		View layout = LayoutInflater.from(this).inflate(R.layout.layout_input_nickname, null);
		final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
		final EditText editText = (EditText) layout.findViewById(R.id.input_phone_edit);
		TextView btConfirmView = (TextView) layout.findViewById(R.id.confirm_tv);
		TextView titleView = (TextView) layout.findViewById(R.id.title_tv);
		titleView.setText(getResources().getString(R.string.user_profile_Email));
		btConfirmView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editText.getText().length() > 0) {
					if (SpanTextUtils.isValidEmail(editText.getText().toString())) {
						emailView.setText(editText.getText().toString());
						updateEmail(editText.getText().toString());
						dialog.dismiss();
					} else {
						ToastUtils.showCenterToast(UserProfileActivity.this,
								getResources().getString(R.string.email_format_error));
					}
				} else {
					ToastUtils.showCenterToast(UserProfileActivity.this,
							getResources().getString(R.string.error_email_not_null));
				}
			}

		});
		dialog.setView(layout);
		dialog.show();
		KeyboardUtils.bindFocusSoftInputMode(dialog.getWindow(), editText);
	}

	/**
	 * Fetches fresh basic info, stores it with UserSession.saveUserBasicInfo and redraws. Every
	 * outcome hides the progress shown by onActivityResult.
	 */
	private void loadUserInfo() {
		new MemberRepository().getUserInfo(new ResponseCallback<UserBasicInfo>() {

			@Override
			public void onFailure() {
				hideProgress();
			}

			@Override
			public void onSuccess(UserBasicInfo model) {
				hideProgress();
				UserSession.saveUserBasicInfo(model);
				refreshViews();
			}

			@Override
			public void onError(int errorCode, String message) {
				hideProgress();
				ToastUtils.showLongCenterToast(UserProfileActivity.this, message);

			}

		});
	}

	@Override
	public void onTakeSuccess(TakeResult result) {
		// Prefers the compressed file and falls back to the original when no compressed path was
		// produced.
		if (TextUtils.isEmpty(result.getImage().getCompressPath())) {
			pendingAvatarPath = result.getImage().getOriginalPath();
		} else {
			pendingAvatarPath = result.getImage().getCompressPath();
		}
		uploadAvatar(pendingAvatarPath);
	}

	private void uploadAvatar(String path) {
		showProgress(this.getResources().getString(R.string.loading_Modifying_profile));
		presenter.fetchAccountInfo(path);
	}

	/**
	 * Without storage permission it only requests it, with code 3001, and copies nothing. With
	 * permission it copies an existing picked file into app storage, always under the name
	 * file.png, and stores that path only if the copy succeeded. A source file that does not exist
	 * is ignored.
	 */
	private void cacheAvatar(String avatarFilePath) {
		if (!hasStoragePermission()) {
			PermissionUtils.requestPermissions(this, 3001, Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE);
		} else {
			File file = new File(avatarFilePath);
			if (file.exists()) {
				File dest = new File(FileUtil.getAppStoragePath(this), "file.png");
				String filePath = dest.getPath();
				boolean saved = FileUtil.copyFile(file, dest);
				if (saved) {
					userManager.setPath(filePath);
				}
			}
		}
	}

	private boolean hasStoragePermission() {
		return PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Override
	public void onRefundSucceeded(String successMsg) {
		// The avatar is cached before refreshViews, so the redraw can find the new local path in
		// preferences.
		cacheAvatar(pendingAvatarPath);
		refreshViews();
		ToastUtils.showCenterToast(this, getString(R.string.modify_success));
		hideProgress();
	}

	/**
	 * Hides the progress dialog after a failed upload and shows the server message, if any.
	 */
	@Override
	public void onRefundFailed(String failMsg) {
		hideProgress();
		if (!TextUtils.isEmpty(failMsg)) {
			ToastUtils.showCenterToast(this, failMsg);
		}
	}

	/**
	 * Cancelling the image pick is ignored, and onTakeFail below ignores failures in the same way,
	 * so the progress dialog is never shown for them.
	 */
	@Override
	public void onTakeCancel() {

	}

	@Override
	public void onTakeFail(TakeResult result, String msg) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
