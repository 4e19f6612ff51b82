/*
 * Declares only two callback contracts: one reports account action errors or failures as messages,
 * the other delivers account info or reports that there is none.
 */
package com.belvara.model;

import com.belvara.model.bean.UserAccountInfoBean;

public interface AccountModel {

    interface AccountActionCallback
    {
        void onAccountError(String msg);
        void onAccountFailed(String msg);
    }

    interface AccountInfoCallback
    {
        void onAccountInfo(UserAccountInfoBean userAccountInfoBean);
        void onAccountEmpty();
    }

}
