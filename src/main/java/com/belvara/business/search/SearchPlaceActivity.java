/*
 * Drives the place search screen as the view of a SearchContract presenter. Typed text goes to the
 * presenter, whose answers come back through showSuggestions, showHistory, showEmpty,
 * showFavorites and showFullName. An empty field swaps the suggestion list back for the history
 * and favourites layout. Picking a row hands the place to the presenter, which ends the screen
 * through moveCamera. Empty favourite slots open ChoicePlaceActivity with request 201, and a
 * RESULT_OK return makes the presenter reload favourites; onPlacePicked, onFavoriteSlotClicked and
 * newFavoriteAdapter are hooks a subclass overrides.
 */
package com.belvara.business.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseListAdapter;
import com.belvara.base.BaseToolBarActivity;
import com.belvara.model.bean.PlacePrediction;
import com.belvara.utils.ToastUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Place search opened from home (request 3, extras latLngBounds and address): autocomplete,
 * history and two favourite slots. The chosen place goes back as the LatLng extra "location".
 */
public class SearchPlaceActivity extends BaseToolBarActivity implements SearchContract.View2 {
    private SearchContract.Presenter presenter;
    private EditText searchEdit;
    private TextView addressView;
    private TextView emptyView;
    private TextView clearView;
    private ListView suggestionList;
    private ListView favoriteList;
    private ListView historyList;
    private View placesLayout;
    /**
     * Feeds the autocomplete suggestion list; historyAdapter feeds the history list.
     */
    private HistoryAdapter suggestionAdapter;
    private DirectionsHistoryAdapter historyAdapter;
    /**
     * The list last given to showFavorites; the favourite list's click handler looks slots up in
     * it by position.
     */
    private List<PlacePrediction> favoriteSlots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_place);
        setTitle2(getString(R.string.search_place_title));
        searchEdit = findViewById(R.id.et_search);
        addressView = findViewById(R.id.tv_current_address);
        emptyView = findViewById(R.id.tv_empty);
        clearView = findViewById(R.id.tv_clear_history);
        suggestionList = findViewById(R.id.lv_suggestions);
        favoriteList = findViewById(R.id.lv_favorites);
        historyList = findViewById(R.id.lv_history);
        placesLayout = findViewById(R.id.ll_places);
        addressView.setText(getIntent().getStringExtra("address"));

        suggestionAdapter = new HistoryAdapter(this, new ArrayList<PlacePrediction>());
        suggestionList.setAdapter(suggestionAdapter);
        historyAdapter = new DirectionsHistoryAdapter(this, new ArrayList<PlacePrediction>());
        historyList.setAdapter(historyAdapter);
        // Suggestion and history rows share one listener and are always passed on as non-favourite
        // picks.
        AdapterView.OnItemClickListener pickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onPlacePicked((PlacePrediction) parent.getItemAtPosition(position), false);
            }
        };
        suggestionList.setOnItemClickListener(pickListener);
        historyList.setOnItemClickListener(pickListener);
        favoriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position past the end of favoriteSlots is passed as a null place, which the
                // base class treats as an empty slot to fill.
                onFavoriteSlotClicked(position, position < favoriteSlots.size() ? favoriteSlots.get(position) : null);
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter's onDestroy clears the history and shows the empty state.
                presenter.onDestroy();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                // Text that is empty after trimming shows the places layout again instead of
                // searching, so blank input never reaches the presenter.
                if (text.isEmpty()) {
                    showPlaces(true);
                } else {
                    presenter.onSearchTextChanged(text);
                }
            }
        });
        // The new presenter is not stored here; the presenter field is filled only through
        // setPresenter, and onResume and the listeners rely on it.
        new SearchPresenter(this, (LatLngBounds) getIntent().getParcelableExtra("latLngBounds"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 201 is the request used for ChoicePlaceActivity; favourites are refreshed only on a
        // RESULT_OK return, which comes when a slot was saved.
        if (requestCode == 201 && resultCode == RESULT_OK) {
            presenter.onFavoritesChanged();
        }
    }

    /** A suggestion or history row (favorite false) or a filled favourite slot (favorite true). */
    protected void onPlacePicked(PlacePrediction place, boolean favorite) {
        if (favorite) {
            presenter.onFavoriteSelected(place);
        } else {
            presenter.onPlaceSelected(place);
        }
    }

    /** A filled slot goes to its place, an empty one opens the slot's place picker. */
    protected void onFavoriteSlotClicked(int index, PlacePrediction place) {
        if (place != null) {
            onPlacePicked(place, true);
        } else {
            startActivityForResult(new Intent(this, ChoicePlaceActivity.class).putExtra("favoriteIndex", index), 201);
        }
    }

    protected BaseListAdapter<PlacePrediction> newFavoriteAdapter(List<PlacePrediction> slots) {
        FavoritePlaceAdapter adapter = new FavoritePlaceAdapter(this, slots);
        adapter.setListView(favoriteList);
        return adapter;
    }

    /**
     * Keeps the places layout and the suggestion list mutually exclusive, with one visible and the
     * other gone.
     */
    private void showPlaces(boolean places) {
        placesLayout.setVisibility(places ? View.VISIBLE : View.GONE);
        suggestionList.setVisibility(places ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void moveCamera(LatLng latLng) {
        // An exact 0,0 position counts as not found, so a toast is shown and the screen stays
        // open. A null position still finishes with RESULT_OK, but without the location extra.
        if (latLng != null && latLng.latitude == 0 && latLng.longitude == 0) {
            ToastUtils.showToast(this, getString(R.string.search_place_not_found));
            return;
        }
        Intent data = new Intent();
        if (latLng != null) {
            data.putExtra("location", latLng);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void showEmpty() {
        historyAdapter.clearItems();
        emptyView.setVisibility(View.VISIBLE);
        clearView.setVisibility(View.GONE);
    }

    @Override
    public void showFavorites(List<PlacePrediction> predictions) {
        favoriteSlots = predictions;
        // The adapter comes from the overridable factory, so ChoicePlaceActivity gets its own slot
        // adapter while the click lookup still uses favoriteSlots.
        BaseListAdapter<PlacePrediction> adapter = newFavoriteAdapter(predictions);
        favoriteList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showHistory(List<PlacePrediction> predictions) {
        // History replaces the old rows rather than adding to them, and it hides the empty text
        // while showing the clear action; showEmpty does the reverse.
        historyAdapter.clearItems();
        historyAdapter.addItems(predictions);
        emptyView.setVisibility(View.GONE);
        clearView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuggestions(List<PlacePrediction> predictions) {
        // An answer that comes after the field was emptied is dropped.
        if (TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
            return;
        }
        suggestionAdapter.clearItems();
        suggestionAdapter.addItems(predictions);
        // New suggestions replace the previous ones before the places layout is hidden.
        showPlaces(false);
    }

    @Override
    public void showFullName(String name) {
        addressView.setText(name);
    }
}
