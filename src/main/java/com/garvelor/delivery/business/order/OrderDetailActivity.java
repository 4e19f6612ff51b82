/*
 * Shows one delivery order, loaded from the server by its order number, and lets the user pay for
 * it, cancel it, call the driver or open the driver's map. onCreate runs a fixed order of steps:
 * it binds the views and title bar, builds the PayPresenter, then reads the order number and
 * requests the detail. On success, showOrderDetail passes the cost to the presenter and fills or
 * hides each section according to the order status. The click handlers later rely on fields that
 * this step stores: orderDetail, driverPhone and driverPhonePrefix.
 */
package com.garvelor.delivery.business.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvara.R;
import com.belvara.business.pay.PayPresenter;
import com.belvara.business.pay.PaymentNavigator;
import com.belvara.business.pay.newpayment.PaymentBaseActivity;
import com.belvara.business.pay.newpayment.PaypalHolder;
import com.belvara.callback.ResponseCallback;
import com.belvara.utils.AppUtils;
import com.belvara.utils.DateFormatUtil;
import com.belvara.utils.EventTracker;
import com.belvara.utils.ImageLoaderHelper;
import com.belvara.utils.PriceUtils;
import com.belvara.utils.SpanTextUtils;
import com.belvara.utils.StringFormatUtils;
import com.belvara.utils.ToastUtils;
import com.belvara.widgets.CircleImageView;
import com.garvelor.bean.CancelOrderResult;
import com.garvelor.bean.DeliveryOrderDetail;
import com.garvelor.bean.OrderCostResult;
import com.garvelor.constant.OrderStatus;
import com.garvelor.delivery.request.CancelOrderRequest;
import com.garvelor.delivery.request.OrderDetailRequest;
import com.garvelor.delivery.request.SendPacketRequest;

import java.util.Date;

/**
 * 订单详情
 */
public class OrderDetailActivity extends PaymentBaseActivity implements View.OnClickListener {

  private TextView sendCodeText;
  private RelativeLayout sendCodeLayout;
  private View currencyView;
  private TextView currencyText;
  private TextView priceText;
  private RelativeLayout priceLayout;
  private TextView spCurrencyText;
  private TextView spPriceText;
  private RelativeLayout spPriceLayout;
  private TextView totalPriceText;
  private View dividerView;
  private TextView weightText;
  private ImageView currentLocationIcon;
  private ImageView targetLocationIcon;
  private TextView currentAddressText;
  private TextView currentNameText;
  private TextView currentPhoneText;
  private LinearLayout currentAddressLayout;
  private ViewGroup currentLocationContainer;
  private TextView targetAddressText;
  private TextView targetNameText;
  private TextView targetPhoneText;
  private LinearLayout targetAddressLayout;
  private ViewGroup targetLocationContainer;
  private ImageView sendTimeArrow;
  private TextView scheduleTimeText;
  private TextView remarkText;
  private ImageView remarkArrow;
  private TextView remarkDetailText;
  private TextView driverInfoText;
  private TextView driverNameText;
  private ImageView driverArrow;
  private CircleImageView driverHeadImage;
  private RelativeLayout driverNameLayout;
  private RelativeLayout driverPhoneLayout;
  private TextView driverPhoneText;
  private TextView bottomButton;
  private TextView cancelButton;
  private TextView kindText;
  private ImageView driverLocationIcon;
  private ImageView phoneIcon;
  private TextView deliveredTimeText;
  private TextView deliveredTimeTitle;
  private ViewGroup deliveredTimeLayout;
  private ViewGroup pickUpTimeLayout;
  private TextView pickUpOverTimeText;
  private TextView deliveredOverTimeText;
  private ViewGroup remarkLayout;
  private TextView senderPostalCodeText;
  private TextView receiverPostalCodeText;
  private ViewGroup senderPostalCodeLayout;
  private ViewGroup receiverPostalCodeLayout;
  private ViewGroup noticeLayout;
  private TextView noticeText;

  /**
   * Order number taken from the launching Intent; both the detail request and the cancel request
   * use it.
   */
  private String orderNo;
  /**
   * Stays null until the first successful detail response, so getPayButtonText and
   * getCurrencySymbol fall back to "0" and the inherited symbol before then.
   */
  private DeliveryOrderDetail orderDetail;

  /**
   * Set only when the detail has a non-empty driver phone; onClick dials only if both this and the
   * prefix are non-empty.
   */
  private String driverPhone;
  private String driverPhonePrefix;

