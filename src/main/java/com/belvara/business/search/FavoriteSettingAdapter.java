/*
 * Shows the same two favorite slots as a read-only list. A filled slot shows the place's primary
 * and secondary text, and a null or missing slot shows a numbered placeholder row. Recycled rows
 * carry a SettingViewHolder in their tag, and a placeholder holder has only its title set.
 */
package com.belvara.business.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseListAdapter;
import com.belvara.model.bean.PlacePrediction;

import java.util.List;

public class FavoriteSettingAdapter extends BaseListAdapter<PlacePrediction> {
    private Activity activity;

    public FavoriteSettingAdapter(Activity activity, List<PlacePrediction> list) {
        super(list);
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
        // Separate view types stop a placeholder row from being recycled as a filled row, whose
        // holder would have no description view.
        return 2;
    }

    @Override
    public int getCount() {
        // Two rows whenever the list exists, regardless of its size.
        return this.items == null ? 0 : 2;
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null for every position, so callers cannot reach the place through it.
        return null;
    }

    @Override
    public int getItemViewType(int i) {
        // A slot is filled only if its position is inside the list and not null. For example,
        // [place] gives a filled row followed by a placeholder.
        return i < this.items.size() && this.items.get(i) != null ? 0 : 1;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate;
        SettingViewHolder settingViewHolder;
        if (getItemViewType(i) == 0) {
            if (view == null) {
                inflate = LayoutInflater.from(this.activity).inflate(R.layout.item_favorite_place_setting, null);
                settingViewHolder = new SettingViewHolder();
                settingViewHolder.title = inflate.findViewById(R.id.tv_title);
                settingViewHolder.description = inflate.findViewById(R.id.tv_description);
                inflate.setTag(settingViewHolder);
            } else {
                settingViewHolder = (SettingViewHolder) view.getTag();
                inflate = view;
            }
            PlacePrediction placePrediction = this.items.get(i);
            settingViewHolder.title.setText(placePrediction.getPrimaryText());
            settingViewHolder.description.setText(placePrediction.getSecondaryText());
        } else {
            if (view == null) {
                inflate = LayoutInflater.from(this.activity).inflate(R.layout.item_favorite_place_empty, null);
                settingViewHolder = new SettingViewHolder();
                settingViewHolder.title = inflate.findViewById(R.id.tv_title);
                inflate.setTag(settingViewHolder);
            } else {
                inflate = view;
                settingViewHolder = (SettingViewHolder) view.getTag();
            }
            // Slot numbers are 1-based with a leading space, so position 1 formats with " 2".
            settingViewHolder.title.setText(String.format(this.activity.getString(R.string.set_favorite_place),
                    " " + (i + 1)));
        }
        return inflate;
    }

    private static class SettingViewHolder {
        public TextView description;
        public TextView title;

        private SettingViewHolder() {
        }
    }
}
