/*
 * Handles a new or changed Firebase instance token. It stores the token in app preferences and
 * sends a SystemInfoRequest when the user session holds an access token. It then passes the token
 * to AppsFlyer for uninstall tracking.
 */
package com.belvara.business.message;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.belvara.BelvaRaApp;
import com.belvara.model.bean.OnlyMessageBean;
import com.belvara.request.SystemInfoRequest;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.Logger;
import com.belvara.utils.UserSession;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    /**
     * Called when the InstanceID token is generated or updated.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        AppPreferences.getInstanceFromApp().setFirebaseToken(refreshedToken);
        // Only sessions with an access token trigger the request; otherwise just the stored token
        // changes.
        if (UserSession.hasAccessToken()) {
            new SystemInfoRequest().excute(null, OnlyMessageBean.class);
        }

        AppsFlyerLib.getInstance().updateServerUninstallToken(BelvaRaApp.getInstance(), refreshedToken);
        
        Logger.logError("Refreshed token: " + refreshedToken);
    }
}
