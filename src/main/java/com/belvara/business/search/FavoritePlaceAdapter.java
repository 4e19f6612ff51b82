/*
 * Shows exactly two favorite-place slots in a ListView, whatever the list's size. A filled slot
 * shows the place with an expandable edit/delete menu, and a null or missing slot shows a numbered
 * placeholder row. Opening or closing a menu adjusts expandedCount. Once setListView has been
 * called, that also resizes the ListView to the measured height of its rows plus 40dp per open
 * menu. Deleting removes the favorite through ActivityMessageDao and nulls its slot so it turns
 * into a placeholder, then resizes through notifyDataSetChanged. Editing starts
 * ChoicePlaceActivity for a result with the slot index.
 */
package com.belvara.business.search;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseListAdapter;
import com.belvara.database.ActivityMessageDao;
import com.belvara.model.bean.PlacePrediction;
import com.belvara.utils.DensityUtils;

import java.util.List;

public class FavoritePlaceAdapter extends BaseListAdapter<PlacePrediction> {
    private Activity activity;
    /**
     * Number of rows whose menu is open. Each one adds 40dp to the height set by updateListHeight,
     * so two open menus add 80dp.
     */
    private int expandedCount;
    /**
     * Stays null until setListView is called. While it is null, menu toggles and data changes do
     * not resize the list.
     */
    private ListView listView;

    public FavoritePlaceAdapter(Activity activity, List<PlacePrediction> list) {
        super(list);
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, filled and placeholder, so the ListView only hands getView a recycled view
        // of the same type, which keeps the tag cast below valid.
        return 2;
    }

