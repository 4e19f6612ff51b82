/*
 * Builds and shows the app's pop-up dialogs through static helpers. The only shared state is one
 * static flag used by the account-input dialog's click handler and its text watcher. Most builders
 * follow the same steps: return early when the activity is null or finishing, inflate a layout
 * into a Dialog themed with R.style.CustomDialog, bind texts and click handlers, size the window,
 * then show it. Content helpers build MessageBean lists and pass them to one of three carousel
 * builders: a swipeable ViewPager dialog, the same dialog with a cancel listener, or an
 * auto-turning ConvenientBanner. Two-button prompts go through showTwoButtonDialog, and the
 * version dialog toggles the framework's private mShowing flag.
 */
package com.belvara.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.business.message.HelpAdapter;
import com.belvara.business.pay.newpayment.RechargeDepositActivity;
import com.belvara.business.pay.newpayment.TopUpActivity;
import com.belvara.config.EnvConfig;
import com.belvara.model.bean.CheckVersionBean;
import com.belvara.model.bean.LoginBean;
import com.belvara.model.bean.MessageBean;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.callback.ResponseCallback;
import com.belvara.request.ChangeAccountIdRequest;
import com.belvara.request.PicCodeRequest;
import com.belvara.widgets.PageIndicator;
import com.belvara.widgets.SeparateEditText;
import com.belvara.widgets.convenientbanner.ConvenientBanner;
import com.belvara.widgets.convenientbanner.holder.BannerItemHolder;
import com.belvara.widgets.convenientbanner.holder.HolderCreator;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 弹出框帮助类
 *
 */
public class DialogHelper {

    /**
     * 是否已显示过错误提示信息
     */
    private static boolean inputErrorShown;

