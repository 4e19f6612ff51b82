package com.belvara.database;

import android.content.Context;

import com.belvara.BelvaRaApp;
import com.belvara.model.bean.AdConfig;
import com.belvara.model.bean.CardInfoBean;
import com.belvara.model.bean.Issuer;
import com.belvara.model.bean.PlacePrediction;
import com.belvara.model.bean.PushMsgBean;
import com.belvara.model.bean.UserActivityBean;
import com.belvara.utils.UserSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * The app's local store: cards, places, ads and push messages in the greenDAO database, issuers
 * and the country's activity messages in memory. Places, ads and push messages belong to the
 * member signed in (UserSession.getMemberId() gives the member id). The async queries deliver
 * their List on the main thread through AsyncOperation.getResult().
 */
public class ActivityMessageDao {

    private static final String DB_NAME = "belvara.db";

    private static DaoMaster.DevOpenHelper helper;
    private static Context openedFor;
    private static DaoSession session;

    private static final Map<Integer, List<Issuer>> issuers = new HashMap<>();
    private static final List<UserActivityBean> activities = new ArrayList<>();

    /** Opens the database once per application (Robolectric makes a new one per test). */
    static synchronized DaoSession session(Context context) {
        Context app = context.getApplicationContext();
        if (session == null || openedFor != app) {
            if (helper != null) {
                helper.close();
            }
            helper = new DaoMaster.DevOpenHelper(app, DB_NAME);
            session = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
            openedFor = app;
        }
        return session;
    }

    private static DaoSession session() {
        return session(BelvaRaApp.getInstance());
    }

    private static long memberId() {
        return UserSession.getMemberId();
    }

    private static void deliverOnMainThread(AsyncOperationListener listener, QueryBuilder<?> query) {
        AsyncSession async = session().startAsyncSession();
        async.setListenerMainThread(listener);
        async.queryList(query.build());
    }

    // Cards

    public static CardInfoBean getDefaultCard(Context context) {
        List<CardInfoBean> cards = session(context).getCardInfoBeanDao().queryBuilder()
                .where(CardInfoBeanDao.Properties.Defaults.eq(true)).limit(1).list();
        return cards.isEmpty() ? null : cards.get(0);
    }

    public static CardInfoBean getCardById(Context context, long id) {
        return session(context).getCardInfoBeanDao().load(id);
    }

    public static CardInfoBean findById(Context context, long id) {
        return getCardById(context, id);
    }

    public static List<CardInfoBean> getCards(Context context) {
        return session(context).getCardInfoBeanDao().loadAll();
    }

    public static void clearCards(Context context) {
        session(context).getCardInfoBeanDao().deleteAll();
    }

    public static void saveCards(Context context, List<CardInfoBean> cards) {
        session(context).getCardInfoBeanDao().insertOrReplaceInTx(cards);
    }

    // Places: history rows have isFavorite false, favourites hold favoriteIndex 0 or 1.

    private static QueryBuilder<PlacePrediction> places(Context context, boolean favorite) {
        return session(context).getPlacePredictionDao().queryBuilder().where(
                PlacePredictionDao.Properties.MemberId.eq(memberId()),
                PlacePredictionDao.Properties.IsFavorite.eq(favorite));
    }

    public static ArrayList<PlacePrediction> getHistoryPlaces(Context context) {
        return new ArrayList<>(places(context, false).orderDesc(PlacePredictionDao.Properties.Timestamp).list());
    }

    public static ArrayList<PlacePrediction> getFavoritePlaces(Context context) {
        return new ArrayList<>(places(context, true).orderAsc(PlacePredictionDao.Properties.FavoriteIndex).list());
    }

    /** Stores a copy of the place as the newest history entry, replacing an older one of the same place. */
    public static void savePlace(Context context, PlacePrediction place) {
        removePlace(context, place);
        PlacePrediction entry = place.copy();
        entry.setMemberId(memberId());
        entry.setFavorite(false);
        entry.setFavoriteIndex(-1);
        session(context).getPlacePredictionDao().insert(entry);
    }

