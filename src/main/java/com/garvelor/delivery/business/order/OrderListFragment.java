/*
 * Shows a paged list of delivery orders in one of two list kinds, chosen by a "type" argument, and
 * opens the order detail screen when a row is tapped. onCreateView binds the views, then initData
 * builds the request and loads the first page. Pull-to-refresh reloads from page 1 and replaces
 * the list. Load-more appends the next page, and the loading flag keeps two load-more requests
 * from running together.
 */
package com.garvelor.delivery.business.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseFragment;
import com.belvara.callback.ResponseCallback;
import com.belvara.utils.ScreenUtils;
import com.belvara.utils.ToastUtils;
import com.belvara.widgets.xlistview.XListView;
import com.garvelor.bean.DeliveryOrderBean;
import com.garvelor.bean.OrderListBean;
import com.garvelor.delivery.request.OrderListRequest;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseFragment implements XListView.XListViewListener {

  private XListView listView;
  private OrderListAdapter adapter;
  private View rootView;
  private ImageView emptyImage;
  private TextView emptyText;
  private View tipsLayout;
  private List<DeliveryOrderBean> orders = new ArrayList<>();
  /**
   * Built once in initData; loadOrders updates its page number before each call.
   */
  OrderListRequest request;
  /**
   * Next page to request. It advances only after a successful load that has more pages left.
   */
  private int page = 1;
  private boolean loading;
  /**
   * Defaults to 2 when the arguments carry no "type".
   */
  private int type = 2;

  public static OrderListFragment newInstance(int type) {
    Bundle bundle = new Bundle();
    bundle.putInt("type", type);
    OrderListFragment fragment = new OrderListFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_order_list, null);
    initViews();
    initData();
    return rootView;
  }

  private void initViews() {
    emptyImage = (ImageView) rootView.findViewById(R.id.iv_empty);
    emptyText = (TextView) rootView.findViewById(R.id.tv_empty_tips);
    tipsLayout = rootView.findViewById(R.id.ll_tips);
    listView = (XListView) rootView.findViewById(R.id.listView);
    listView.setPullRefreshEnable(true);
    listView.setPullLoadEnable(true);
    listView.setAutoLoadEnable(false);
    listView.setXListViewListener(this);
    listView.setRefreshTime(ScreenUtils.getCurrentDate());
    adapter = new OrderListAdapter(activity, orders);
    listView.setAdapter(adapter);

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view,
          int position, long id) {
        // Header rows shift adapter positions, so the header count is subtracted and out-of-range
        // taps are ignored.
        int index = position - listView.getHeaderViewsCount();
        if (index >= 0 && index < orders.size()) {
          OrderDetailActivity.launch(activity,
              orders.get(index).getOrderNo());
        }
      }
    });
  }

  private void initData() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      if (bundle.containsKey("type")) {
        type = bundle.getInt("type");
      }
    }
    // Type 2 requests list kind 1 with the in-progress empty state; any other type requests list
    // kind 2 with the completed empty state.
    if (type == 2) {
      emptyText.setText(R.string.delivery_order_no_progress_order);
      emptyImage.setImageResource(R.mipmap.delivery_order_progress);
      request = new OrderListRequest(1, page);
    } else {
      emptyText.setText(R.string.delivery_order_no_completed_order);
      emptyImage.setImageResource(R.mipmap.delivery_order_completed);
      request = new OrderListRequest(2, page);
    }
    showProgress();
    loadOrders(false);
  }

  /**
   * When clear is true, the new page replaces the list instead of being appended. Failures leave
   * page unchanged, so the next attempt asks for the same page again.
   */
  private void loadOrders(final boolean clear) {
    loading = true;
    request.setPageNo(page);
    request.excute(new ResponseCallback<OrderListBean>() {
      @Override public void onSuccess(OrderListBean result) {
        loading = false;
        // With 3 pages: loading page 1 sets page to 2, loading page 2 sets it to 3, and loading
        // page 3 disables load-more because 3 is not less than 3.
        if (page < result.getPages()) {
          page++;
          listView.stopLoadMore();
        } else {
          listView.disablePullLoad();
        }
        listView.stopRefresh();
        // The list is cleared only after the response arrives, so the old rows stay visible while
        // a refresh is running.
        if (clear) {
          orders.clear();
        }
        orders.addAll(result.getList());
        // The empty-state tips show whenever the combined list has no orders.
        if (orders.size() <= 0) {
          tipsLayout.setVisibility(View.VISIBLE);
        } else {
          tipsLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        hideProgress();
      }

      @Override public void onFailure() {
        loading = false;
        listView.stopRefresh();
        listView.stopLoadMore();
        hideProgress();
      }

      @Override public void onError(int responseCode, String msg) {
        loading = false;
        listView.stopRefresh();
        listView.stopLoadMore();
        hideProgress();
        ToastUtils.showCenterToast(activity, msg);
      }
    }, OrderListBean.class);
  }

  /**
   * A refresh restarts from page 1, replaces the list and allows load-more again.
   */
  @Override public void onRefresh() {
    // Load-more is enabled again because reaching the last page earlier disabled it.
    page = 1;
    listView.setPullLoadEnable(true);
    loadOrders(true);
    listView.setRefreshTime(ScreenUtils.getCurrentDate());
  }

  @Override public void onLoadMore() {
    // Ignores load-more while any request is still running.
    if (!loading) {
      loadOrders(false);
    }
  }
}
