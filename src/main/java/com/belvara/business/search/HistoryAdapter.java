/*
 * Renders each PlacePrediction as a row of the search-history layout, with the primary text as the
 * title and the secondary text as the description. It never sets the layout's icon view.
 */
package com.belvara.business.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseListAdapter;
import com.belvara.model.bean.PlacePrediction;

import java.util.List;

public class HistoryAdapter extends BaseListAdapter<PlacePrediction> {
    private Context context;

    public HistoryAdapter(Context context, List<PlacePrediction> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View inflate;
        HistoryViewHolder historyViewHolder;
        // A recycled row already carries its holder in the tag, so findViewById runs only once per
        // inflated row.
        if (view == null) {
            inflate = LayoutInflater.from(this.context).inflate(R.layout.item_search_history, null);
            historyViewHolder = new HistoryViewHolder();
            historyViewHolder.title = inflate.findViewById(R.id.tv_directions_title);
            historyViewHolder.description = inflate.findViewById(R.id.tv_directions_description);
            inflate.setTag(historyViewHolder);
        } else {
            historyViewHolder = (HistoryViewHolder) view.getTag();
            inflate = view;
        }
        PlacePrediction placePrediction = this.items.get(i);
        // A null entry leaves the title and description as they were.
        if (placePrediction != null) {
            historyViewHolder.title.setText(placePrediction.getPrimaryText());
            historyViewHolder.description.setText(placePrediction.getSecondaryText());
        }
        return inflate;
    }

    /**
     * Holds only the two text views, because the icon is not looked up.
     */
    class HistoryViewHolder {
        public TextView description;
        public TextView title;

        HistoryViewHolder() {
        }
    }
}
