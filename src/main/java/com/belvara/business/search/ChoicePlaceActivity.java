package com.belvara.business.search;

import android.os.Bundle;

import com.belvara.R;
import com.belvara.base.BaseListAdapter;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.bean.PlacePrediction;

import java.util.List;

/**
 * Chooses the place of one favourite slot (extra favoriteIndex, request 201) from the same search,
 * history and favourites; the place is stored in the slot and the screen returns RESULT_OK.
 */
public class ChoicePlaceActivity extends SearchPlaceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle2(getString(R.string.choice_place_title));
    }

    @Override
    protected void onPlacePicked(PlacePrediction place, boolean favorite) {
        PlacePrediction slot = place.copy();
        slot.setFavoriteIndex(getIntent().getIntExtra("favoriteIndex", 0));
        ActivityMessageDao.saveFavoritePlace(this, slot);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onFavoriteSlotClicked(int index, PlacePrediction place) {
        if (place != null) {
            onPlacePicked(place, true);
        }
    }

    @Override
    protected BaseListAdapter<PlacePrediction> newFavoriteAdapter(List<PlacePrediction> slots) {
        return new FavoriteSettingAdapter(this, slots);
    }
}
