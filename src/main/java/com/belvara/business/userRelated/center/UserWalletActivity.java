package com.belvara.business.userRelated.center;

import com.belvara.base.BaseToolBarActivity;

/**
 * The wallet: balance and details (issue 13 fills it in).
 */
public class UserWalletActivity extends BaseToolBarActivity {
}