  /**
   * Puts the order number under the "orderNo" key, which getSelectedCard reads; a null order
   * number makes the screen finish at once.
   */
  public static void launch(Activity activity, String orderNo) {
    Intent intent = new Intent(activity, OrderDetailActivity.class);
    intent.putExtra("orderNo", orderNo);
    activity.startActivity(intent);
  }

  /**
   * Builds the PayPresenter with a PaymentNavigator and a PaypalHolder for this activity, passing
   * this class's name; showOrderDetail later calls setOrderCost on it.
   */
  @Override
  protected void createPresenter() {
    PaymentNavigator navigator = new PaymentNavigator(this);
    PaypalHolder paypalHolder = new PaypalHolder(this);
    presenter = new PayPresenter(this, navigator, paypalHolder, 4,
        OrderDetailActivity.class.getName());
  }

  /**
   * Returns the sender's total price string from the loaded detail, or "0" while nothing is
   * loaded.
   */
  @Override
  protected String getPayButtonText() {
    return orderDetail != null ? orderDetail.getPriceSenderAll() : "0";
  }

  @Override
  protected String getCurrencySymbol() {
    return orderDetail != null ? orderDetail.getCurrencySymbol()
        : super.getCurrencySymbol();
  }

  /**
   * Left empty on purpose here; this screen sets up payment in createPresenter instead.
   */
  @Override
  protected void loadAccountInfo() {
  }

