/*
 * Drives the search screen. On construction it binds itself to the view, loads history and
 * favorites from the local store into the view, and reverse-geocodes the current location to show
 * its full name. Typed text runs through an android.widget Filter that queries the remote
 * autocomplete off the UI thread and publishes suggestions back. Selecting a place or favorite
 * stamps it with the current time, saves it to history and asks the remote source for its
 * coordinates. Those arrive in onPlaceFound, which moves the camera. start and onPause connect and
 * disconnect the remote client.
 */
package com.belvara.business.search;

import android.widget.Filter;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.belvara.callback.MapUrlBuilder;
import com.belvara.model.LocationModel.PlaceSearchModel;
import com.belvara.model.LocationModel.PlaceSearchModel.PlaceSearchCallback;
import com.belvara.model.RecentPlaceModel;
import com.belvara.model.bean.PlacePrediction;
import com.belvara.model.impl.CurrentLocationProvider;
import com.belvara.model.impl.LocalPlaceHistoryStore;
import com.belvara.model.impl.RemotePlaceDataSource;
import com.belvara.utils.GoogleMapsJsonParser;
import com.belvara.utils.Logger;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchPresenter implements SearchContract.Presenter, PlaceSearchCallback {
    /**
     * Bounds passed to each autocomplete query.
     */
    private LatLngBounds bounds;
    private PlaceSearchModel repository;
    private RecentPlaceModel historyStore;
    private SearchContract.View2 view;
    private ArrayList<PlacePrediction> cachedPredictions;
    private ArrayList<PlacePrediction> favorites;
    /**
     * Always two entries indexed by favoriteIndex, null where no favorite is set.
     */
    private ArrayList<PlacePrediction> favoriteSlots;

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            ArrayList arrayList = new ArrayList();
            if (charSequence != null) {
                arrayList = repository.autocomplete(charSequence.toString(), bounds, null);
            }
            filterResults.values = arrayList;
            if (arrayList != null) {
                filterResults.count = arrayList.size();
            } else {
                filterResults.count = 0;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            ArrayList arrayList = (ArrayList) filterResults.values;
            Logger.logError("placePredictions = \n" + arrayList);
            // Runs on the UI thread. A null result leaves the shown suggestions unchanged, while
            // an empty list is still shown.
            if (arrayList != null) {
                view.showSuggestions(arrayList);
            }
        }

        @Override
        public CharSequence convertResultToString(Object obj) {
            if (obj instanceof PlacePrediction) {
                // Lets the filter report a chosen prediction as its full text.
                return ((PlacePrediction) obj).getFullText();
            }
            return super.convertResultToString(obj);
        }
    };

    public SearchPresenter(SearchContract.View2 view2, LatLngBounds latLngBounds) {
        this.view = view2;
        // The view gets its presenter before loadData pushes data into it.
        this.view.setPresenter(this);
        this.repository = new RemotePlaceDataSource();
        this.historyStore = new LocalPlaceHistoryStore();
        // Registers this presenter for the client's connection and place-found callbacks.
        this.repository.initClient(this);
        this.bounds = latLngBounds;
        loadData();
    }

    private void loadData() {
        cachedPredictions = this.historyStore.getHistoryPlaces();
        favorites = this.historyStore.getFavoritePlaces();
        Logger.logError("favoriteList: " + this.favorites);
        // One slot per favorite index; empty slots stay null.
        this.favoriteSlots = new ArrayList(2);
        for (int i = 0; i < 2; i++) {
            this.favoriteSlots.add(null);
        }
        for (PlacePrediction placePrediction : this.favorites) {
            // getFavoriteIndex must be 0 or 1, or set throws IndexOutOfBoundsException. If two
            // favorites share an index, the later one stays in the slot.
            this.favoriteSlots.set(placePrediction.getFavoriteIndex(), placePrediction);
        }
        this.view.showFavorites(this.favoriteSlots);
        if (this.cachedPredictions == null || this.cachedPredictions.size() <= 0) {
            this.view.showEmpty();
        } else {
            this.view.showHistory(this.cachedPredictions);
        }
        this.loadCurrentDirections();
    }

    private void loadCurrentDirections() {
        LatLng latLng = CurrentLocationProvider.getCurrentLatLng();
        // When both coordinates are exactly 0, the geocode request is skipped. On success the
        // response is parsed, and a JSON error only prints its stack trace, so no name is shown.
        if (latLng.latitude != 0.0 || latLng.longitude != 0.0) {
            OkHttpUtils.get().url(MapUrlBuilder.buildGeocodeUrl(latLng)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {

                }

                @Override
                public void onResponse(String s, int i) {
                    if (s != null) {
                        try {
                            Logger.logError("loadDirections success");
                            view.showFullName(GoogleMapsJsonParser.parseGeocode(new JSONObject(s)).getFullName());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onSearchTextChanged(String str) {
        this.filter.filter(str);
    }

    @Override
    public void start() {
        this.repository.connect();
    }

    @Override
    public void onPause() {
        this.repository.disconnect();
    }

    @Override
    public void onDestroy() {
        // Clears the history (favourites stay) and empties the view.
        this.historyStore.clearPlaces();
        this.view.showEmpty();
    }

    @Override
    public void onMapTapped() {
        // The view receives null rather than a position.
        this.view.moveCamera(null);
    }

    @Override
    public void onPlaceSelected(PlacePrediction predict) {
        // The place becomes the newest history entry.
        predict.setTimestamp(System.currentTimeMillis());
        this.historyStore.savePlace(predict);
        this.fetchPlaceDetails(predict.getPlaceId());
    }

    @Override
    public void onFavoriteSelected(PlacePrediction predict) {
        // If the favorite equals a history entry, that history object is re-stamped and saved
        // instead of the passed one, and the lookup still uses the favorite's place id. Otherwise
        // the favorite itself is stamped and saved to history.
        if (this.cachedPredictions != null) {
            for (PlacePrediction placePrediction : this.cachedPredictions) {
                if (predict.equals(placePrediction)) {
                    placePrediction.setTimestamp(System.currentTimeMillis());
                    historyStore.savePlace(placePrediction);
                    fetchPlaceDetails(predict.getPlaceId());
                    return;
                }
            }
        }
        predict.setTimestamp(System.currentTimeMillis());
        historyStore.savePlace(predict);
        fetchPlaceDetails(predict.getPlaceId());
    }

    public void fetchPlaceDetails(String paramString) {
        // The result comes back through onPlaceFound on this presenter, which moves the camera.
        repository.fetchPlaceLatLng(paramString, this);
    }

    @Override
    public void onFavoritesChanged() {
        // Rebuilds the two slots from storage the same way as loadData, so the same 0-or-1 index
        // rule applies.
        this.favorites = this.historyStore.getFavoritePlaces();
        this.favoriteSlots = new ArrayList();
        for (int i = 0; i < 2; i++) {
            this.favoriteSlots.add(null);
        }
        for (PlacePrediction placePrediction : this.favorites) {
            this.favoriteSlots.set(placePrediction.getFavoriteIndex(), placePrediction);
        }
        this.view.showFavorites(this.favoriteSlots);
    }

    @Override
    public void onClientConnected() {

    }

    @Override
    public void onClientDisconnected() {

    }

    @Override
    public void onPlaceFound(LatLng paramLatLng) {
        this.view.moveCamera(paramLatLng);
    }
}
