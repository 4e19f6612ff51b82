/*
 * Renders each PlacePrediction in the list as a search-history row, with the primary text as the
 * title, the secondary text as the description and a fixed history icon. Rows are recycled through
 * a view holder kept in the row's tag, so each child view is looked up only once per inflated row.
 */
package com.belvara.business.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseListAdapter;
import com.belvara.model.bean.PlacePrediction;

import java.util.List;

public class DirectionsHistoryAdapter extends BaseListAdapter<PlacePrediction> {
    private Context context;

    public DirectionsHistoryAdapter(Context context, List<PlacePrediction> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate;
        DirectionsViewHolder directionsViewHolder;
        if (view == null) {
            // Inflating with a null parent means the layout root's own layout params are not
            // applied, and the ListView supplies its own.
            inflate = LayoutInflater.from(this.context).inflate(R.layout.item_search_history, null);
            directionsViewHolder = new DirectionsViewHolder();
            directionsViewHolder.title = inflate.findViewById(R.id.tv_directions_title);
            directionsViewHolder.description = inflate.findViewById(R.id.tv_directions_description);
            directionsViewHolder.icon = inflate.findViewById(R.id.iv_icon);
            inflate.setTag(directionsViewHolder);
        } else {
            directionsViewHolder = (DirectionsViewHolder) view.getTag();
            inflate = view;
        }
        PlacePrediction placePrediction = this.items.get(i);
        // A null entry skips the text update, so the row keeps whatever text its views already
        // hold. The icon below is still set.
        if (placePrediction != null) {
            directionsViewHolder.title.setText(placePrediction.getPrimaryText());
            directionsViewHolder.description.setText(placePrediction.getSecondaryText());
        }
        directionsViewHolder.icon.setImageResource(R.mipmap.icon_history);
        return inflate;
    }

    class DirectionsViewHolder {
        public TextView description;
        public ImageView icon;
        public TextView title;

        DirectionsViewHolder() {
        }
    }
}
