/*
 * Splits ad configs by type into three lists, limits how often ads may be shown using locally
 * stored records, and opens an ad's target when it is tapped. groupByType reads all stored records
 * once and checks each type 1 and type 2 ad against them with isDisplayable. That check also
 * writes the current member id and the next show count into the config. Type 3 ads are kept
 * without checks, and any other type is dropped. handleJump picks one of three destinations by
 * jump type.
 */
package com.belvara.business.advertisement;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.belvara.business.WebViewActivity;
import com.belvara.business.message.PushMsgHandler;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.bean.AdConfig;
import com.belvara.utils.AppUtils;
import com.belvara.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

public class AdHelper {

    /**
     * A null list gives an AdGroups with three empty lists; the lists are attached before filling,
     * so the returned groups see every add.
     */
    public static AdGroups groupByType(List<AdConfig> ads){
        List<AdConfig> type1Ads = new ArrayList<AdConfig>();
        List<AdConfig> type2Ads = new ArrayList<AdConfig>();
        List<AdConfig> type3Ads = new ArrayList<AdConfig>();
        AdGroups adGroups = new AdGroups();
        // Read once per call and shared by every isDisplayable check in the loop.
        List<AdConfig> adsLocalList = ActivityMessageDao.queryAll();
        adGroups.setType2Ads(type2Ads);
        adGroups.setType1Ads(type1Ads);
        adGroups.setType3Ads(type3Ads);
        if(ads!=null){
            for(AdConfig config:ads){
                switch (config.getType()){
                    case 1:
                        if(isDisplayable(config,adsLocalList)){
                            type1Ads.add(config);
                        }
                        break;
                    case 2:

                        if(isDisplayable(config,adsLocalList)){
                            type2Ads.add(config);
                        }
                        break;
                    case 3:
                        type3Ads.add(config);
                        break;
                }
            }
        }
        return adGroups;




    }

    private static boolean isDisplayable(AdConfig config,List<AdConfig> localList){
        // Every checked config gets the current member id, including ones rejected below.
        config.setMemberId(UserSession.getMemberId());
        // A repeat count of zero or less means no limit; such ads always pass with a show count of
        // 1.
        if(config.getRepeatTimes()>0){
            for(AdConfig localConfig:localList){
                if(localConfig.getId() == config.getId()){
                    // Counting continues only if the stored copy is not newer; e.g. repeatTimes 3
                    // and a stored showTimes of 2 passes with showTimes 3, while a stored 3 is
                    // rejected.
                    if(localConfig.getUpdatedAt()<=config.getUpdatedAt()){
                        if (localConfig.getShowTimes() >= config.getRepeatTimes()){
                            return false;
                        }
                        config.setShowTimes(localConfig.getShowTimes()+1);
                        return true;
                    }
                    // a newer local record counts as a first showing
                    break;
                }

            }
        }
        // Reached with no matching stored record, no limit, or a newer stored record, so the ad is
        // shown as its first showing.
        config.setShowTimes(1);
        return true;
    }

    /**
     * Jump type 1 opens the target in WebViewActivity as a plain URL, 3 opens the Android store
     * link, and 2 passes the target to PushMsgHandler; other types, a null config or an empty
     * target do nothing.
     */
    public static void handleJump(Activity context, AdConfig config){
        if(config!=null){
            switch (config.getJumpType()){
                case 1:
                    if(!TextUtils.isEmpty(config.getJumpTo())){
                        Intent intent = new Intent(context,WebViewActivity.class);
                        intent.putExtra("type",1);
                        intent.putExtra("url",config.getJumpTo());
                        context.startActivity(intent);
                    }
                    break;
                case 3:
                    if(!TextUtils.isEmpty(config.getAppStoreAndroid()))
                    AppUtils.openUrl(context, config.getAppStoreAndroid());
                    break;
                case 2:
                    if(!TextUtils.isEmpty(config.getJumpTo()))
                        PushMsgHandler.openViewController(context,config.getJumpTo());
                    break;
            }
        }
    }

    /**
     * Holds the three filtered lists that groupByType fills.
     */
    public static class AdGroups {

        private List<AdConfig> type1Ads;
        private List<AdConfig> type2Ads;
        private List<AdConfig> type3Ads;

        public List<AdConfig> getType1Ads() {
            return type1Ads;
        }

        public void setType1Ads(List<AdConfig> type1Ads) {
            this.type1Ads = type1Ads;
        }

        public List<AdConfig> getType2Ads() {
            return type2Ads;
        }

        public void setType2Ads(List<AdConfig> type2Ads) {
            this.type2Ads = type2Ads;
        }

        public List<AdConfig> getType3Ads() {
            return type3Ads;
        }

        public void setType3Ads(List<AdConfig> type3Ads) {
            this.type3Ads = type3Ads;
        }
    }
}