    /** Removes the place from the history. */
    public static void removePlace(Context context, PlacePrediction place) {
        places(context, false).where(PlacePredictionDao.Properties.PlaceId.eq(place.getPlaceId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** Removes the whole history; favourites stay. */
    public static void clearPlaces(Context context) {
        places(context, false).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /** Stores a copy of the place in its favourite slot (favoriteIndex), replacing the slot's place. */
    public static void saveFavoritePlace(Context context, PlacePrediction place) {
        deleteFavoritePlace(context, place);
        PlacePrediction entry = place.copy();
        entry.setMemberId(memberId());
        entry.setFavorite(true);
        session(context).getPlacePredictionDao().insert(entry);
    }

    public static void deleteFavoritePlace(Context context, PlacePrediction place) {
        places(context, true).where(PlacePredictionDao.Properties.FavoriteIndex.eq(place.getFavoriteIndex()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    // Issuers, per pay-method type

    public static void saveIssuers(List<Issuer> list, int type) {
        synchronized (issuers) {
            issuers.put(type, list == null ? new ArrayList<Issuer>() : new ArrayList<>(list));
        }
    }

    public static List<Issuer> getIssuers(int type) {
        synchronized (issuers) {
            List<Issuer> list = issuers.get(type);
            return list == null ? new ArrayList<Issuer>() : new ArrayList<>(list);
        }
    }

    // Ads: the member's local ad history (how often each was shown)

    public static List<AdConfig> queryAll() {
        return session().getAdConfigDao().queryBuilder()
                .where(AdConfigDao.Properties.MemberId.eq(memberId())).list();
    }

    public static void saveAll(List<AdConfig> ads) {
        session().getAdConfigDao().insertOrReplaceInTx(ads);
    }

    // Activity messages of the member's country, replaced at each load

    public static void saveActivities(Context context, List<UserActivityBean> list) {
        synchronized (activities) {
            activities.clear();
            if (list != null) {
                activities.addAll(list);
            }
        }
    }

    /** Delivers the activity messages (a List, empty when there are none). */
    public static void queryUnreadAsync(AsyncOperationListener listener) {
        AsyncSession async = session().startAsyncSession();
        async.setListenerMainThread(listener);
        async.callInTx(new Callable<List<UserActivityBean>>() {
            @Override
            public List<UserActivityBean> call() {
                synchronized (activities) {
                    return new ArrayList<>(activities);
                }
            }
        });
    }

    // Push messages

    public static void insert(PushMsgBean message) {
        if (message.getMsgId() == null) {
            message.setMsgId(UUID.randomUUID().toString());
        }
        session().getPushMsgBeanDao().insertOrReplace(message);
    }

    private static QueryBuilder<PushMsgBean> pushMessages() {
        return session().getPushMsgBeanDao().queryBuilder()
                .where(PushMsgBeanDao.Properties.MemberId.eq(memberId()))
                .orderDesc(PushMsgBeanDao.Properties.SendTime);
    }

    /** The member's push messages, newest first. */
    public static List<PushMsgBean> queryPushMessages() {
        return pushMessages().list();
    }

    /** Delivers the member's unread push messages. */
    public static void queryMessages(AsyncOperationListener listener) {
        deliverOnMainThread(listener, pushMessages().where(PushMsgBeanDao.Properties.Read.eq(false)));
    }

    /** Delivers all the member's push messages. */
    public static void queryAllAsync(AsyncOperationListener listener) {
        deliverOnMainThread(listener, pushMessages());
    }

    /** On sign-out: empties every table. */
    public static void deleteAll(Context context) {
        for (AbstractDao<?, ?> dao : session(context).getAllDaos()) {
            dao.deleteAll();
        }
    }
}
