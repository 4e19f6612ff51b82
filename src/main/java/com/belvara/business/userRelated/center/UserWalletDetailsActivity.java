/*
 * Loads the wallet statements into a plain list and keeps the beans in statements in the same
 * order as the rows. A tap takes the bean at the row position and requests that statement's
 * details. The reply replaces the second list's adapter with a TransactionDetailsAdapter. Server
 * errors from either request show a toast, and only the first request shows progress.
 */
package com.belvara.business.userRelated.center;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvara.R;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.business.userRelated.center.adapter.TransactionDetailsAdapter;
import com.belvara.callback.ResponseCallback;
import com.belvara.model.bean.UserTransactionDetailsBean;
import com.belvara.model.bean.UserWalletDetailsBean;
import com.belvara.request.AccountDetailsRequest;
import com.belvara.request.WalletDetailsRequest;
import com.belvara.utils.DateFormatUtil;
import com.belvara.utils.StringFormatUtils;
import com.belvara.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet's statements; tapping one shows its details below.
 */
public class UserWalletDetailsActivity extends BaseToolBarActivity {

    /**
     * Parallel to statementAdapter: index i here is row i of the list. onItemClick depends on
     * this, and both are appended together in the same loop.
     */
    private final List<UserWalletDetailsBean.ListBean> statements = new ArrayList<>();
    private ArrayAdapter<String> statementAdapter;
    private ListView detailList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_wallet_details);
        setTitle2(getString(R.string.center_title_wallet_details));
        ListView list = (ListView) findViewById(R.id.wallet_list);
        detailList = (ListView) findViewById(R.id.wallet_statement_list);
        statementAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(statementAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes statements directly, which holds because rows and beans
                // are added in step.
                loadStatement(statements.get(position).getStatementNo());
            }
        });
        showProgress();
        new WalletDetailsRequest().excute(new ResponseCallback<UserWalletDetailsBean>() {
            @Override
            public void onSuccess(UserWalletDetailsBean bean) {
                hideProgress();
                if (bean.getList() == null) {
                    return;
                }
                for (UserWalletDetailsBean.ListBean item : bean.getList()) {
                    statements.add(item);
                    // The amount is formatted with the sign flag true; createdAt is parsed from
                    // its string before formatDateTime.
                    statementAdapter.add(item.getSubject() + "  "
                            + StringFormatUtils.formatCostWithSign(UserWalletDetailsActivity.this, item.getAmount(), true)
                            + "\n" + DateFormatUtil.formatDateTime(StringFormatUtils.parseLongSafe(item.getCreatedAt())));
                }
            }

            @Override
            public void onFailure() {
                hideProgress();
            }

            @Override
            public void onError(int code, String msg) {
                hideProgress();
                ToastUtils.showToast(UserWalletDetailsActivity.this, msg);
            }
        }, UserWalletDetailsBean.class);
    }

    /**
     * Each tap starts its own request and each reply replaces the detail adapter, so after quick
     * taps the last reply to arrive is what shows.
     */
    private void loadStatement(String statementNo) {
        new AccountDetailsRequest(statementNo).excute(new ResponseCallback<UserTransactionDetailsBean>() {
            @Override
            public void onSuccess(UserTransactionDetailsBean bean) {
                // A null type becomes an empty string before it reaches the adapter.
                String type = bean.getType() == null ? "" : bean.getType();
                detailList.setAdapter(new TransactionDetailsAdapter(UserWalletDetailsActivity.this, bean.getDetails(), type));
            }

            // A transport failure leaves the previous details on screen and shows no message.
            @Override
            public void onFailure() {
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(UserWalletDetailsActivity.this, msg);
            }
        }, UserTransactionDetailsBean.class);
    }
}
