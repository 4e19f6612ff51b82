/*
 * Passes every recent-place operation to a static ActivityMessageDao method, always with the
 * application instance as context. This class holds no state of its own, and it returns the DAO's
 * results as they come, without filtering them.
 */
package com.belvara.model.impl;

import com.belvara.BelvaRaApp;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.RecentPlaceModel;
import com.belvara.model.bean.PlacePrediction;

import java.util.ArrayList;

public class LocalPlaceHistoryStore implements RecentPlaceModel {

    @Override
    public ArrayList<PlacePrediction> getHistoryPlaces() {
        return ActivityMessageDao.getHistoryPlaces(BelvaRaApp.getInstance());
    }

    @Override
    public ArrayList<PlacePrediction> getFavoritePlaces() {
        return ActivityMessageDao.getFavoritePlaces(BelvaRaApp.getInstance());
    }

    @Override
    public void savePlace(PlacePrediction prediction) {
        ActivityMessageDao.savePlace(BelvaRaApp.getInstance(), prediction);
    }

    @Override
    public void removePlace(PlacePrediction prediction) {
        ActivityMessageDao.removePlace(BelvaRaApp.getInstance(), prediction);
    }

    @Override
    public void clearPlaces() {
        ActivityMessageDao.clearPlaces(BelvaRaApp.getInstance());
    }
}
