/*
 * Shows the user's cashback red-packet list with pull-to-refresh and load-more paging, backed by
 * the redPackets list that the RedPacketAdapter is built on. loadRedPackets asks
 * RedPacketListRequest for the page in pageNum. The list is replaced on page 1 and appended to on
 * later pages, then the adapter is notified. onRefresh resets pageNum to 1, and a successful
 * response only advances it while more pages remain. Tapping a row opens SpherePayment's red
 * envelope for that entry, and the FAQ link opens a web page in WebViewActivity.
 */
package com.belvara.business.userRelated.center;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.business.WebViewActivity;
import com.belvara.business.userRelated.center.adapter.RedPacketAdapter;
import com.belvara.request.RedPacketListRequest;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.RedPacketListBean;
import com.belvara.utils.ScreenUtils;
import com.belvara.utils.PriceUtils;
import com.belvara.utils.b.SpherePayment;
import com.belvara.config.WebUrlBuilder;
import com.belvara.widgets.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class UserRedPacketActivity extends BaseToolBarActivity
		implements com.belvara.widgets.xlistview.XListView.XListViewListener {

	private XListView listView;
	private RedPacketAdapter adapter;
	private RedPacketListRequest redPacketService;
	private int pageNum = 1;
	private TextView faqView;
	private ViewGroup emptyView;
	/**
	 * The adapter shares this list, so the code changes it in place and then calls
	 * notifyDataSetChanged rather than replacing it.
	 */
	private List<RedPacketListBean.RedPacketBean> redPackets = new ArrayList<>();

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_red_packet);
		redPacketService = new RedPacketListRequest(pageNum);
		initViews();
	}

	private void initViews() {
		setTitle2(getString(R.string.Cashback_title));

		listView = (XListView) findViewById(R.id.user_red_packet_list);
		faqView = (TextView) findViewById(R.id.tv_faq);
		emptyView = (ViewGroup) findViewById(R.id.ll_empty_view);
		setupList();
	}

	private void setupList() {
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setAutoLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setRefreshTime(ScreenUtils.getCurrentDate());

		adapter = new RedPacketAdapter(this, redPackets);
		listView.setAdapter(adapter);

		setLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});
		loadRedPackets(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header views shift the positions, so their count is subtracted. Taps outside the
				// data range, such as on the footer, are ignored.
				int realPosition = position - listView.getHeaderViewsCount();
				if (realPosition >= 0 && realPosition < redPackets.size()) {
					RedPacketListBean.RedPacketBean redPacketBean = redPackets.get(realPosition);
					if (redPacketBean != null) {
						SpherePayment.openRedEnvelope(UserRedPacketActivity.this, redPacketBean.getPhone(),
								redPacketBean.getPhonePrefix(), PriceUtils.formatAmount(redPacketBean.getCouponAmount()));
					}
				}
			}
		});

		faqView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(UserRedPacketActivity.this, WebViewActivity.class);
				intent.putExtra("name", getString(R.string.Cashback_title));
				intent.putExtra("url", WebUrlBuilder.buildUrlWithLocale(UserRedPacketActivity.this, R.string.html_cashback_qa));
				startActivity(intent);
			}
		});
	}

	/**
	 * silent skips the progress dialog. onRefresh passes true because the list header shows its
	 * own refresh indicator.
	 */
	private void loadRedPackets(boolean silent) {
		if (!silent)
			showProgress();
		redPacketService.setPageNum(pageNum);
		// Records the page this request asked for. A response that arrives after pageNum has
		// changed, for example after a refresh reset it to 1, is dropped in onSuccess.
		final int requestedPage = pageNum;
		redPacketService.excute(new ResponseCallback<RedPacketListBean>() {

			@Override
			public void onSuccess(RedPacketListBean model) {
				if (requestedPage != pageNum) {
					return;
				}
				// The list view is hidden only for an empty or null first page. The empty view is
				// chosen separately below, from the size of the accumulated list.
				if (pageNum == 1 && (model.getList() == null || model.getList().size() == 0)) {
					adapter.clearItems();
					listView.setVisibility(View.GONE);
				} else {
					listView.setVisibility(View.VISIBLE);
				}
				if (pageNum == 1) {
					redPackets.clear();
				}
				// A null list is skipped here.
				if (model.getList() != null)
					redPackets.addAll(model.getList());
				if (redPackets.size() > 0) {
					emptyView.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
				// Example: with getPages() = 2, page 1 moves pageNum to 2. Page 2 leaves it at 2
				// and shows the no-more-data footer until a refresh resets it.
				if (pageNum < model.getPages()) {
					pageNum++;
					listView.stopLoadMore();
				} else {
					listView.noMoreData();
				}
				adapter.notifyDataSetChanged();
				hideProgress();
				listView.stopRefresh();
			}

			@Override
			public void onFailure() {
				hideProgress();
				listView.loadMoreFailed();
				listView.stopRefresh();

			}

			@Override
			public void onError(int errorCode, String message) {
				hideProgress();
				listView.loadMoreFailed();
				listView.stopRefresh();
			}

		}, RedPacketListBean.class);
	}

	@Override
	public void onRefresh() {
		// The page is reset before the request, so the request fetches page 1 and its onSuccess
		// clears the old items.
		pageNum = 1;
		listView.startRefresh();
		loadRedPackets(true);
	}

	private void refreshList() {
		listView.stopRefresh();
		listView.setRefreshTime(ScreenUtils.getCurrentDate());
	}

	@Override
	public void onLoadMore() {
		// Requests the current page, then immediately resets the header state and its refresh
		// timestamp.
		loadRedPackets(false);
		refreshList();
	}
}
