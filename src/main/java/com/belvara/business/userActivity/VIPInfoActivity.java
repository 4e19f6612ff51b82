package com.belvara.business.userActivity;

import com.belvara.base.BaseToolBarActivity;

/**
 * The member's VIP state (issue 13 fills it in).
 */
public class VIPInfoActivity extends BaseToolBarActivity {
}
