/*
 * Defines the contract between the search screen and its presenter. The view forwards user and
 * lifecycle events to Presenter. The presenter pushes favorites, history, suggestions, the current
 * address and camera moves back through View2, which gets setPresenter from LoadCallback.
 */
package com.belvara.business.search;

import com.google.android.gms.maps.model.LatLng;
import com.belvara.base.LoadCallback;
import com.belvara.model.bean.PlacePrediction;

import java.util.List;

public interface SearchContract {
    interface Presenter {
        void onDestroy();

        void onFavoriteSelected(PlacePrediction placePrediction);

        void onFavoritesChanged();

        void onMapTapped();

        void onPause();

        void onPlaceSelected(PlacePrediction placePrediction);

        void onSearchTextChanged(String str);

        void start();
    }

    public interface View2 extends LoadCallback<Presenter> {
        void moveCamera(LatLng latLng);

        void showEmpty();

        void showFavorites(List<PlacePrediction> predictions);

        void showHistory(List<PlacePrediction> predictions);

        void showSuggestions(List<PlacePrediction> predictions);

        void showFullName(String name);
    }
}