    /**
     * 弹窗显示提示信息
     *
     * @param activity     当应用用来显示提示信息的dialog的容器activity
     * @param messageBeans 需要显示的提示信息列表，列表中每一条对应viewPager的一页，显示为图片、标题、正文
     */
    public static Dialog showMessageDialog(Activity activity, List<MessageBean> messageBeans) {
        // Shows one ViewPager page per MessageBean, drawn by HelpAdapter, with a PageIndicator
        // that follows the swipes and a delete icon that cancels the dialog. The back key still
        // cancels because cancelable keeps its default, but outside touches do not. Returns the
        // shown dialog. Returns null, without building anything, when the activity is missing or
        // finishing, because a dialog needs a live activity window to attach to. Callers must
        // handle that null.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final Dialog messageDialog = new Dialog(activity, R.style.CustomDialog);
        View messageDialogView = LayoutInflater.from(activity).inflate(R.layout.layout_message_dialog, null);
        ViewPager viewPager = (ViewPager) messageDialogView.findViewById(R.id.viewPager);
        final PageIndicator indicator = (PageIndicator) messageDialogView.findViewById(R.id.pageIndicator);
        ImageView ivDelete = (ImageView) messageDialogView.findViewById(R.id.iv_delete);
        // messageBeans must be non-null, since its size is read several times below. An empty list
        // still builds a dialog with no pages.
        HelpAdapter adapter = new HelpAdapter(messageBeans, activity);
        indicator.setBgCircleColor(Color.parseColor("#D8D8D8"));
        indicator.setRectColor(activity.getResources().getColor(R.color.color_yellow));
        // The indicator's page count is the list size. With zero or one message there is nothing
        // to step through, so the indicator is hidden.
        indicator.setTotalPageSize(messageBeans.size());
        if (messageBeans.size() <= 1) {
            indicator.setVisibility(View.GONE);
        }

        viewPager.setAdapter(adapter);
        // Setting the off-screen limit to the message count keeps every page once it has been
        // created, so swiping back does not rebuild it. ViewPager raises values below 1 to its
        // default of 1, so empty and single-item lists are still accepted.
        viewPager.setOffscreenPageLimit(messageBeans.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // ViewPager reports a 0-based position, and the indicator is moved to that same
                // index. For example, the second message selects page 1. The other two callbacks
                // are left empty.
                indicator.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel(), unlike dismiss(), also runs any OnCancelListener. A caller can attach
                // one to the returned dialog and be told when the user closes it here.
                messageDialog.cancel();
            }
        });
        messageDialog.setContentView(messageDialogView);
        // Set after setContentView. WRAP_CONTENT in both directions lets the inflated layout's own
        // measured size decide the window size.
        messageDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.show();
        return messageDialog;
    }

    /**
     * 弹窗显示提示信息(带取消监听)
     *
     * @param activity
     * @param messageBeans
     * @param cancelListener
     */
    public static void showMessageDialogWithCancel(Activity activity, List<MessageBean> messageBeans, DialogInterface.OnCancelListener cancelListener) {
        // Same pager, indicator and delete-icon setup as showMessageDialog, but the dialog cannot
        // be closed by the back key or an outside touch. The delete icon is the user's only way
        // out, and it reports through cancelListener. Returns nothing, so callers cannot hold this
        // dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog newMessageDialog = new Dialog(activity, R.style.CustomDialog);
        View messageDialogView = LayoutInflater.from(activity).inflate(R.layout.layout_message_dialog, null);
        ViewPager viewPager = (ViewPager) messageDialogView.findViewById(R.id.viewPager);
        final PageIndicator indicator = (PageIndicator) messageDialogView.findViewById(R.id.pageIndicator);
        ImageView ivDelete = (ImageView) messageDialogView.findViewById(R.id.iv_delete);
        HelpAdapter adapter = new HelpAdapter(messageBeans, activity);
        indicator.setBgCircleColor(Color.parseColor("#D8D8D8"));
        indicator.setRectColor(activity.getResources().getColor(R.color.color_yellow));
        // With a single message, as used by the unlock notice, the indicator is hidden right after
        // its count is set.
        indicator.setTotalPageSize(messageBeans.size());
        if (messageBeans.size() <= 1) {
            indicator.setVisibility(View.GONE);
        }

        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(messageBeans.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMessageDialog.cancel();
            }
        });
        newMessageDialog.setContentView(messageDialogView);
        // setCancelable(false) blocks the back key, but a cancel() called from code still closes
        // the dialog and runs the listener, so the delete icon keeps working.
        newMessageDialog.setCancelable(false);
        newMessageDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        newMessageDialog.setCanceledOnTouchOutside(false);
        // The listener is set even when null; in that case the delete icon just closes the dialog
        // with no callback.
        newMessageDialog.setOnCancelListener(cancelListener);
        newMessageDialog.show();
    }

    /**
     * 显示banner图片轮播弹窗
     *
     * @param activity
     * @param messageBeans
     * @param cancelListener
     */
    public static void showBannerDialog(Activity activity, List<MessageBean> messageBeans, DialogInterface.OnCancelListener cancelListener) {
        // Shows the messages in a ConvenientBanner instead of a plain ViewPager, with the same
        // indicator, delete icon and non-cancelable window as showMessageDialogWithCancel. The
        // banner pages through the list on its own when there is more than one entry. Each page is
        // drawn by a BannerItemHolder from the creator below.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog newMessageDialog = new Dialog(activity, R.style.CustomDialog);
        View messageDialogView = LayoutInflater.from(activity).inflate(R.layout.layout_common_dialog_auto_change, null);
        final ConvenientBanner convenientBanner = (ConvenientBanner) messageDialogView.findViewById(R.id.viewPager);
        final PageIndicator indicator = (PageIndicator) messageDialogView.findViewById(R.id.pageIndicator);
        ImageView ivDelete = (ImageView) messageDialogView.findViewById(R.id.iv_delete);
        indicator.setBgCircleColor(Color.parseColor("#D8D8D8"));
        indicator.setRectColor(activity.getResources().getColor(R.color.color_yellow));
        // The indicator count is set before the pages are handed to the banner. It is hidden for
        // lists of size zero or one, as in the other carousel dialogs.
        indicator.setTotalPageSize(messageBeans.size());
        if (messageBeans.size() <= 1) {
            indicator.setVisibility(View.GONE);
        }
        convenientBanner.setPages(new HolderCreator() {
            @Override
            public BannerItemHolder createHolder() {
                // A new BannerItemHolder is returned on every call instead of one reused instance.
                return new BannerItemHolder();
            }
        }, messageBeans);
        // The page-change listener is registered on the banner rather than on a ViewPager, and it
        // only moves the indicator to the reported position.
        convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMessageDialog.cancel();
            }
        });

        // With two or more pages, looping is switched on and startTurning is called with 3000 ms.
        // For example, the two riding notices alternate every three seconds. A single page gets
        // looping switched off and no timer is started.
        if (messageBeans.size() > 1) {
            convenientBanner.setCanLoop(true);
            convenientBanner.startTurning(3000L);
        } else {
            convenientBanner.setCanLoop(false);
        }

        newMessageDialog.setContentView(messageDialogView);
        newMessageDialog.setCancelable(false);
        newMessageDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        newMessageDialog.setCanceledOnTouchOutside(false);
        // Unlike showMessageDialogWithCancel, the listener is only set when it is non-null.
        if (cancelListener != null) {
            newMessageDialog.setOnCancelListener(cancelListener);
        }
        newMessageDialog.show();
    }

    /**
     * 显示通知弹窗
     *
     * @param context
     * @param titleStr     标题文字
     * @param contentStr   内容文字
     * @param leftBtnStr   左侧按钮上文字
     * @param rightBtnStr  右侧按钮文字
     * @param resId        通知图片id
     * @param leftOnClick  左侧按钮点击监听
     * @param rightOnClick 右侧按钮点击监听
     */
    public static void showNoticeDialog(final Context context, String titleStr, String contentStr,
                                        String leftBtnStr, String rightBtnStr, int resId,
                                        final View.OnClickListener leftOnClick, final View.OnClickListener rightOnClick) {
        // Builds a notice card with an image, a title, content and one or two buttons. There is no
        // liveness check here, so context must be able to host a dialog window, which normally
        // means a running activity. Outside touches do not close it.
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notice_dialog, null);
        ImageView ivMessage = (ImageView) view.findViewById(R.id.iv_message);
        TextView tvMessageTitle = (TextView) view.findViewById(R.id.tv_message_title);
        TextView tvMessageContent = (TextView) view.findViewById(R.id.tv_message_content);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        tvLeft.setText(leftBtnStr);
        // The right button is hidden when its text is null or empty, leaving only the left one.
        // The left button is always shown; a null text gives an empty label.
        if (TextUtils.isEmpty(rightBtnStr)) {
            tvRight.setVisibility(View.GONE);
        } else {
            tvRight.setText(rightBtnStr);
        }

        tvMessageTitle.setText(titleStr);
        tvMessageContent.setText(contentStr);
        ivMessage.setImageResource(resId);

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button runs its optional listener first and then dismisses. The caller's
                // code therefore runs while the dialog is still showing. A null listener just
                // closes the dialog.
                if (leftOnClick != null) {
                    leftOnClick.onClick(v);
                }
                dialog.dismiss();
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightOnClick != null) {
                    rightOnClick.onClick(v);
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 新手指引
     *
     * @param activity
     */
    public static void showGuideDialog(Activity activity) {
        // The check is repeated here because the resources are read before delegating. The four
        // guide pages keep the indicator visible.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // 新手指引弹窗
        showMessageDialog(activity, buildGuideMessages(activity.getResources()));
    }

    /**
     * 仅车锁开锁的指引弹窗
     *
     * @param activity
     */
    public static void showLockGuideDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A one-page guide that reuses the fourth guide page's title and image with the lock-only
        // content text. With one page, showMessageDialog hides the indicator.
        List<MessageBean> messageBeans = new ArrayList<>();
        MessageBean messageBean4 = new MessageBean();
        messageBean4.setTitle(activity.getResources().getString(R.string.guide4_title));
        messageBean4.setContent(activity.getResources().getString(R.string.guide4_content_only_lock));
        messageBean4.setLocalImgId(R.mipmap.img_guide_4);
        messageBeans.add(messageBean4);
        showMessageDialog(activity, messageBeans);
    }

    /**
     * Takes Resources rather than an activity, so the guide list can be built wherever resources
     * are available. Returns a new ArrayList of four pages in a fixed order, each with a title,
     * content and local image. Page three reuses the scan image also shown by the unlock help
     * dialog.
     */
    public static List<MessageBean> buildGuideMessages(Resources resources) {
        List<MessageBean> messageBeans = new ArrayList<>();
        // The variable is reused, but a new MessageBean is assigned before each page is filled, so
        // the four list entries are separate objects.
        MessageBean messageBean;
        //页面1
        messageBean = new MessageBean();
        messageBean.setTitle(resources.getString(R.string.guide1_title));
        messageBean.setContent(resources.getString(R.string.guide1_content));
        messageBean.setLocalImgId(R.mipmap.img_guide_1);
        messageBeans.add(messageBean);
        //页面2
        messageBean = new MessageBean();
        messageBean.setTitle(resources.getString(R.string.guide2_title));
        messageBean.setContent(resources.getString(R.string.guide2_content));
        messageBean.setLocalImgId(R.mipmap.img_guide_2);
        messageBeans.add(messageBean);
        //页面3
        messageBean = new MessageBean();
        messageBean.setTitle(resources.getString(R.string.guide3_title));
        messageBean.setContent(resources.getString(R.string.guide3_content));
        messageBean.setLocalImgId(R.mipmap.img_unlock_scan);
        messageBeans.add(messageBean);
        //页面4
        messageBean = new MessageBean();
        messageBean.setTitle(resources.getString(R.string.guide4_title));
        messageBean.setContent(resources.getString(R.string.guide4_content));
        messageBean.setLocalImgId(R.mipmap.img_guide_4);
        messageBeans.add(messageBean);

        return messageBeans;
    }

    /**
     * 报告问题的选项弹窗
     *
     * @param activity
     * @param view                  弹窗定位所依据的view
     * @param stopFeesClickListener
     * @param directToCustomService 直接进入在线客服
     * @param checkReport
     * @param reportUnlock
     */
    public static void showReportPopup(Activity activity, View view, View.OnClickListener stopFeesClickListener, View.OnClickListener directToCustomService, View.OnClickListener checkReport, View.OnClickListener reportUnlock) {
        // Shows a menu of four report options. Each row calls its listener and then dismisses the
        // dialog. All four listeners and the anchor view must be non-null, because they are used
        // without checks. The window is placed relative to the anchor view's position on screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        View popView = LayoutInflater.from(activity).inflate(R.layout.layout_report_popwindow, null);
        LinearLayout stopFeesItem = (LinearLayout) popView.findViewById(R.id.no_stop_fees_item);
        LinearLayout unlockItem = (LinearLayout) popView.findViewById(R.id.cant_unlock_item);
        LinearLayout foundItem = (LinearLayout) popView.findViewById(R.id.not_found_bike_item);
        LinearLayout callItem = (LinearLayout) popView.findViewById(R.id.customer_service_item);

        stopFeesItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopFeesClickListener.onClick(v);
                dialog.dismiss();
            }
        });
        callItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer_service row goes to directToCustomService, and the no_stop_fees row
                // above goes to stopFeesClickListener.
                directToCustomService.onClick(v);
                dialog.dismiss();
            }
        });
        unlockItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cant_unlock row forwards to checkReport, and the not_found_bike row below
                // forwards to reportUnlock. Each listener runs before the dismiss.
                checkReport.onClick(v);
                dialog.dismiss();
            }
        });
        foundItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportUnlock.onClick(v);
                dialog.dismiss();
            }
        });
        dialog.setContentView(popView);
        // The dialog is shown only when both the window and its attributes exist. Otherwise the
        // method returns with the dialog built but never shown.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if (layoutParams != null) {
                int[] location = new int[2];
                // getLocationOnScreen fills location with the anchor's top-left corner in screen
                // pixels. The x offset subtracts half the screen width and the pixel value of 80
                // dp, then adds the anchor's width. For example: anchor x 900, width 100, screen
                // width 1080 and dpToPx(80) returning 240 give 900 - 540 - 240 + 100 = 220.
                view.getLocationOnScreen(location);
                // 根据锚点view在屏幕上的位置计算弹窗相对屏幕中心的偏移
                layoutParams.x = location[0] - ScreenUtils.getScreenWidth(activity) / 2 - DensityUtils.dpToPx(activity, 80.0F) + view.getWidth();
                // y is computed the same way from half the screen height, the pixel value of 120
                // dp and the anchor's height. For example: anchor y 200, height 100, screen height
                // 1920 and dpToPx(120) returning 360 give 200 - 960 - 360 + 100 = -1020.
                layoutParams.y = location[1] - ScreenUtils.getScreenHeight(activity) / 2 - DensityUtils.dpToPx(activity, 120.0F) + view.getHeight();
                // The edited copy has to be written back with setAttributes, or the new x and y
                // offsets are not applied to the window.
                window.setAttributes(layoutParams);
                // 进入和退出时的动画
                window.setWindowAnimations(R.style.BottomDialogTheme);
                // Touching outside closes this menu, so no separate close control is needed in its
                // layout.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }
    }


    /**
     * 解锁步骤帮助的弹窗
     *
     * @param activity
     */
    public static void showUnlockHelpDialog(Activity activity) {
        // A two-page help carousel: the QR-code scan page comes first and the unlock-number page
        // second. The indicator is visible and swiping moves it.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        List<MessageBean> messageBeans = new ArrayList<>();
        Resources resources = activity.getResources();

        MessageBean messageBean1 = new MessageBean();
        messageBean1.setTitle(resources.getString(R.string.unlock_help_QRCode_1_title));
        messageBean1.setContent(resources.getString(R.string.unlock_help_QRCode_1_content));
        messageBean1.setLocalImgId(R.mipmap.img_unlock_scan);

        MessageBean messageBean2 = new MessageBean();
        messageBean2.setTitle(resources.getString(R.string.unlock_help_num_1_title));
        messageBean2.setContent(resources.getString(R.string.unlock_help_num_1_content));
        messageBean2.setLocalImgId(R.mipmap.img_unlock_num);

        messageBeans.add(messageBean1);
        messageBeans.add(messageBean2);

        showMessageDialog(activity, messageBeans);
    }

    /**
     * 解锁步骤帮助的弹窗(解锁码在前，二维码在后)
     *
     * @param activity
     */
    public static void showUnlockHelpDialogSwapped(Activity activity) {
        // The beans are identical to showUnlockHelpDialog's, but they are added in reverse. The
        // unlock-number page is at index 0 and the scan page at index 1.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        List<MessageBean> messageBeans = new ArrayList<>();
        Resources resources = activity.getResources();

        MessageBean messageBean1 = new MessageBean();
        messageBean1.setTitle(resources.getString(R.string.unlock_help_QRCode_1_title));
        messageBean1.setContent(resources.getString(R.string.unlock_help_QRCode_1_content));
        messageBean1.setLocalImgId(R.mipmap.img_unlock_scan);

        MessageBean messageBean2 = new MessageBean();
        messageBean2.setTitle(resources.getString(R.string.unlock_help_num_1_title));
        messageBean2.setContent(resources.getString(R.string.unlock_help_num_1_content));
        messageBean2.setLocalImgId(R.mipmap.img_unlock_num);

        messageBeans.add(messageBean2);
        messageBeans.add(messageBean1);

        showMessageDialog(activity, messageBeans);
    }

    /**
     * 解锁须知弹窗
     *
     * @param activity
     * @param cancelListener
     */
    public static void showUnlockNoticeDialog(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        // A single page with content and image but no title. It goes through the non-cancelable
        // variant, so the user must press the delete icon, and that fires cancelListener, letting
        // the caller continue once the notice is closed.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        List<MessageBean> messageBeans = new ArrayList<>();
        Resources resources = activity.getResources();

        MessageBean messageBean1 = new MessageBean();
        messageBean1.setContent(resources.getString(R.string.unlock_notice));
        messageBean1.setLocalImgId(R.mipmap.img_riding_notice);

        messageBeans.add(messageBean1);

        showMessageDialogWithCancel(activity, messageBeans, cancelListener);
    }

    /**
     * 骑行须知（banner图片轮播）
     *
     * @param activity
     * @param cancelListener
     */
    public static void showRidingNoticeDialog(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        // Two image pages with content and no titles. Because there are two entries,
        // showBannerDialog loops and auto-turns them and shows the indicator. The dialog closes
        // only through the delete icon, which calls cancelListener when it is non-null.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<MessageBean> messageBeans = new ArrayList<>();
        Resources resources = activity.getResources();
        MessageBean messageBean1 = new MessageBean();
        messageBean1.setContent(resources.getString(R.string.au_riding_notice1));
        messageBean1.setLocalImgId(R.mipmap.au_riding_notice1);
        messageBeans.add(messageBean1);

        MessageBean messageBean2 = new MessageBean();
        messageBean2.setContent(resources.getString(R.string.au_riding_notice2));
        messageBean2.setLocalImgId(R.mipmap.au_riding_notice2);
        messageBeans.add(messageBean2);
        showBannerDialog(activity, messageBeans, cancelListener);
    }

    /**
     * 还车须知（banner图片轮播）
     *
     * @param activity
     * @param cancelListener
     */
    public static void showReturnBikeNoticeDialog(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        // Same shape as the riding notice: two content-and-image pages passed to the auto-turning
        // banner, closable only by the delete icon.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<MessageBean> messageBeans = new ArrayList<>();
        Resources resources = activity.getResources();
        MessageBean messageBean1 = new MessageBean();
        messageBean1.setContent(resources.getString(R.string.au_return_bike_notice1));
        messageBean1.setLocalImgId(R.mipmap.au_return_bike_notice1);
        messageBeans.add(messageBean1);

        MessageBean messageBean2 = new MessageBean();
        messageBean2.setContent(resources.getString(R.string.au_return_bike_notice2));
        messageBean2.setLocalImgId(R.mipmap.au_return_bike_notice2);
        messageBeans.add(messageBean2);
        showBannerDialog(activity, messageBeans, cancelListener);
    }

    /**
     * 显示车辆故障提示弹窗
     *
     * @param activity 当应用用来显示提示信息的dialog的容器activity
     * @param title
     * @param content
     */
    public static Dialog showBikeFaultDialog(Activity activity, String title, String content) {
        // A plain title-and-content dialog. The title view is hidden when title is null or empty,
        // but the content is always set. Returns the shown dialog so the caller can close it, or
        // null when the activity cannot host it.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final Dialog messageDialog = new Dialog(activity, R.style.CustomDialog);
        View messageDialogView = LayoutInflater.from(activity).inflate(R.layout.layout_bike_fault_message, null);
        ImageView ivDelete = (ImageView) messageDialogView.findViewById(R.id.iv_delete);
        TextView tvTitle = (TextView) messageDialogView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) messageDialogView.findViewById(R.id.tv_content);
        tvTitle.setText(title);
        tvContent.setText(content);
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        }
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageDialog.cancel();
            }
        });
        messageDialog.setContentView(messageDialogView);
        messageDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        messageDialog.setCanceledOnTouchOutside(false);
        messageDialog.show();
        return messageDialog;
    }

    /**
     * 故障弹窗
     *
     * @param activity
     * @param content
     */
    public static Dialog showFailureDialog(Activity activity, String content) {
        // Content-only variant with a delete icon that cancels. The back key also cancels it;
        // outside touches do not.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_failure_dialog_with_no_title, null);
        ImageView ivCancel = (ImageView) view.findViewById(R.id.iv_delete);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the low-balance prompt through showTwoButtonDialog, with title, tip, cancel and top-up
     * texts read from resources. The left button wraps leftClickListener in a null check and then
     * dismisses, because showTwoButtonDialog calls its listeners directly and never dismisses on
     * its own. The right button opens TopUpActivity with FLAG_ACTIVITY_CLEAR_TOP and the caller's
     * from tag, then dismisses.
     */
    public static Dialog showBalanceNotEnoughDialog(
            final Activity activity, final String from,
            final DialogInterface.OnClickListener leftClickListener,
            final DialogInterface.OnClickListener rightClickListener) {
        // The null return comes before any resource is read, so no strings are loaded for an
        // activity that is finishing.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        Resources res = activity.getResources();
        String title = res.getString(R.string.user_wallet_balance_not_enough);
        String content = res.getString(R.string.vip_recharge_balance_not_enough_tips);
        String leftBtnText = res.getString(R.string.cancel);
        String rightBtnText = res.getString(R.string.top_up_input_title);

        return showTwoButtonDialog(activity, title, content, leftBtnText, rightBtnText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != leftClickListener)
                            leftClickListener.onClick(dialog, which);
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, TopUpActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP brings an existing TopUpActivity forward in the
                        // task and clears the activities above it, instead of stacking a second
                        // copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("from", from);
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 没有交押金的dialog
     */
    public static Dialog showNoDepositDialog(final Activity activity, String leftBtnText, final String from,
                                             final DialogInterface.OnClickListener leftClickListener,
                                             final DialogInterface.OnClickListener rightClickListener) {
        // Prompts for a deposit. It passes an empty title, so showTwoButtonDialog leaves the title
        // view as the layout defines it. The left text comes from the caller. The right button
        // opens RechargeDepositActivity with the from tag, and the left button runs the optional
        // listener. Both buttons then dismiss.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        Resources res = activity.getResources();
        // The balance is read from UserSession when the dialog is built, formatted by
        // StringFormatUtils.formatCost, and inserted into the no_deposit_tips placeholder. Balance
        // changes made while the dialog is open are not reflected.
        String content = activity.getString(R.string.no_deposit_tips, StringFormatUtils.formatCost(activity, UserSession.getAvailableBalance()));
        String rightBtnText = res.getString(R.string.no_deposit_right_btn);

        return showTwoButtonDialog(activity, "", content, leftBtnText, rightBtnText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != leftClickListener)
                            leftClickListener.onClick(dialog, which);
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, RechargeDepositActivity.class);
                        // The same clear-top launch as the top-up path, but to the deposit screen,
                        // with the caller's from tag forwarded as an extra.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("from", from);
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * A generic full-width two-button dialog. The title is shown only when it is non-empty;
     * content accepts any CharSequence, such as styled text. Neither button dismisses the dialog,
     * so each listener must do that itself, and both listeners must be non-null. Outside touches
     * close it. Returns null when the activity cannot host it.
     */
    public static Dialog showTwoButtonDialog(Activity activity, String title, CharSequence content, String leftButton, String rightButton,
                                             final DialogInterface.OnClickListener leftClickListener, final DialogInterface.OnClickListener rightClickListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_failure_dialog_with_btn, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvLeft = (TextView) view.findViewById(R.id.tv_left);
        TextView tvRight = (TextView) view.findViewById(R.id.tv_right);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_tv_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        tvLeft.setText(leftButton);
        tvRight.setText(rightButton);
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The which values 1 for left and 2 for right belong to this method; they are not
                // AlertDialog's BUTTON_ constants. Shared listeners must compare against 1 and 2.
                leftClickListener.onClick(dialog, 1);
            }
        });
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightClickListener.onClick(dialog, 2);
            }
        });
        tvContent.setText(content);
        dialog.setContentView(view);
        // FILL_PARENT, the same value as MATCH_PARENT, stretches the width to the parent while the
        // height wraps the content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * Builds an AlertDialog from the server's title and description; checkVersionBean must be
     * non-null. Update always opens the store. A "not now" button is added only for non-forced
     * updates. Back-key releases are caught to close the dialog. Because AlertDialog dismisses
     * itself after any button press, the private mShowing flag is flipped by reflection to control
     * whether that dismissal takes effect.
     */
    public static Dialog showVersionUpdateDialog(Activity activity, final CheckVersionBean checkVersionBean) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(checkVersionBean.getTitle())
                .setMessage(checkVersionBean.getDescribe())
                .setPositiveButton(activity.getResources().getString(R.string.setting_check_version_experience), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //通过反射将弹窗设置为不可关闭状态
                        try {
                            // Looks up mShowing two superclass levels above the dialog's runtime
                            // class. For the support AlertDialog built here that is the framework
                            // Dialog, whose dismissal does nothing while mShowing is false.
                            // Clearing it before the button's automatic dismiss keeps the dialog
                            // on screen behind the store. If the lookup or the set throws, the
                            // trace is printed and the normal dismiss goes ahead.
                            Field field = dialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
                            field.setAccessible(true);
                            // 将mShowing变量设为false，表示对话框已关闭
                            field.set(dialog, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs after the flag is cleared, so returning from the store finds the
                        // update prompt still open, and update can be pressed again.
                        AppUtils.openMarket(activity);
                    }
                });

        // Forced updates skip this branch and offer only the update button. The back-key handler
        // below is then the only user action that closes the dialog.
        if (!checkVersionBean.isForce()) {
            builder.setNegativeButton(activity.getResources().getString(R.string.setting_check_version_not), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //通过反射将弹窗设置为可关闭状态
                    try {
                        // mShowing is set back to true before dismiss, because dismiss is ignored
                        // while the flag is false. For example, after an earlier update press left
                        // it false, "not now" could otherwise never close the dialog.
                        Field field = dialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        // 将mShowing变量设为true，表示对话框可以关闭
                        field.set(dialog, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
            });
        }

        AlertDialog dialog = builder.create();
        // Outside touches never close the version prompt, whether or not the update is forced.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                // Only the release of the back key is handled. It consumes the key, restores
                // mShowing and dismisses, so back closes even a forced prompt. Key-down events and
                // other keys return false and get default handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    result = true;
                    //通过反射将弹窗设置为可关闭状态
                    try {
                        Field field = dialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        // 将mShowing变量设为true，表示对话框可以关闭
                        field.set(dialog, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dialog.dismiss();
                }
                return result;
            }
        });
        dialog.show();
        return dialog;
    }

    //region 调试模式选择环境dialog

    /**
     * 调试模式选择环境弹窗
     *
     * @param activity
     */
    public static void showDebugModeDialog(Activity activity) {
        // A developer menu for choosing a backend environment. The current environment's row is
        // highlighted yellow, and tapping a row switches to that environment and closes the menu.
        // It reuses the report menu's row ids in a separate layout. Outside touches do not close
        // it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_debug_mode_choice, null);
        LinearLayout noStopFeesItem = (LinearLayout) view.findViewById(R.id.no_stop_fees_item);
        LinearLayout cantUnlockItem = (LinearLayout) view.findViewById(R.id.cant_unlock_item);
        LinearLayout notFoundBikeItem = (LinearLayout) view.findViewById(R.id.not_found_bike_item);
        LinearLayout customerServiceItem = (LinearLayout) view.findViewById(R.id.customer_service_item);
        // EnvConfig.env must be non-null, because switching on a null String throws. A value
        // matching none of the four names highlights no row. The mapping is test to no_stop_fees,
        // dev to cant_unlock, preRelease to not_found_bike and googlePlay to customer_service.
        switch (EnvConfig.env) {
            case "test":
                noStopFeesItem.setBackgroundColor(activity.getResources().getColor(R.color.color_yellow));
                break;
            case "dev":
                cantUnlockItem.setBackgroundColor(activity.getResources().getColor(R.color.color_yellow));
                break;
            case "preRelease":
                notFoundBikeItem.setBackgroundColor(activity.getResources().getColor(R.color.color_yellow));
                break;
            case "googlePlay":
                customerServiceItem.setBackgroundColor(activity.getResources().getColor(R.color.color_yellow));
                break;

        }

        noStopFeesItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row passes EnvConfig.switchEnv the same name that highlights it in the
                // switch above. The two mappings must stay in step when an environment is added or
                // renamed.
                EnvConfig.switchEnv("test");
                dialog.dismiss();
            }
        });
        customerServiceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnvConfig.switchEnv("googlePlay");
                dialog.dismiss();
            }
        });
        cantUnlockItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnvConfig.switchEnv("dev");
                dialog.dismiss();
            }
        });
        notFoundBikeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnvConfig.switchEnv("preRelease");
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }
    //endregion

    /**
     * 单张图片提示弹窗
     *
     * @param activity
     * @param titleStr
     * @param contentStr
     * @param imageResId
     */
    public static void showSingleImageDialog(Activity activity, String titleStr, String contentStr, int imageResId) {
        // Shows one image with a title and content. The delete icon cancels it, and so do the back
        // key and outside touches.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_notice_single_img, null);
        ImageView ivNotice = (ImageView) view.findViewById(R.id.notice_img);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        ivNotice.setImageResource(imageResId);
        tvTitle.setText(titleStr);
        tvContent.setText(contentStr);
        ImageView ivCancel = (ImageView) view.findViewById(R.id.iv_delete);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 两张图片提示弹窗
     *
     * @param activity
     * @param titleStr1   第一个文本标题
     * @param contentStr1 第一个文本说明
     * @param imageResId1
     * @param titleStr2   第二个文本标题
     * @param contentStr2 第二个文本说明
     * @param imageResId2
     */
    public static void showDoubleImageDialog(Activity activity, String titleStr1, String contentStr1, int imageResId1,
                                             String titleStr2, String contentStr2, int imageResId2) {
        // Same as the single-image dialog with a second image, title and content block from the _2
        // ids. Each argument goes to its matching view. Any of the three ways closes it.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_notice_double_img, null);
        ImageView ivNotice1 = (ImageView) view.findViewById(R.id.notice_img);
        TextView tvTitle1 = (TextView) view.findViewById(R.id.tv_title);
        TextView tvContent1 = (TextView) view.findViewById(R.id.tv_content);
        ImageView ivNotice2 = (ImageView) view.findViewById(R.id.notice_img_2);
        TextView tvTitle2 = (TextView) view.findViewById(R.id.tv_title_2);
        TextView tvContent2 = (TextView) view.findViewById(R.id.tv_content_2);
        ivNotice1.setImageResource(imageResId1);
        tvTitle1.setText(titleStr1);
        tvContent1.setText(contentStr1);
        ivNotice2.setImageResource(imageResId2);
        tvTitle2.setText(titleStr2);
        tvContent2.setText(contentStr2);
        ImageView ivCancel = (ImageView) view.findViewById(R.id.iv_delete);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 展示验证码
     *
     * @param bitmap           验证码
     * @param activity         activity
     * @param onTextChangeListener 回调输入状态的监听
     * @param verificationCallback           异步请求验证码的回调，用于更新token
     */
    public static void showVerificationCodeDialog(Bitmap bitmap, final BaseToolBarActivity activity,
                                                  final SeparateEditText.OnTextChangeListener onTextChangeListener,
                                                  final VerificationCallback verificationCallback) {
        // The impression event is logged on every call, including the reopen triggered from a
        // refresh. activity, onTextChangeListener and verificationCallback must all be non-null,
        // because they are used without checks.
        EventTracker.logEventAndReport("pic_vertification_impression");
        final ImageView codeImage;
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        View codeView = LayoutInflater.from(activity).inflate(R.layout.dialog_vercification_code, null);
        codeImage = (ImageView) codeView.findViewById(R.id.code_img);
        ImageView refresh = (ImageView) codeView.findViewById(R.id.refresh_code_img);
        //点击刷新动态获取校验码的图片
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A refresh shows the host activity's progress indicator and requests a new
                // picture code. Every callback path below hides it again.
                activity.showProgress();
                new PicCodeRequest().excute(new ResponseCallback<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean data) {
                        // If this dialog is still showing, only its bitmap is swapped. If it was
                        // closed meanwhile, by an outside touch or Enter, a fresh dialog is opened
                        // with the new image by calling this method again. The following
                        // setImageBitmap then only touches the closed dialog's view.
                        if (codeImage != null && dialog.isShowing()) {
                            codeImage.setImageBitmap(BitmapUtils.decodeBase64Bitmap(data.getImage()));
                        } else {
                            showVerificationCodeDialog(BitmapUtils.decodeBase64Bitmap(data.getImage()), activity, onTextChangeListener, verificationCallback);
                            if (codeImage != null) {
                                codeImage.setImageBitmap(BitmapUtils.decodeBase64Bitmap(data.getImage()));
                            }
                        }
                        activity.hideProgress();
                        // The new token is passed on in both branches, after the progress
                        // indicator is hidden, so the caller holds the token for the image just
                        // received.
                        verificationCallback.onToken(data.getToken());
                    }

                    @Override
                    public void onFailure() {
                        // A failure only hides the progress indicator. The old image stays, and
                        // the callback is not told.
                        activity.hideProgress();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        activity.hideProgress();
                        // A coded error is forwarded to the callback after the progress indicator
                        // is hidden, leaving the message to the caller.
                        verificationCallback.onError(code,msg);
                    }
                }, LoginBean.class);
            }
        });
        final SeparateEditText inputCodeView = (SeparateEditText) codeView.findViewById(R.id.input_code_edit);
        codeImage.setImageBitmap(bitmap);
        inputCodeView.setOnTextChangeListener(new SeparateEditText.OnTextChangeListener() {
            @Override
            public void onTextIncomplete() {
                onTextChangeListener.onTextIncomplete();
            }

            @Override
            public void onTextComplete(String content) {
                // The completed code is passed to the caller before the dismiss, so the listener
                // runs while the dialog is still showing.
                onTextChangeListener.onTextComplete(content);
                dialog.dismiss();
            }
        });

        dialog.setContentView(codeView);
        dialog.setCanceledOnTouchOutside(true);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Enter is handled on key-down: it is consumed and closes the dialog when it is
                // showing. Other keys return false, so back still cancels, because cancelable
                // keeps its default.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    handled = true;
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                return handled;
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }

        // Focus and the keyboard are requested 50 ms after show, which gives the dialog window
        // time to attach before the first input box takes focus.
        inputCodeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputCodeView.focusFirstInput();
                KeyboardUtils.showKeyboard(activity);
            }
        }, 50L);

    }

    /**
     * 已开通vip自动续费 声明弹窗
     */
    public static Dialog showAutoRenewStatementDialog(Activity activity, int months, String saleText) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        View autoRenewStatementView = LayoutInflater.from(activity).inflate(R.layout.dialog_auto_renew_statement, null);

        TextView tvAutoRenewStatementTip1 = (TextView) autoRenewStatementView.findViewById(R.id.tvAutoRenewStatementTip1);
        // months fills the string's placeholder; for example, 12 fills it with 12.
        tvAutoRenewStatementTip1.setText(activity.getString(R.string.auto_renew_statement_tip1, months));

        LinearLayout tip3Layout = (LinearLayout) autoRenewStatementView.findViewById(R.id.llAutoRenewStatementTip3);
        View tip3line = autoRenewStatementView.findViewById(R.id.vAutoRenewStatementTip3Line);
        // The third tip and its divider are hidden or shown together, so a divider never appears
        // without its tip. Null and empty sale text both hide them.
        if(TextUtils.isEmpty(saleText)) {
            tip3Layout.setVisibility(View.GONE);
            tip3line.setVisibility(View.GONE);
        } else {
            tip3Layout.setVisibility(View.VISIBLE);
            tip3line.setVisibility(View.VISIBLE);

            TextView tvAutoRenewStatementTip3 = (TextView) autoRenewStatementView.findViewById(R.id.tvAutoRenewStatementTip3);
            String allText = activity.getString(R.string.automatic_VIP_saleprice);
            // "" + months turns the int into a String. The array, for example {"12", saleText},
            // goes with the yellow color to SpanTextUtils.colorFormatArgs along with the
            // sale-price format text.
            tvAutoRenewStatementTip3.setText(SpanTextUtils.colorFormatArgs(allText, ContextCompat.getColor(activity, R.color.color_yellow),
                    new String[]{"" + months, saleText}));
        }


        autoRenewStatementView.findViewById(R.id.tvAutoRenewStatementISee)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.setContentView(autoRenewStatementView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        return dialog;
    }

    /**
     * 自动续费开通成功弹窗
     */
    public static Dialog showAutoRenewOpenSuccessDialog(Activity activity, BigDecimal salePrice, int months, long validityTime, long nextTime) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        View autoRenewOpenSuccessView = LayoutInflater.from(activity).inflate(R.layout.dialog_auto_renew_open_success, null);
        TextView autoRenewOpenSuccessTitle = (TextView) autoRenewOpenSuccessView.findViewById(R.id.tvAutoRenewOpenSuccessTitle);
        TextView autoRenewOpenSuccessOvertime = (TextView) autoRenewOpenSuccessView.findViewById(R.id.tvAutoRenewOpenSuccessOvertime);
        TextView autoRenewOpenSuccessNextTime = (TextView) autoRenewOpenSuccessView.findViewById(R.id.tvAutoRenewOpenSuccessNextTime);
        TextView autoRenewOpenSuccessISee = (TextView) autoRenewOpenSuccessView.findViewById(R.id.tvAutoRenewOpenSuccessISee);
        TextView autoRenewOpenSuccessTip = (TextView) autoRenewOpenSuccessView.findViewById(R.id.tvAutoRenewOpenSuccessTip);

        // The price is the currency unit joined to BigDecimal's text, which keeps its scale. A
        // unit of "$" with 9.90 and months 3 gives "$9.90" and 3 as the format arguments. A null
        // salePrice is written as "null".
        autoRenewOpenSuccessTitle.setText(activity.getString(R.string.auto_renew_open_success,
                StringFormatUtils.getCurrencyUnit(activity) + salePrice, months));

        // validityTime and nextTime are millisecond timestamps, shown as dates.
        autoRenewOpenSuccessOvertime.setText(DateFormatUtil.formatDate(validityTime));
        autoRenewOpenSuccessNextTime.setText(DateFormatUtil.formatDate(nextTime));

        autoRenewOpenSuccessISee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The tip reuses the statement dialog's first tip string with the same months value.
        autoRenewOpenSuccessTip.setText(activity.getString(R.string.auto_renew_statement_tip1, months));

        dialog.setContentView(autoRenewOpenSuccessView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        return dialog;
    }

    /***
     * 取消自动续费提醒弹窗
     * @param savePrice
     * @param confirmListener
     */
    public static Dialog showAutoRenewCancelNoticeDialog(Activity activity, int months, BigDecimal savePrice, View.OnClickListener confirmListener) {
        // Asks the user to confirm cancelling auto-renewal. The months go into the title, and the
        // saving, with its currency unit, goes into the discount line. "Not" only dismisses, while
        // confirm dismisses and then runs the caller's listener.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        View autoRenewCancelNoticeView = LayoutInflater.from(activity).inflate(R.layout.dialog_auto_renew_cancel_notice, null);
        TextView autoRenewCancelNoticeTitle = (TextView) autoRenewCancelNoticeView.findViewById(R.id.tvAutoRenewCancelNoticeTitle);
        TextView autoRenewCancelNoticeDiscount = (TextView) autoRenewCancelNoticeView.findViewById(R.id.tvAutoRenewCancelNoticeDiscount);
        TextView autoRenewCancelNoticeConfirm = (TextView) autoRenewCancelNoticeView.findViewById(R.id.tvAutoRenewCancelNoticeConfirm);
        TextView autoRenewCancelNoticeNot = (TextView) autoRenewCancelNoticeView.findViewById(R.id.tvAutoRenewCancelNoticeNot);

        autoRenewCancelNoticeTitle.setText(activity.getString(R.string.auto_renew_cancel_title, months));
        // The saving is built like the success dialog's price: the currency unit followed by the
        // BigDecimal's text, scale included.
        autoRenewCancelNoticeDiscount.setText(activity.getString(R.string.auto_renew_cut_month,
                StringFormatUtils.getCurrencyUnit(activity) + savePrice));

        autoRenewCancelNoticeNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        autoRenewCancelNoticeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss comes before the listener, so the confirm action runs while this
                // dialog is already closing. A null listener just closes it.
                dialog.dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });

        dialog.setContentView(autoRenewCancelNoticeView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        return dialog;
    }

    /**
     * 手机号确认弹窗
     * @param activity
     * @param phoneNumber       显示的手机号
     * @param editClickListener 修改按钮的事件响应函数
     * @param yesClickListener  确认按钮的事件响应函数
     */
    public static Dialog showCheckPhoneNumberDialog(Activity activity, String phoneNumber, View.OnClickListener editClickListener, View.OnClickListener yesClickListener) {
        // Shows the phone number with edit and confirm buttons. Returns null when the activity is
        // null or finishing. The listeners are attached directly, so neither button closes the
        // dialog; callers dismiss it through the returned dialog.
        Dialog dialog = null;
        if (activity != null && !activity.isFinishing()) {
            dialog = new Dialog(activity, R.style.CustomDialog);

            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_check_phone_number, null);
            TextView tvPhoneNumber = (TextView) dialogView.findViewById(R.id.phone_number_tv);
            TextView tvEditLabel = (TextView) dialogView.findViewById(R.id.edit_btn);
            TextView tvYesLabel = (TextView) dialogView.findViewById(R.id.yes_btn);

            tvPhoneNumber.setText(phoneNumber);
            tvEditLabel.setOnClickListener(editClickListener);
            tvYesLabel.setOnClickListener(yesClickListener);

            dialog.setContentView(dialogView);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            // The impression event is logged only after the dialog has actually been shown. The
            // early return path logs nothing.
            EventTracker.logEventAndReport("Signup_pop-up_impression");
        }

        return dialog;
    }

    /***
     * 取消自动续费成功弹窗
     * @param months
     */
    public static Dialog showAutoRenewCancelSuccessDialog(Activity activity, int months) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        View autoRenewCancelSuccessView = LayoutInflater.from(activity).inflate(R.layout.dialog_auto_renew_cancel_success, null);
        TextView autoRenewCancelSuccessTitle = (TextView) autoRenewCancelSuccessView.findViewById(R.id.tvAutoRenewCancelSuccessTitle);
        TextView autoRenewCancelSuccessISee = (TextView) autoRenewCancelSuccessView.findViewById(R.id.tvAutoRenewCancelSuccessISee);

        autoRenewCancelSuccessTitle.setText(activity.getString(R.string.auto_renew_cancel_success_title, months));
        autoRenewCancelSuccessISee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(autoRenewCancelSuccessView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        return dialog;
    }

    /**
     * 评论弹窗(给星或留言)
     */
    public static Dialog showCommentDialog(final Activity activity) {
        // A rating dialog. Close logs an event and dismisses. Feedback logs an event, opens a
        // feedback email and dismisses. Submit reports the star rating and sends the user to the
        // store or to email depending on the score.
        if (activity == null || activity.isFinishing()) {
            return null;
        }

        final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
        View commentDialogView = LayoutInflater.from(activity).inflate(R.layout.comment_dialog, null);
        TextView tvFeedback = (TextView) commentDialogView.findViewById(R.id.tv_feedback);
        final TextView tvSubmit = (TextView) commentDialogView.findViewById(R.id.tv_submit);
        ImageView close = (ImageView) commentDialogView.findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEventAndReport("rate_later_click");
                dialog.dismiss();
            }
        });
        final RatingBar bar = (RatingBar)commentDialogView.findViewById(R.id.ratingbar);
        bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Any rating change enables submit and swaps in the button background. The enabled
                // check makes this happen only once, on the first change.
                if(!tvSubmit.isEnabled()) {
                    tvSubmit.setEnabled(true);
                    tvSubmit.setBackgroundResource(R.mipmap.button_bg);
                }
            }
        });
        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTracker.logEventAndReport("rate_feedback_click");
                AppUtils.sendFeedbackEmail(activity);
                dialog.dismiss();
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> eventParams = new HashMap<>();
                // The rating is a float, so the star parameter reads "4.0" or "4.5" rather than a
                // whole number.
                eventParams.put("star", String.valueOf(bar.getRating()));
                EventTracker.reportEvent(activity, "rate_submit_click", eventParams);

                // Ratings of 4 or more, such as 4, 4.5 or 5, record that the user has commented
                // and open the store. Lower ratings, such as 3.5, open the feedback email instead.
                // Only the store branch sets the comment mark.
                if (bar.getRating() >= 4) {
                    AppPreferences.getInstanceFromApp().markHasUserComment();
                    AppUtils.openMarket(activity);
                } else {
                    AppUtils.sendFeedbackEmail(activity);
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(commentDialogView);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        return dialog;
    }

    /**
     * Asks for an account id and submits it with ChangeAccountIdRequest. activity must be
     * non-null, because it is used without a check. A valid id that the server accepts closes the
     * dialog and finishes the host activity with RESULT_OK. Errors are shown inline, and the first
     * edit after an error clears them.
     */
    public static Dialog showAccountInputDialog(final BaseToolBarActivity activity) {
        View inputAccountView = LayoutInflater.from(activity).inflate(R.layout.layout_input_account, null);
        // Reset on each call because the flag is static and would otherwise carry a previous
        // dialog's error state into this one.
        inputErrorShown = false;
        final AlertDialog inputDialog = new AlertDialog.Builder(activity, R.style.CustomDialog).create();

        final EditText inputPhoneEdit = (EditText) inputAccountView.findViewById(R.id.input_phone_edit);
        final TextView confirmText = (TextView) inputAccountView.findViewById(R.id.confirm_tv);
        final View redLine = inputAccountView.findViewById(R.id.line_red);
        final TextView errorTips = (TextView) inputAccountView.findViewById(R.id.error_tips);

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check uses the trimmed text. For example, "  12345 " trims to 5 characters,
                // which is below 6, so the error is shown and no request is sent.
                if (inputPhoneEdit.getText().toString().trim().length() < 6) {
                    inputErrorShown = true;
                    inputPhoneEdit.setTextColor(ContextCompat.getColor(activity, R.color.text_red));
                    errorTips.setVisibility(View.VISIBLE);
                    redLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.text_red));
                    CharSequence errorText = SpanTextUtils.getString(R.string.error_text_length);
                    errorTips.setText(errorText);
                } else {
                    activity.showProgress();
                    // The request sends the text as typed, without trimming, so spaces around the
                    // id reach the server.
                    new ChangeAccountIdRequest(inputPhoneEdit.getText().toString()).excute(new ResponseCallback<OnlyMessageBean>() {
                        @Override
                        public void onSuccess(OnlyMessageBean data) {
                            // The server's success flag decides the outcome. On false the same red
                            // styling is applied, and the server message replaces the tip only
                            // when it is non-empty. Otherwise the tip keeps its current text.
                            if (!data.isSuccess()) {
                                inputErrorShown = true;
                                inputPhoneEdit.setTextColor(ContextCompat.getColor(activity, R.color.text_red));
                                errorTips.setVisibility(View.VISIBLE);
                                redLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.text_red));
                                if (!TextUtils.isEmpty(data.getMessage())) {
                                    errorTips.setText(data.getMessage());
                                }
                            } else {
                                // On success the dialog is dismissed and the host activity is
                                // finished with RESULT_OK, so accepting the id ends the whole
                                // screen.
                                inputDialog.dismiss();
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            }

                            activity.hideProgress();
                        }

                        @Override
                        public void onFailure() {
                            // A request failure only hides the progress indicator. The input and
                            // any error styling stay unchanged.
                            activity.hideProgress();
                        }

                        @Override
                        public void onError(int code, String msg) {
                            // A coded error is shown as a centered toast when it has a message,
                            // and the inline error styling is left untouched.
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showCenterToast(activity, msg);
                            }
                            activity.hideProgress();
                        }
                    }, OnlyMessageBean.class);
                }
            }
        });

        inputPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The first edit after an error restores the yellow line, the gray text and the
                // invisible tip. Clearing the flag stops this from repeating on every later
                // keystroke.
                if (inputErrorShown) {
                    inputErrorShown = false;
                    redLine.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_yellow));
                    inputPhoneEdit.setTextColor(ContextCompat.getColor(activity, R.color.text_gray_lv5));
                    errorTips.setVisibility(View.INVISIBLE);
                }
            }
        });

        inputDialog.setView(inputAccountView);
        inputDialog.show();
        // The soft-input binding comes after show, when the dialog window exists.
        KeyboardUtils.bindFocusSoftInputMode(inputDialog.getWindow(), inputPhoneEdit);

        return inputDialog;
    }

    /**
     * 还车区域提示弹窗
     *
     * @param activity
     * @param type
     * 1、禁停区，不能停车
     * 2、收费停车区
     * 3、限制区
     * 其他类型不显示弹窗，返回null
     */
    public static Dialog showParkingAreaDialog(Activity activity, int type) {
        // Shows the parking-area notice as a one-page message dialog. Type 1 is no-parking, 2 is
        // charged parking and 3 is restricted; each has its own title, text and image. Returns
        // null for an unusable activity or an unknown type.
        if(activity == null || activity.isFinishing()) {
            return null;
        }

        List<MessageBean> messageBeans = new ArrayList<>();
        MessageBean messageBean = new MessageBean();

        switch (type) {
            case 1:
                // 禁停区，不能停车
                messageBean.setTitle(activity.getResources().getString(R.string.end_trip_parking_area_dialog_title_no_parking));
                messageBean.setContent(activity.getResources().getString(R.string.end_trip_parking_area_dialog_message_no_parking));
                messageBean.setLocalImgId(R.mipmap.pic_in_shape_no_parking);
                break;

            case 2:
                // 收费区
                messageBean.setTitle(activity.getResources().getString(R.string.end_trip_parking_area_dialog_title_parking));
                messageBean.setContent(activity.getResources().getString(R.string.end_trip_parking_area_dialog_message_parking));
                messageBean.setLocalImgId(R.mipmap.pic_in_shape_parking);
                break;

            case 3:
                // 限制区，警告
                messageBean.setTitle(activity.getResources().getString(R.string.end_trip_parking_area_dialog_title_limited));
                messageBean.setContent(activity.getResources().getString(R.string.end_trip_parking_area_dialog_message_limited));
                messageBean.setLocalImgId(R.mipmap.pic_in_shape_limited);
                break;
            default:
                // An unknown type, such as 0 or 4, returns null before any dialog is built. The
                // bean built above is then discarded.
                return null;
        }

        messageBeans.add(messageBean);

        // A single page, so the indicator is hidden. The result of showMessageDialog is returned,
        // and the caller can close it.
        return showMessageDialog(activity, messageBeans);
    }

    /**
     * 拨打电话确认弹窗
     * @param activity
     * @param listener1 取消按钮的事件响应函数
     * @param listener2 确定按钮的事件响应函数
     */
    public static Dialog showCallPhoneDialog(Activity activity, View.OnClickListener listener1, View.OnClickListener listener2) {
        // Shows the call confirmation with cancel and confirm buttons. listener1 goes to cancel
        // and listener2 to confirm, attached directly, so neither button closes the dialog unless
        // its listener does. Returns null when the activity is null or finishing.
        Dialog dialog = null;
        if(activity != null && !activity.isFinishing()) {
            dialog = new Dialog(activity, R.style.CustomDialog);

            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_call_phone, null);
            TextView tvCanceLabel = (TextView) dialogView.findViewById(R.id.cancel_btn);
            TextView tvConfirm = (TextView) dialogView.findViewById(R.id.confirm_btn);

            tvCanceLabel.setOnClickListener(listener1);
            tvConfirm.setOnClickListener(listener2);

            dialog.setContentView(dialogView);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }

        return dialog;
    }

    /**
     * 用来展示验证码图片的异步请求回调
     */
    public static interface VerificationCallback {
        //返回获取到的token
        public void onToken(String token);
        //提示错误消息
        public void onError(int code, String msg);
    }
}
