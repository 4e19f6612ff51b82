/*
 * Renders the rows of a transaction detail screen from a list of string rows, laid out by a type
 * code given at construction. getItemViewType maps that code to one of five layouts, and getCount
 * and getView adjust positions for it. For code "7", the first row of data is skipped. For code
 * "5", the first two data rows are merged into one list row. getView sets text from each row's
 * strings and toggles separator lines by position, so every row depends on the list size and on
 * its neighbours. Any IndexOutOfBoundsException or NullPointerException while binding is printed,
 * and the row is returned as far as it was set.
 */
package com.belvara.business.userRelated.center.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvara.R;

import java.util.ArrayList;
import java.util.List;

public class TransactionDetailsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each inner list is one row: index 0 is the label, index 1 is the amount, and index 2, when
     * present, fills the base fare text.
     */
    private List<List<String>> items;
    /**
     * Must not be null, because getCount and getItemViewType call equals on it.
     */
    private String type;

    /**
     * Unlike the constructor, this keeps a null list as null, and getCount then returns 0.
     * notifyDataSetChanged makes the list redraw with the new rows.
     */
    public void setItems(List<List<String>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private String type1 = "1";
    private String type2 = "2";
    private String type3 = "3";
    private String type5 = "5";
    private String type7 = "7";
    private String type6 = "6";
    private String type4 = "4";
    private String type8 = "8";
    private String type9 = "9";
    private String type10 = "10";
    private String type11 = "11";
    private String type12 = "12";
    private String type15 = "15";
    private String type16 = "16";
    private String type17 = "17";
    private String type18 = "18";

    public TransactionDetailsAdapter(Context context, List<List<String>> items,String type) {
        this.context = context;
        if(items==null){
            this.items = new ArrayList<>();
        }else{
        this.items = items;
        }
        this.type = type;
    }

    @Override
    public int getCount() {
        if(items!=null){
            // Code "7" and view type 2 (code "5") both show one row fewer than there are items.
            // Code "7" skips item 0, and code "5" folds items 0 and 1 into the first row. Math.max
            // keeps an empty list at 0 rather than -1.
            if (type.equals(type7) || getItemViewType(0) == 2) {
                return Math.max(items.size() - 1, 0);
            } else {
                return items.size();
            }
        }else{
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The result depends only on the adapter's type code, never on position, so every row of
        // one adapter shares one view type. Codes "3", "15", "16" and "18" give 0, "1" gives 1,
        // "5" gives 2, and "4", "6", "8", "9", "10" and "12" give 3. Every other code, including
        // "7", gives 4.
        if (this.type.equals(type3)||this.type.equals(type15)||this.type.equals(type16)||this.type.equals(type18)) {
            type = 0;
        } else if (this.type.equals(type1)) {
            type = 1;
        } else if (this.type.equals(type5)) {
            type = 2;
        } else if (this.type.equals(type6)||this.type.equals(type4)||this.type.equals(type8)||this.type.equals(type9)||this.type.equals(type10)||this.type.equals(type12)) {
            type = 3;
        } else {
            type = 4;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // View types 0 to 4 lie below this count, as ListView requires for recycling.
        return 5;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TransactionViewHolder holder;
        // A recycled view always comes from the same view type, because that type is constant for
        // the adapter.
        if (view == null) {
            view = View.inflate(context, R.layout.item_transaction_details,null);
            holder = new TransactionViewHolder();
            holder.line1 = view.findViewById(R.id.line1);
            holder.line2 = view.findViewById(R.id.line2);
            holder.line3 = view.findViewById(R.id.line3);
            holder.itemTypeText = (TextView) view.findViewById(R.id.item_type_tv);
            holder.amountText = (TextView)view.findViewById(R.id.item_amount_tv);
            holder.baseFareText = (TextView)view.findViewById(R.id.riding_cost_base_fare);
            holder.rideCostLayout =(RelativeLayout) view.findViewById(R.id.riding_cost_rl);
            holder.commentLayout = (RelativeLayout) view.findViewById(R.id.comment_rl);
            holder.baseFareText1 = (TextView)view.findViewById(R.id.riding_cost_base_fare_1);
            holder.twoItemLayout = (RelativeLayout) view.findViewById(R.id.two_item_rl);
            holder.rideCostTypeText = (TextView) view.findViewById(R.id.riding_cost_type_tv);
            holder.rideCostAmountText = (TextView) view.findViewById(R.id.riding_cost_amount_tv);
            holder.commentTypeText = (TextView) view.findViewById(R.id.comment_type_tv);
            view.setTag(holder);
        } else {
            holder = (TransactionViewHolder) view.getTag();
        }
        // For type 7 the first item is skipped
        if (type.equals(type7)) {
            // The shift keeps list row 0 bound to item 1, so for a list of 4 items the three rows
            // show items 1 to 3.
            position++;
        }
        // Shared binding for view types 0, 1 and 4. Types 2 and 3 set their text in their own
        // switch cases. The size check guards against a shifted code "7" position running past the
        // end.
        if (getItemViewType(position) != 3) {
            if (getItemViewType(position) != 2) {
                if(items.size() > position){
                holder.itemTypeText.setText(items.get(position).get(0));
                if(items.get(position).size()>1){
                holder.amountText.setText(items.get(position).get(1));
                }else {
                    holder.amountText.setText("");
                }
                }
            }
            // line1 and line2 alternate by parity: even rows show line2 and odd rows show line1.
            // Rows in the middle of types 1 and 4 then get both lines. Code "7" is left out here
            // and handled in case 4 with the shifted positions.
            if (items.size() > 1 && !type.equals(type7)) {
                if (getItemViewType(position) != 2) {
                    if (position % 2 == 0) {
                        holder.line2.setVisibility(View.VISIBLE);
                        holder.line1.setVisibility(View.INVISIBLE);
                    } else {
                        holder.line1.setVisibility(View.VISIBLE);
                        holder.line2.setVisibility(View.INVISIBLE);
                    }
                    if(position!=0&&position!=items.size()-1&&getItemViewType(position)!=0) {
                    holder.line1.setVisibility(View.VISIBLE);
                    holder.line2.setVisibility(View.VISIBLE);
                }
                }
                // line3 is hidden on the last item and shown on every earlier one. Setting both
                // branches matters, because a recycled row may still carry the other state.
                if (getItemViewType(position) != 0) {
                    if (position == items.size() - 1) {
                        holder.line3.setVisibility(View.INVISIBLE);
                    } else if(position<=items.size() -2){
                        holder.line3.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // The exceptions caught below end binding early, and the row keeps whatever was already
        // set on it.
        try{
            switch (getItemViewType(position)) {
                case 0:
                    holder.twoItemLayout.setVisibility(View.VISIBLE);
                    // Type 0 hides line3 one row earlier, at the second-to-last item. With 5
                    // items, position 3 hides it and positions 0 to 2 show it. With at least three
                    // items, the first row shows only line2, the last row shows only line1, and
                    // the rows between show both, overriding the parity rule above.
                    if (position == items.size() - 2) {
                        holder.line3.setVisibility(View.INVISIBLE);
                    } else if(position<=items.size() -3){
                        holder.line3.setVisibility(View.VISIBLE);
                    }
                    if(items.size()>=3) {
                        if (position == 0) {
                            holder.line2.setVisibility(View.VISIBLE);
                            holder.line1.setVisibility(View.INVISIBLE);
                        } else if (position == items.size() - 1) {
                            holder.line2.setVisibility(View.INVISIBLE);
                            holder.line1.setVisibility(View.VISIBLE);
                        } else {
                            holder.line1.setVisibility(View.VISIBLE);
                            holder.line2.setVisibility(View.VISIBLE);
                        }
                    }
                    if(items.get(position).size()>=3){
                        holder.baseFareText.setVisibility(View.VISIBLE);
                        holder.baseFareText.setText(items.get(position).get(2));
                    } else {
                        holder.baseFareText.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    holder.twoItemLayout.setVisibility(View.VISIBLE);
                    if(items.get(position).size()>=3){
                        holder.baseFareText.setVisibility(View.VISIBLE);
                        holder.baseFareText.setText(items.get(position).get(2));
                    }else{
                        holder.baseFareText.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    holder.twoItemLayout.setVisibility(View.VISIBLE);
                    // Each row displays the item one ahead of its position. Row 0 also shows item
                    // 0 in the ride cost block. With 4 items, getCount is 3, row 0 shows items 0
                    // and 1, and row 2 shows item 3.
                    int newPosition = position + 1;
                    if (position == 0) {
                        holder.rideCostLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.rideCostLayout.setVisibility(View.GONE);
                    }
                    // The ride cost base fare is only written on row 0, the only row where that
                    // block is visible.
                    if (position == 0&&(items.get(position).size() >= 3)) {
                        holder.baseFareText1.setText(items.get(position).get(2));
                    }
                    if(items.get(newPosition).size()>=3){
                        holder.baseFareText.setVisibility(View.VISIBLE);
                    holder.baseFareText.setText(items.get(newPosition).get(2));
                    }else {
                        holder.baseFareText.setVisibility(View.GONE);
                    }
                    if (items.size() > position) {
                        if (position == 0) {
                            holder.rideCostTypeText.setText(items.get(position).get(0));
                            holder.itemTypeText.setText(items.get(newPosition).get(0));
                        } else {
                            holder.itemTypeText.setText(items.get(newPosition).get(0));
                        }
                        if (position == 0 && items.get(position).size() > 1) {
                            holder.rideCostAmountText.setText(items.get(position).get(1));
                        }
                        if (items.get(newPosition).size() > 1) {
                            holder.amountText.setText(items.get(newPosition).get(1));
                        } else {
                            holder.amountText.setText("");
                        }
                    }
                    holder.rideCostAmountText.setTextColor(ContextCompat.getColor(context, R.color.text_gray_lv5));
                    // The last row is detected through newPosition: with 4 items, row 2 has
                    // newPosition 3 (size - 1), so only line1 is shown.
                    if (items.size() >= 3) {
                        if (position == 0) {
                            holder.line2.setVisibility(View.VISIBLE);
                            holder.line1.setVisibility(View.INVISIBLE);
                        } else if (newPosition == items.size() - 1) {
                            holder.line2.setVisibility(View.INVISIBLE);
                            holder.line1.setVisibility(View.VISIBLE);
                        } else {
                            holder.line1.setVisibility(View.VISIBLE);
                            holder.line2.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 3:
                    // Comment rows show only the first string of the item and skip the shared line
                    // handling above.
                    holder.commentLayout.setVisibility(View.VISIBLE);
                    if (items.size() > position) {
                        holder.commentTypeText.setText(items.get(position).get(0));
                    }
                    break;
                case 4:
                    // For view type 4 with codes other than "7", only the shared binding above
                    // applies. For code "7", positions run from 1 to size - 1 after the shift, so
                    // position 1 is the first visible row.
                    holder.twoItemLayout.setVisibility(View.VISIBLE);
                    if (type.equals(type7)) {
                        if (type.equals(type7)) {
                            if(items.size()>=3){
                                if (position == 1) {
                                    holder.line2.setVisibility(View.VISIBLE);
                                    holder.line1.setVisibility(View.INVISIBLE);
                                } else if (position == items.size() - 1) {
                                    holder.line2.setVisibility(View.INVISIBLE);
                                    holder.line1.setVisibility(View.VISIBLE);
                                } else {
                                    holder.line1.setVisibility(View.VISIBLE);
                                    holder.line2.setVisibility(View.VISIBLE);
                                }
                            }
                            if(items.get(position).size()>=3) {
                                holder.baseFareText.setVisibility(View.VISIBLE);
                                holder.baseFareText.setText(items.get(position).get(2));
                            }else {
                                holder.baseFareText.setVisibility(View.GONE);
                            }
                        }
                    }

                    break;
            }
        }catch (IndexOutOfBoundsException e){
           e.printStackTrace();
        }catch (NullPointerException e){
            e.printStackTrace();
        }


        return view;
    }

    static class TransactionViewHolder {
        private TextView itemTypeText;
        private TextView amountText;
        private TextView baseFareText;
        private TextView baseFareText1;
        private TextView rideCostTypeText;
        private TextView rideCostAmountText;
        private RelativeLayout rideCostLayout;
        private TextView commentTypeText;
        private RelativeLayout commentLayout;
        private RelativeLayout twoItemLayout;
        private View line1;
        private View line2;
        private View line3;
    }
}