  /**
   * The presenter must be created before getSelectedCard starts the request, because the success
   * path calls presenter.setOrderCost.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_detail);
    onPaymentStart();
    createPresenter();
    getSelectedCard();
  }

  /**
   * Binds every view field and sets up the title bar; it does no payment work.
   */
  private void onPaymentStart() {

    sendCodeText = (TextView) findViewById(R.id.tv_send_code);
    sendCodeLayout = (RelativeLayout) findViewById(R.id.rl_sendCode);
    currencyView = findViewById(R.id.view_currency);
    currencyText = (TextView) findViewById(R.id.tv_order_currency);
    priceText = (TextView) findViewById(R.id.tv_order_price);
    priceLayout = (RelativeLayout) findViewById(R.id.rl_order_price);
    spCurrencyText = (TextView) findViewById(R.id.tv_order_currency_sp);
    spPriceText = (TextView) findViewById(R.id.tv_order_price_sp);
    spPriceLayout = (RelativeLayout) findViewById(R.id.rl_order_price_sp);
    totalPriceText = (TextView) findViewById(R.id.tv_price);
    dividerView = findViewById(R.id.view_divider);
    weightText = (TextView) findViewById(R.id.tv_weight);
    currentLocationIcon = (ImageView) findViewById(R.id.iv_current_location);
    targetLocationIcon = (ImageView) findViewById(R.id.iv_target_location);
    currentAddressText = (TextView) findViewById(R.id.tv_current_address);
    currentNameText = (TextView) findViewById(R.id.tv_current_name);
    currentPhoneText = (TextView) findViewById(R.id.tv_current_phone);
    currentAddressLayout = (LinearLayout) findViewById(R.id.ll_current_address);
    currentLocationContainer = (ViewGroup) findViewById(R.id.fl_current_location);
    targetAddressText = (TextView) findViewById(R.id.tv_target_address);
    targetNameText = (TextView) findViewById(R.id.tv_target_name);
    targetPhoneText = (TextView) findViewById(R.id.tv_target_phone);
    targetAddressLayout = (LinearLayout) findViewById(R.id.ll_target_address);
    targetLocationContainer = (ViewGroup) findViewById(R.id.fl_target_location);
    sendTimeArrow = (ImageView) findViewById(R.id.iv_arrow_send_time);
    scheduleTimeText = (TextView) findViewById(R.id.tv_schedule_time);
    remarkText = (TextView) findViewById(R.id.tv_order_remark);
    remarkArrow = (ImageView) findViewById(R.id.iv_arrow_remark);
    remarkDetailText = (TextView) findViewById(R.id.tv_remark_detail);
    driverInfoText = (TextView) findViewById(R.id.tv_driver_info);
    driverNameText = (TextView) findViewById(R.id.tv_driver_name);
    driverArrow = (ImageView) findViewById(R.id.image_arrow1);
    driverHeadImage = (CircleImageView) findViewById(R.id.driverHead);
    driverNameLayout = (RelativeLayout) findViewById(R.id.rl_driver_name);
    driverPhoneLayout = (RelativeLayout) findViewById(R.id.rl_driver_phone);
    driverPhoneText = (TextView) findViewById(R.id.tv_driver_phone);
    bottomButton = (TextView) findViewById(R.id.tv_btn_bottom);
    cancelButton = (TextView) findViewById(R.id.tv_btn_cancel);
    kindText = (TextView) findViewById(R.id.tv_kind);
    driverLocationIcon = (ImageView) findViewById(R.id.iv_driver_location);
    phoneIcon = (ImageView) findViewById(R.id.iv_phone);
    deliveredTimeText = (TextView) findViewById(R.id.tv_delivered_time);
    deliveredTimeTitle = (TextView) findViewById(R.id.tv_delivered_time_title);
    deliveredTimeLayout = (ViewGroup) findViewById(R.id.rl_delivered_time);
    pickUpTimeLayout = (ViewGroup) findViewById(R.id.rl_pick_up_time);
    pickUpOverTimeText = (TextView) findViewById(R.id.tv_pick_up_over_time);
    deliveredOverTimeText = (TextView) findViewById(R.id.tv_delivered_over_time);
    remarkLayout = (ViewGroup) findViewById(R.id.tl_remark);
    senderPostalCodeText = (TextView) findViewById(R.id.tv_sender_postal_code);
    receiverPostalCodeText = (TextView) findViewById(R.id.tv_receiver_postal_code);
    senderPostalCodeLayout = (ViewGroup) findViewById(R.id.ll_sender_postal_code);
    receiverPostalCodeLayout = (ViewGroup) findViewById(R.id.ll_receiver_postal_code);
    noticeLayout = (ViewGroup) findViewById(R.id.ll_notice);
    noticeText = (TextView) findViewById(R.id.tv_notice_tips);

    setTitle2(getString(R.string.delivery_order_details));
    initTitleBar();
    // The right-hand title action is a report button that logs an event and opens a feedback
    // email.
    setRightTextColor(R.color.color_yellow);
    setRightText(getString(R.string.delivery_report));
    setRightTextVisible(View.VISIBLE);
    setRightClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        EventTracker.logEvent("Orderdetail_report_button");
        AppUtils.sendFeedbackEmail(OrderDetailActivity.this);
      }
    });
  }

  /**
   * Reads the order number from the Intent, then either closes the screen or fetches the order
   * detail.
   */
  private void getSelectedCard() {
    orderNo = getIntent().getStringExtra("orderNo");
    // Without an order number there is nothing to load, so the activity finishes and no request is
    // sent.
    if (orderNo == null) {
      finish();
    } else {
      refreshCardList();
    }
  }

  /**
   * Fetches the order detail under a progress indicator, which every outcome hides; only onSuccess
   * fills the screen.
   */
  private void refreshCardList() {
    showProgress();
    new OrderDetailRequest(orderNo).excute(
        new ResponseCallback<DeliveryOrderDetail>() {
          @Override public void onSuccess(DeliveryOrderDetail result) {
            hideProgress();
            showOrderDetail(result);
          }

          // A failure without a server message hides the progress and shows nothing, so the screen
          // keeps the layout's initial content.
          @Override public void onFailure() {
            hideProgress();
          }

          // A server error shows its message as a centered toast.
          @Override public void onError(int responseCode, String msg) {
            hideProgress();
            ToastUtils.showCenterToast(OrderDetailActivity.this, msg);
          }
        }, DeliveryOrderDetail.class);
  }

  /**
   * Fills every section from one detail object; most sections choose between visible and gone by
   * status code or by whether a field is empty.
   */
  private void showOrderDetail(DeliveryOrderDetail detail) {

    //调用支付公共服务
    OrderCostResult orderCostResult = new OrderCostResult();
    // Copies the four cost fields the payment flow needs into an OrderCostResult, so the presenter
    // works from this order's amounts and currency.
    orderCostResult.setPriceSenderAll(detail.getPriceSenderAll());
    orderCostResult.setOrderNo(detail.getOrderNo());
    orderCostResult.setUserCurrencySymbol(detail.getUserCurrencySymbol());
    orderCostResult.setUserPriceSenderAll(detail.getUserPriceSenderAll());
    presenter.setOrderCost(orderCostResult,true);
    // From here on, the pay-button text, the currency symbol and the driver-location click use
    // this detail.
    orderDetail = detail;
    int status = detail.getStatus();

    //重量和类型
    if (StringFormatUtils.parseIntSafe(detail.getWeight()) < 0) {
      // A negative parsed weight is shown as an upper bound. For example, "-5" becomes "< 5"
      // followed by the kg unit string.
      weightText.setText("< "
          + -StringFormatUtils.parseIntSafe(detail.getWeight())
          + getString(R.string.unit_kg));
    } else {
      // A zero or positive weight is shown as the raw string with the kg unit appended, not the
      // parsed number.
      weightText.setText(detail.getWeight() + getString(R.string.unit_kg));
    }

    // Each entry in this array has the form label*code. The loop finds the entry whose code equals
    // packetType and shows its label. For example, an entry "name*3" yields "name" when packetType
    // is 3. Every entry needs the '*' separator, because split[1] is read directly.
    String[] array = getResources().getStringArray(R.array.delivery_kind);
    int packetType = detail.getPacketType();
    // A negative packetType leaves the kind text unchanged.
    if (packetType >= 0) {
      String typeStr = "";
      for (int i = 0; i < array.length; i++) {
        String[] split = array[i].split("\\*");
        if (split[1].trim().equals(packetType + "")) {
          typeStr = split[0];
          break;
        }
      }
      // If no code matches, typeStr stays empty and the kind text is cleared.
      kindText.setText(typeStr);
    }

    // 寄件人位置
    String sendForAddress = detail.getSendforAddress();
    // A door number, if present, is appended to the sender address after two spaces.
    if (!TextUtils.isEmpty(detail.getSendforDoorno())) {
      sendForAddress = sendForAddress + "  " + detail.getSendforDoorno();
    }

    // The postal-code row shows only when a sender postal code exists.
    if (TextUtils.isEmpty(detail.getSendforPostalCode())) {
      senderPostalCodeLayout.setVisibility(View.GONE);
    } else {
      senderPostalCodeText.setText(detail.getSendforPostalCode());
      senderPostalCodeLayout.setVisibility(View.VISIBLE);
    }

    currentAddressText.setText(sendForAddress);

    currentNameText.setText(detail.getSendforName());//寄件人姓名

    // Phone numbers are shown as "+prefix number". For example, prefix 86 and number 12345 give
    // "+86 12345".
    currentPhoneText.setText("+"
        + detail.getSendforPhonePrefix()
        + " "
        + detail.getSendforPhone()); // 寄件人号码

    // 收件人位置
    String receiverAddress = detail.getReceiverAddress();// 收件人地址
    // The receiver section repeats the sender logic: door number appended, postal-code row shown
    // only when present, and the same phone format.
    if (!TextUtils.isEmpty(detail.getReceiverDoorno())) {
      receiverAddress = receiverAddress + "  " + detail.getReceiverDoorno();
    }

    if (TextUtils.isEmpty(detail.getReceiverPostalCode())) {
      receiverPostalCodeLayout.setVisibility(View.GONE);
    } else {
      receiverPostalCodeText.setText(detail.getReceiverPostalCode());
      receiverPostalCodeLayout.setVisibility(View.VISIBLE);
    }

    targetAddressText.setText(receiverAddress);

    targetNameText.setText(detail.getReceiverName()); //收件人姓名

    targetPhoneText.setText("+"
        + detail.getReceiverPhonePrefix()
        + " "
        + detail.getReceiverPhone());

    // 预计取件时间，机手到店时间取件时间
    if (status == 3 || status == 4) { //已取件,包裹已送达,取件时间
      // For status 3 or 4 the row shows the driver's actual pickup time instead of the scheduled
      // send time.
      scheduleTimeText.setText(
          DateFormatUtil.formatDateTime(detail.getDriverGetTime()));
      pickUpTimeLayout.setVisibility(View.VISIBLE);
    } else {
      // Status 44 and 45 hide the pickup-time row completely.
      if (status == 45 || status == 44) { //异常订单隐藏取件时间
        pickUpTimeLayout.setVisibility(View.GONE);
      } else {
        // A send time of "0" shows the default "right now" text. Otherwise the parsed date is
        // shown, and if parsing returns null the text is left unchanged.
        if (!detail.getSendTime().equals("0")) {
          Date time = SendPacketRequest.parseDate(detail.getSendTime());
          if (time != null) {
            String sendTime = DateFormatUtil.formatDate(time);
            scheduleTimeText.setText(sendTime);
          }
        } else {
          scheduleTimeText.setText(
              getString(R.string.delivery_date_right_now_default));
        }
        pickUpTimeLayout.setVisibility(View.VISIBLE);
      }
    }

    // Status 4 shows the actual delivery time and status 3 shows the expected delivery time; every
    // other status hides the row.
    if (status == 4) { // 实际送达时间
      deliveredTimeLayout.setVisibility(View.VISIBLE);
      deliveredTimeTitle.setText(getString(R.string.delivery_delivered_time_actual));
      deliveredTimeText.setText(
          DateFormatUtil.formatDateTime(detail.getDriverSendtoTime()));
    } else if (status == 3) { // 预计送达时间
      deliveredTimeTitle.setText(getString(R.string.delivery_delivered_time));
      deliveredTimeText.setText(
          DateFormatUtil.formatDateTime(detail.getShoudSendSuccessTime()));
      deliveredTimeLayout.setVisibility(View.VISIBLE);
    } else {
      deliveredTimeLayout.setVisibility(View.GONE);
    }

    // 超时标识
    if (detail.getLimitTimePickup() == 1) {//取超时
      // Only the value 1 shows an overtime marker; any other value hides it. Pickup and delivery
      // are checked separately.
      pickUpOverTimeText.setVisibility(View.VISIBLE);
    } else {
      pickUpOverTimeText.setVisibility(View.GONE);
    }
    if (detail.getLimitTimeDelivery() == 1) {//送超时
      deliveredOverTimeText.setVisibility(View.VISIBLE);
    } else {
      deliveredOverTimeText.setVisibility(View.GONE);
    }

    // 备注
    if (TextUtils.isEmpty(detail.getPacketRemark())) {
      // The remark row is hidden when the remark is empty.
      remarkLayout.setVisibility(View.GONE);
    } else {
      remarkDetailText.setText(detail.getPacketRemark());
      remarkLayout.setVisibility(View.VISIBLE);
    }

    // 验证码
    if (status == 2) {
      // Status 2 shows the sender verification code and uses the alternate price row, whose label
      // has the currency symbol colored inside the fee text.
      sendCodeText.setText(detail.getSendforVerifyno());
      sendCodeLayout.setVisibility(View.VISIBLE);

      spCurrencyText.setText(
          SpanTextUtils.colorSubstring(getString(R.string.delivery_order_fee),
              detail.getCurrencySymbol(),
              getResources().getColor(R.color.color_black_lv8)));

      spPriceText.setText(
          PriceUtils.formatSignedAmount(detail.getPriceSenderAll()));

      priceLayout.setVisibility(View.GONE);
      spPriceLayout.setVisibility(View.VISIBLE);
    } else {
      sendCodeLayout.setVisibility(View.GONE);

      // For every other status the normal price row shows the currency symbol in parentheses, for
      // example "($)".
      currencyText.setText("(" + detail.getCurrencySymbol() + ")");

      priceText.setText(
          PriceUtils.formatSignedAmount(detail.getPriceSenderAll()));

      priceLayout.setVisibility(View.VISIBLE);
      spPriceLayout.setVisibility(View.GONE);
    }

    // A non-empty driver phone decides whether the driver name, phone and avatar rows are shown.
    if (!TextUtils.isEmpty(detail.getDriverPhone())) {
      /*
       * 判断机手已接单,设置参数
       */
      driverNameText.setText(detail.getDriverName());

      driverPhoneText.setText("+"
          + detail.getDriverPhonePrefix()
          + " "
          + detail.getDriverPhone());

      ImageLoader.getInstance().displayImage(detail.getDriverHead(), driverHeadImage,
          ImageLoaderHelper.createOptionsWithSize(R.mipmap.user_head_portrait));

      // Stored so the phone click handler can build the dial URI without the detail object.
      driverPhone = detail.getDriverPhone();
      driverPhonePrefix = detail.getDriverPhonePrefix();

      // The phone text and phone icon get click listeners only when a driver phone exists.
      driverPhoneText.setOnClickListener(this);
      phoneIcon.setOnClickListener(this);

      driverInfoText.setVisibility(View.VISIBLE);
      driverNameLayout.setVisibility(View.VISIBLE);
      driverPhoneLayout.setVisibility(View.VISIBLE);
    } else {
      driverInfoText.setVisibility(View.GONE);
      driverNameLayout.setVisibility(View.GONE);
      driverPhoneLayout.setVisibility(View.GONE);
    }

    // The driver-location icon and its listener are enabled only for statuses that
    // OrderStatus.canTrackDriver accepts.
    if (OrderStatus.canTrackDriver(status)) {
      driverLocationIcon.setVisibility(View.VISIBLE);
      driverLocationIcon.setOnClickListener(this);
    } else {
      driverLocationIcon.setVisibility(View.GONE);
    }

    // Status 0 turns the bottom button into a pay button that opens the inherited recharge dialog.
    // These lines only ever make the button visible, so other statuses keep whatever visibility it
    // already had.
    if (status == 0) {
      bottomButton.setText(getString(R.string.delivery_order_btn_pay));
      bottomButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          showRechargeDialog();
        }
      });
      bottomButton.setVisibility(View.VISIBLE);
    }

    // For statuses that OrderStatus.canCancel accepts, the cancel button asks for confirmation
    // first. Like the pay button, it is only ever made visible here.
    if (OrderStatus.canCancel(status)) {
      cancelButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          EventTracker.logEvent("Orderdetail_cancel_button");
          new AlertDialog.Builder(OrderDetailActivity.this).setTitle(
              getString(R.string.delivery_order_btn_cancel_title))
              .setMessage(
                  getString(R.string.delivery_order_btn_cancel_content))
              .setNegativeButton(
                  getString(R.string.delivery_order_btn_cancel_confirm),
                  new DialogInterface.OnClickListener() {
                    // The negative button only closes the dialog.
                    @Override public void onClick(DialogInterface dialog, int which) {
                      dialog.dismiss();
                    }
                  })
              .setPositiveButton(
                  getString(R.string.delivery_order_btn_cancel_success),
                  new DialogInterface.OnClickListener() {
                    // The positive button sends the cancel request, then closes the dialog.
                    @Override public void onClick(DialogInterface dialog, int which) {
                      cancelOrder();
                      dialog.dismiss();
                    }
                  }).create().show();
        }
      });
      cancelButton.setVisibility(View.VISIBLE);
    }

    // Status 44 and 45 each show their own notice text; all other statuses hide the notice.
    if (status == 44) {
      noticeText.setText(getString(R.string.delivery_order_error_process_tips));
      noticeLayout.setVisibility(View.VISIBLE);
    } else if (status == 45) {
      noticeText.setText(getString(R.string.delivery_order_error_finished_tips));
      noticeLayout.setVisibility(View.VISIBLE);
    } else {
      noticeLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Sends the cancel request for orderNo under a progress indicator. Success and error are both
   * logged as tracking events, and an error shows the server message.
   */
  private void cancelOrder() {
    showProgress();
    new CancelOrderRequest(orderNo).excute(
        new ResponseCallback<CancelOrderResult>() {

          @Override public void onSuccess(CancelOrderResult result) {
            EventTracker.logEvent("Orderdetail_cancel_success");
            // After a successful cancel, the screen opens CancelReasonActivity for the same order
            // and does not finish itself.
            CancelReasonActivity.start(OrderDetailActivity.this, orderNo);
            hideProgress();
          }

          @Override public void onFailure() {
            hideProgress();
          }

          @Override public void onError(int responseCode, String msg) {
            EventTracker.logEvent("Orderdetail_cancel_failed");
            hideProgress();
            ToastUtils.showCenterToast(OrderDetailActivity.this, msg);
          }
        }, CancelOrderResult.class);
  }

  /**
   * Handles clicks on the driver phone text, the phone icon and the driver-location icon; all
   * three listeners are registered by showOrderDetail.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_phone:
      case R.id.tv_driver_phone:
        // Dialing needs both the stored number and prefix; if either is missing, the click does
        // nothing.
        if (!TextUtils.isEmpty(driverPhone)
            && !TextUtils.isEmpty(driverPhonePrefix)) {
          try {
            // Builds an international dial URI. For example, prefix 86 and number 12345 give
            // "tel:+8612345". ACTION_DIAL opens the dialer without placing the call.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                "tel:+" + driverPhonePrefix + driverPhone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
          } catch (Exception e) {
            // Any exception from starting the dialer, such as no app to handle the Intent, is
            // printed and ignored.
            e.printStackTrace();
          }
        }
        break;
      case R.id.iv_driver_location:
        // orderDetail is non-null here, because this listener is registered only inside
        // showOrderDetail after orderDetail is assigned. The sender and receiver coordinates
        // become the map's start and end points.
        LatLng startLatLng =
            new LatLng(orderDetail.getSendforLat(), orderDetail.getSendforLng());
        LatLng endLatLng =
            new LatLng(orderDetail.getReceiverLat(),
                orderDetail.getReceiverLng());
        DriverLocationActivity.start(this, orderNo, startLatLng, endLatLng);
        break;
    }
  }
}
