package com.belvara.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items; the list may be null.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items;

    public BaseListAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addItems(List<T> more) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(more);
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }
}
