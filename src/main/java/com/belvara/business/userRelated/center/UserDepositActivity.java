package com.belvara.business.userRelated.center;

import com.belvara.base.BaseToolBarActivity;

/**
 * The deposit and its refund (issue 13 fills it in).
 */
public class UserDepositActivity extends BaseToolBarActivity {
}
