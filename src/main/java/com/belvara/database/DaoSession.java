/*
 * Bundles one DAO for each of the five entities over a single database. The constructor does four
 * things for each entity: it clones the entity's DaoConfig from the DaoMaster map so that this
 * session's identity scope is its own, sets up that scope with the requested type, builds the DAO
 * bound to this session, and registers it under its entity class. Registration lets the base
 * session's generic entity calls find the right DAO. clear empties the per-session entity caches
 * and leaves the stored rows alone.
 */
package com.belvara.database;

import com.belvara.model.bean.ActivityVIPBean;
import com.belvara.model.bean.AdConfig;
import com.belvara.model.bean.CardInfoBean;
import com.belvara.model.bean.PlacePrediction;
import com.belvara.model.bean.PushMsgBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity over one database, as greenDAO's generator writes it.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig adConfigDaoConfig;
    private final DaoConfig cardInfoBeanDaoConfig;
    private final DaoConfig activityVIPBeanDaoConfig;
    private final DaoConfig placePredictionDaoConfig;
    private final DaoConfig pushMsgBeanDaoConfig;

    private final AdConfigDao adConfigDao;
    private final CardInfoBeanDao cardInfoBeanDao;
    private final ActivityVIPBeanDao activityVIPBeanDao;
    private final PlacePredictionDao placePredictionDao;
    private final PushMsgBeanDao pushMsgBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned because calling initIdentityScope on the shared config would make
        // every session share one cache. The map must hold all five classes, or get returns null
        // and the clone throws.
        adConfigDaoConfig = daoConfigMap.get(AdConfigDao.class).clone();
        adConfigDaoConfig.initIdentityScope(type);
        cardInfoBeanDaoConfig = daoConfigMap.get(CardInfoBeanDao.class).clone();
        cardInfoBeanDaoConfig.initIdentityScope(type);
        activityVIPBeanDaoConfig = daoConfigMap.get(ActivityVIPBeanDao.class).clone();
        activityVIPBeanDaoConfig.initIdentityScope(type);
        placePredictionDaoConfig = daoConfigMap.get(PlacePredictionDao.class).clone();
        placePredictionDaoConfig.initIdentityScope(type);
        pushMsgBeanDaoConfig = daoConfigMap.get(PushMsgBeanDao.class).clone();
        pushMsgBeanDaoConfig.initIdentityScope(type);

        // Each DAO takes its own cloned config and this session, so the DAOs of one session share
        // its database and caches.
        adConfigDao = new AdConfigDao(adConfigDaoConfig, this);
        cardInfoBeanDao = new CardInfoBeanDao(cardInfoBeanDaoConfig, this);
        activityVIPBeanDao = new ActivityVIPBeanDao(activityVIPBeanDaoConfig, this);
        placePredictionDao = new PlacePredictionDao(placePredictionDaoConfig, this);
        pushMsgBeanDao = new PushMsgBeanDao(pushMsgBeanDaoConfig, this);

        // registerDao maps an entity class to its DAO, which AbstractDaoSession calls such as
        // insert(entity) or load(class, key) use to route the work.
        registerDao(AdConfig.class, adConfigDao);
        registerDao(CardInfoBean.class, cardInfoBeanDao);
        registerDao(ActivityVIPBean.class, activityVIPBeanDao);
        registerDao(PlacePrediction.class, placePredictionDao);
        registerDao(PushMsgBean.class, pushMsgBeanDao);
    }

    /**
     * This only applies to sessions opened with a caching scope such as Session. With None,
     * greenDAO leaves each config's scope null.
     */
    public void clear() {
        adConfigDaoConfig.getIdentityScope().clear();
        cardInfoBeanDaoConfig.getIdentityScope().clear();
        activityVIPBeanDaoConfig.getIdentityScope().clear();
        placePredictionDaoConfig.getIdentityScope().clear();
        pushMsgBeanDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the DAO built once in the constructor, tied to this session's database
     * and scope.
     */
    public AdConfigDao getAdConfigDao() {
        return adConfigDao;
    }

    public CardInfoBeanDao getCardInfoBeanDao() {
        return cardInfoBeanDao;
    }

    public ActivityVIPBeanDao getActivityVIPBeanDao() {
        return activityVIPBeanDao;
    }

    public PlacePredictionDao getPlacePredictionDao() {
        return placePredictionDao;
    }

    public PushMsgBeanDao getPushMsgBeanDao() {
        return pushMsgBeanDao;
    }
}
