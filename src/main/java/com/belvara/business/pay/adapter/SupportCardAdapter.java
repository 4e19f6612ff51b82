/*
 * Shows one image per list item, where each Integer item is a drawable resource id. The ImageView
 * found in each inflated row is kept in a SupportCardHolder tag, so recycled views skip the
 * lookup.
 */
package com.belvara.business.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvara.R;
import com.belvara.base.BaseListAdapter;

import java.util.List;

public class SupportCardAdapter extends BaseListAdapter<Integer> {

    private Context context;

    public SupportCardAdapter(Context context, List<Integer> items) {
        super(items);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SupportCardHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_support_card, null);
            holder = new SupportCardHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.support_card_image);
            convertView.setTag(holder);
        } else
            holder = (SupportCardHolder) convertView.getTag();

        // The Integer goes straight to setImageResource, so every item must be a valid drawable
        // resource id.
        holder.image.setImageResource(items.get(position));
        return convertView;
    }

    static class SupportCardHolder {
        ImageView image;
    }

}
