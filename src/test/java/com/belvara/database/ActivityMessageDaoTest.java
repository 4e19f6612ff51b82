/*
 * Exercises the ActivityMessageDao facade over a real SQLite store: cards, place history and
 * favourites, ad show counts, push messages and user activities are saved, read back and deleted.
 * The @Before step signs in member 7, and the fixtures carry member 7, so rows belong to the
 * signed-in member. One test switches to member 8 to show that favourites are scoped per member.
 * Async queries go through deliver, which drives the main looper until the greenDAO listener
 * fires.
 */
package com.belvara.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belvara.BelvaRaApp;
import com.belvara.model.bean.AdConfig;
import com.belvara.model.bean.CardInfoBean;
import com.belvara.model.bean.PlacePrediction;
import com.belvara.model.bean.PushMsgBean;
import com.belvara.model.bean.UserActivityBean;
import com.belvara.utils.AppPreferences;
import com.belvara.utils.UserSession;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The local store on Robolectric's SQLite, through the ActivityMessageDao facade. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMessageDaoTest {

    /**
     * The application context that every facade call takes; it is set before each test.
     */
    private Context app;

    @Before
    public void signIn() {
        app = BelvaRaApp.getInstance();
        // Member 7 matches the member id built into the cards and push messages, so reads filtered
        // by the signed-in member find them.
        AppPreferences.getInstance(app).setMemberId(7);
    }

    /**
     * Builds a card owned by member 7 whose summary is "**** " plus the id, so card 1 reads "****
     * 1"; only the id and the default flag vary.
     */
    private static CardInfoBean card(long id, boolean isDefault) {
        return new CardInfoBean(id, 7, "411111", "**** " + id, null, "visa", "SG", true, 0, 0, isDefault, "adyen", false);
    }

    /**
     * Builds a place whose id doubles as its name, with the id plus " full" as its full text.
     * index is the favourite slot, and -1 is used for plain history entries.
     */
    private static PlacePrediction place(String placeId, boolean favorite, int index) {
        return new PlacePrediction(null, 0, placeId + " full", placeId, "", placeId, 0, favorite, index);
    }

    /** Runs an async query and waits for its listener, which must run on the main thread. */
    private static List<?> deliver(java.util.function.Consumer<AsyncOperationListener> query) throws Exception {
        // Stays null until the listener fires, so a query whose result is null looks the same as a
        // timeout.
        AtomicReference<Object> result = new AtomicReference<>();
        query.accept(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                // Fails if the facade delivers the result on any thread other than main.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                result.set(operation.getResult());
            }
        });
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
        // the posted callback can run. If nothing arrives, the method returns null.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (List<?>) result.get();
    }

    @Test
    public void savesReadsAndDeletesCards() {
        // Of the two cards only card 2 is marked default, so getDefaultCard must return id 2.
        ActivityMessageDao.saveCards(app, Arrays.asList(card(1, false), card(2, true)));

        assertEquals(2, ActivityMessageDao.getCards(app).size());
        assertEquals(2, ActivityMessageDao.getDefaultCard(app).getId());
        assertEquals("**** 1", ActivityMessageDao.getCardById(app, 1).getCardSummary());

        // A delete through CardDbHelper is visible to the facade's findById, since both use the
        // one store.
        CardDbHelper.deleteCard(app, card(1, false));
        assertNull(ActivityMessageDao.findById(app, 1));
        ActivityMessageDao.clearCards(app);
        // After clearCards no default card remains, and the lookup yields null rather than
        // throwing.
        assertNull(ActivityMessageDao.getDefaultCard(app));
    }

    @Test
    public void keepsHistoryNewestFirstAndFavouritesBySlot() {
        PlacePrediction a = place("a", false, -1);
        a.setTimestamp(1);
        ActivityMessageDao.savePlace(app, a);
        PlacePrediction b = place("b", false, -1);
        b.setTimestamp(2);
        ActivityMessageDao.savePlace(app, b);
        // Saving a again with a newer timestamp replaces its row rather than adding one, so
        // history holds two places: a (time 3) before b (time 2).
        a.setTimestamp(3);
        ActivityMessageDao.savePlace(app, a);
        ActivityMessageDao.saveFavoritePlace(app, place("work", true, 1));
        ActivityMessageDao.saveFavoritePlace(app, place("home", true, 0));
        // home2 takes slot 0 from home, so two favourites remain, ordered by slot: home2 in slot 0
        // and work in slot 1.
        ActivityMessageDao.saveFavoritePlace(app, place("home2", true, 0));

        List<PlacePrediction> history = ActivityMessageDao.getHistoryPlaces(app);
        assertEquals(Arrays.asList("a", "b"), Arrays.asList(history.get(0).getPlaceId(), history.get(1).getPlaceId()));
        List<PlacePrediction> favourites = ActivityMessageDao.getFavoritePlaces(app);
        assertEquals(2, favourites.size());
        assertEquals("home2", favourites.get(0).getPlaceId());

        // history.get(0) is a and favourites.get(1) is work, so one history entry (b) and one
        // favourite (home2) remain.
        ActivityMessageDao.removePlace(app, history.get(0));
        ActivityMessageDao.deleteFavoritePlace(app, favourites.get(1));
        assertEquals(1, ActivityMessageDao.getHistoryPlaces(app).size());
        assertEquals(1, ActivityMessageDao.getFavoritePlaces(app).size());
        // clearPlaces empties history only, and the favourite survives.
        ActivityMessageDao.clearPlaces(app);
        assertTrue(ActivityMessageDao.getHistoryPlaces(app).isEmpty());
        assertEquals(1, ActivityMessageDao.getFavoritePlaces(app).size());

        // Another member sees none of them.
        AppPreferences.getInstance(app).setMemberId(8);
        // With member 8 signed in, member 7's favourites are filtered out.
        assertTrue(ActivityMessageDao.getFavoritePlaces(app).isEmpty());
    }

    @Test
    public void keepsTheMembersAdHistory() {
        AdConfig ad = new AdConfig();
        ad.setId(5);
        // The ad is tied to the signed-in member's id from UserSession.
        ad.setMemberId(UserSession.getMemberId());
        ad.setShowTimes(1);
        ActivityMessageDao.saveAll(Collections.singletonList(ad));
        ad.setShowTimes(2);
        // Saving the same id again updates the row, leaving one ad with show count 2 rather than
        // two rows.
        ActivityMessageDao.saveAll(Collections.singletonList(ad));

        List<AdConfig> ads = ActivityMessageDao.queryAll();
        assertEquals(1, ads.size());
        assertEquals(2, ads.get(0).getShowTimes());
    }

    @Test
    public void storesPushMessagesAndDeliversQueriesOnTheMainThread() throws Exception {
        // Two messages for member 7: "old" is read and has time 100, while "new" is unread, has
        // time 200 and has no id.
        ActivityMessageDao.insert(new PushMsgBean("m1", "0", "0", "old", "", null, null, null, true, 7, 100));
        PushMsgBean unread = new PushMsgBean(null, "0", "0", "new", "", null, null, null, false, 7, 200);
        ActivityMessageDao.insert(unread);

        // Newest first: time 200 puts "new" ahead of "old".
        assertEquals("new", ActivityMessageDao.queryPushMessages().get(0).getTitle());
        assertEquals(2, deliver(ActivityMessageDao::queryAllAsync).size());
        // Only the unread message comes back from queryMessages.
        List<?> unreadOnly = deliver(ActivityMessageDao::queryMessages);
        assertEquals(unread.getMsgId(), ((PushMsgBean) unreadOnly.get(0)).getMsgId());
        assertEquals(1, unreadOnly.size());

        UserActivityBean activity = new UserActivityBean();
        ActivityMessageDao.saveActivities(app, Collections.singletonList(activity));
        // The one freshly built activity counts as unread.
        assertEquals(1, deliver(ActivityMessageDao::queryUnreadAsync).size());

        // Push messages are among the rows deleteAll removes.
        ActivityMessageDao.deleteAll(app);
        assertTrue(ActivityMessageDao.queryPushMessages().isEmpty());
    }
}
