/*
 * Keeps place predictions: reads the history and favorite lists, saves or removes single places,
 * and clears them all.
 */
package com.belvara.model;

import com.belvara.model.bean.PlacePrediction;

import java.util.ArrayList;

public interface RecentPlaceModel {
    ArrayList<PlacePrediction> getHistoryPlaces();
    void savePlace(PlacePrediction prediction);

    ArrayList<PlacePrediction> getFavoritePlaces();

    void removePlace(PlacePrediction prediction);

    void clearPlaces();
}