    @Override
    public int getCount() {
        // Always two slots for a non-null list, even if it holds fewer entries. getItemViewType
        // turns the absent positions into placeholders.
        return this.items == null ? 0 : 2;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public int getItemViewType(int i) {
        // Type 0 only when the position exists in the list and holds a place. For example, a
        // one-element list gives types 0 then 1, and getView relies on this before calling
        // items.get.
        return i < this.items.size() && this.items.get(i) != null ? 0 : 1;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View inflate;
        FavoriteViewHolder favoriteViewHolder;
        if (getItemViewType(position) == 0) {
            if (view == null) {
                inflate = LayoutInflater.from(activity).inflate(R.layout.item_favorite_place, null);
                favoriteViewHolder = new FavoriteViewHolder();
                favoriteViewHolder.title = inflate.findViewById(R.id.tv_title);
                favoriteViewHolder.description = inflate.findViewById(R.id.tv_description);
                favoriteViewHolder.deleteLayout = inflate.findViewById(R.id.ll_delete);
                favoriteViewHolder.editLayout = inflate.findViewById(R.id.ll_edit);
                favoriteViewHolder.menuLayout = inflate.findViewById(R.id.ll_menu);
                favoriteViewHolder.menuIcon = inflate.findViewById(R.id.iv_menu);
                inflate.setTag(favoriteViewHolder);
            } else {
                favoriteViewHolder = (FavoriteViewHolder) view.getTag();
                inflate = view;
            }
            final PlacePrediction placePrediction = this.items.get(position);
            favoriteViewHolder.title.setText(placePrediction.getPrimaryText());
            favoriteViewHolder.description.setText(placePrediction.getSecondaryText());
            // 0 is View.VISIBLE. A recycled row keeps its menu state, so the arrow is turned to
            // match it, at 180 degrees when the menu is open.
            if (favoriteViewHolder.menuLayout.getVisibility() == 0) {
                favoriteViewHolder.menuIcon.setRotation(180.0f);
            } else {
                favoriteViewHolder.menuIcon.setRotation(0.0f);
            }
            final FavoriteViewHolder favoriteViewHolder2 = favoriteViewHolder;
            favoriteViewHolder.menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (favoriteViewHolder2.menuLayout.getVisibility() == 0) {
                        // 8 is View.GONE. The toggle flips the menu and arrow and keeps
                        // expandedCount in step, so the resize below adds 40dp per open menu.
                        favoriteViewHolder2.menuLayout.setVisibility(8);
                        favoriteViewHolder2.menuIcon.setRotation(0.0f);
                        FavoritePlaceAdapter.this.expandedCount = FavoritePlaceAdapter.this.expandedCount - 1;
                    } else {
                        favoriteViewHolder2.menuLayout.setVisibility(0);
                        favoriteViewHolder2.menuIcon.setRotation(180.0f);
                        FavoritePlaceAdapter.this.expandedCount = FavoritePlaceAdapter.this.expandedCount + 1;
                    }
                    if (FavoritePlaceAdapter.this.listView != null) {
                        updateListHeight(FavoritePlaceAdapter.this.listView,
                                DensityUtils.dp2px(FavoritePlaceAdapter.this.activity, 40.0f) * FavoritePlaceAdapter.this.expandedCount);
                    }
                }
            });
            favoriteViewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position and holder are captured so the dialog can null the right slot and
                    // collapse this row's menu.
                    showDeleteDialog(placePrediction, position, favoriteViewHolder2);
                }
            });
            favoriteViewHolder.editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, ChoicePlaceActivity.class);
                    // The slot position is passed as favoriteIndex, and request code 201
                    // identifies the result in the activity's onActivityResult.
                    intent.putExtra("favoriteIndex", position);
                    activity.startActivityForResult(intent, 201);
                }
            });
        } else {
            if (view == null) {
                inflate = LayoutInflater.from(this.activity).inflate(R.layout.item_favorite_place_empty, null);
                favoriteViewHolder = new FavoriteViewHolder();
                favoriteViewHolder.title = inflate.findViewById(R.id.tv_title);
                inflate.setTag(favoriteViewHolder);
            } else {
                inflate = view;
                favoriteViewHolder = (FavoriteViewHolder) view.getTag();
            }
            // The slot number is 1-based and passed with a leading space into the string resource,
            // so position 0 formats with " 1".
            favoriteViewHolder.title.setText(String.format(this.activity.getString(R.string.set_favorite_place),
                    " " + (position + 1)));
        }
        return inflate;
    }

    private void showDeleteDialog(final PlacePrediction placePrediction, final int position, final FavoriteViewHolder favoriteViewHolder) {
        new AlertDialog.Builder(this.activity).setMessage(activity.getResources().getString(R.string.set_favourite_place_delete_tips)).setPositiveButton(
                activity.getResources().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The favorite is deleted from storage first, then its slot is nulled so
                        // the next getView renders a placeholder. The menu is hidden and
                        // expandedCount lowered so the resize in notifyDataSetChanged stops
                        // counting this row.
                        ActivityMessageDao.deleteFavoritePlace(FavoritePlaceAdapter.this.activity, placePrediction);
                        FavoritePlaceAdapter.this.items.set(position, null);
                        favoriteViewHolder.menuLayout.setVisibility(8);
                        FavoritePlaceAdapter.this.expandedCount = FavoritePlaceAdapter.this.expandedCount - 1;
                        notifyDataSetChanged();
                        dialogInterface.dismiss();
                    }
                }).setNegativeButton(
                activity.getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
    }

    // Resizes the list to the measured height of all rows plus the given extra height.
    public void updateListHeight(ListView listView, int extraHeight) {
        // Each row is freshly inflated with no recycled view and measured against a large AT_MOST
        // bound, so menus count at their layout's default visibility. That is why callers pass
        // open menus as extraHeight. Each row also adds one divider height.
        int totalHeight = 0;
        for (int position = 0; position < getCount(); position++) {
            View view = getView(position, null, listView);
            view.measure(ViewGroup.MeasureSpec.makeMeasureSpec(536870911, ViewGroup.MeasureSpec.AT_MOST),
                    ViewGroup.MeasureSpec.makeMeasureSpec(536870911, ViewGroup.MeasureSpec.AT_MOST));
            totalHeight += view.getMeasuredHeight() + listView.getDividerHeight();
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = totalHeight + extraHeight;
        listView.setLayoutParams(layoutParams);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (this.listView != null) {
            updateListHeight(this.listView, DensityUtils.dp2px(this.activity, 40.0f) * this.expandedCount);
        }
    }

    private static class FavoriteViewHolder {
        public TextView description;
        public LinearLayout deleteLayout;
        public LinearLayout editLayout;
        public ImageView menuIcon;
        public LinearLayout menuLayout;
        public TextView title;

        private FavoriteViewHolder() {
        }
    }
}
