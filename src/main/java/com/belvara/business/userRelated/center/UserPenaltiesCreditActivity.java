/*
 * Shows a paged list of credit-score penalty records, fetched one page per request through a
 * CreditScoreRequest and appended to a PenaltiesCreditAdapter. The first page is requested from
 * setupAdapter during onCreate. Each later page is requested when the list's load-more footer
 * calls onLoadMore. pageNum is the shared paging state. It only advances after a successful
 * response that reports more pages, so a failed load asks for the same page again. An empty first
 * page swaps the list for an empty-state layout.
 */
package com.belvara.business.userRelated.center;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.business.userRelated.center.adapter.PenaltiesCreditAdapter;
import com.belvara.callback.ResponseCallback;
import com.belvara.request.CreditScoreRequest;
import com.belvara.model.bean.UserCreditScoreBean;
import com.belvara.utils.ScreenUtils;
import com.belvara.widgets.xlistview.XListView;

public class UserPenaltiesCreditActivity extends BaseToolBarActivity implements XListView.XListViewListener {

	private XListView penaltiesList;
	private CreditScoreRequest penaltyService;
	private PenaltiesCreditAdapter adapter;
	/**
	 * Page to request next. It starts at 1 and only onSuccess increments it, while pageNum is
	 * still below model.getPages().
	 */
	private int pageNum = 1;
	private LinearLayout emptyView;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_penalties);
		setLeftClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		setTitle2(this.getResources().getString(R.string.credit_score_Penalties));
		initViews();
		
		setupAdapter();
	}

	private void initViews() {
		penaltiesList = (XListView) findViewById(R.id.credit_penalties_list);
		// Pull-to-refresh is off, so the list only grows through load-more and is never reset to
		// page 1.
		penaltiesList.setPullRefreshEnable(false);
		penaltiesList.setPullLoadEnable(true);
		penaltiesList.setAutoLoadEnable(false);
		penaltiesList.setXListViewListener(this);
		penaltiesList.setRefreshTime(ScreenUtils.getCurrentDate());
		emptyView = (LinearLayout) findViewById(R.id.no_penalties_record);
		
	}

	private void setupAdapter(){
		// The adapter starts with no list. Each page is appended later through addItems.
		adapter = new PenaltiesCreditAdapter(this, null);
		penaltiesList.setAdapter(adapter);
		
		penaltyService = new CreditScoreRequest();
		loadPenalties();
		
	}
	
	private void loadPenalties(){
		showProgress(getString(R.string.loading_ios_style));
		penaltyService.setRange(pageNum, 1);
		penaltyService.excute(new ResponseCallback<UserCreditScoreBean>(){

			@Override
			public void onSuccess(UserCreditScoreBean model) {
				// The empty state appears only when the first page comes back empty. An empty
				// later page keeps the list visible with the items already loaded.
				if (pageNum == 1 && model.getList().size() == 0) {
					emptyView.setVisibility(View.VISIBLE);
					penaltiesList.setVisibility(View.GONE);
				}else{
					emptyView.setVisibility(View.GONE);
					penaltiesList.setVisibility(View.VISIBLE);
				}
				
				// Example: with getPages() = 3, the responses for pages 1 and 2 move pageNum to 2
				// and then 3. The response for page 3 leaves it at 3 and marks the footer as
				// having no more data.
				if (pageNum < model.getPages()) {
					pageNum++;
					penaltiesList.stopLoadMore();
				} else {
					penaltiesList.noMoreData();
				}
				adapter.addItems(model.getList());
				hideProgress();
			}

			@Override
			public void onFailure() {
				penaltiesList.loadMoreFailed();
				hideProgress();
			}

			@Override
			public void onError(int errorCode, String message) {
				// Both onError and onFailure reset the load-more footer to its failed state.
				penaltiesList.loadMoreFailed();
				hideProgress();
			}
			
		}, UserCreditScoreBean.class);
	}
	
	@Override
	public void onRefresh() {
	}

	private void refreshList() {
		penaltiesList.stopRefresh();
		penaltiesList.setRefreshTime(ScreenUtils.getCurrentDate());
	}

	@Override
	public void onLoadMore() {
		// Requests whatever page pageNum holds, then resets the header's refresh state and
		// timestamp without waiting for the response.
		loadPenalties();
		refreshList();
	}
	

}
