/*
 * Binds each ReportBean to a checkbox row and records the ids of the ticked rows in selectedIds.
 * Because each bind restores a row's checked state from that list, ticks survive row recycling in
 * the grid. getSelectedIds joins the stored entries through SpanTextUtils for the report request.
 */
package com.belvara.business.userRelated.guide;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.base.BaseListAdapter;
import com.belvara.model.bean.ReportBean;
import com.belvara.utils.SpanTextUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportDefectAdapter extends BaseListAdapter<ReportBean>
{

    /**
     * Each entry is a bean id with "、" appended, so contains and remove must build the same string
     * for a match.
     */
    private ArrayList<String> selectedIds = new ArrayList<>();

    private Context context;

    /**
     * Caches one row's views in the row's tag, so that recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder
    {
        CheckBox checkBox;

        LinearLayout checkLayout;

        TextView label;
    }


    public ReportDefectAdapter(Context context, List<ReportBean> items)
    {
        super(items);
        this.context = context;
    }

    public String getSelectedIds()
    {
        return SpanTextUtils.joinStrings(selectedIds);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        ViewHolder holder;
        if (null == convertView)
        {
            convertView = View.inflate(context, R.layout.item_report_bike_defect, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.defect_item);
            holder.checkLayout = (LinearLayout) convertView.findViewById(R.id.check_checkbox_fl);
            holder.label = (TextView) convertView.findViewById(R.id.text_item);
            convertView.setTag(holder);
        }
        else
        {
            // A recycled row still carries the listeners from its previous position until they are
            // replaced below.
            holder = (ViewHolder) convertView.getTag();
        }
        final ReportBean bean = items.get(position);
        holder.label.setText(bean.getDescription());
        holder.checkLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Tapping anywhere in the row toggles the checkbox, which fires the change
                // listener set further down and updates selectedIds.
                if (!holder.checkBox.isChecked())
                {
                    holder.checkBox.setChecked(true);
                }
                else
                {
                    holder.checkBox.setChecked(false);
                }
            }
        });
        // Clears the old listener first, so that restoring the state of a recycled row is not
        // recorded as a tick or untick for its previous bean.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(selectedIds.contains(bean.getId() + "、"));
        // The listener is replaced on each bind, after the checked state is restored per position
        // from the selected ids.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    selectedIds.add(bean.getId() + "、");
                }
                else
                {
                    // remove(Object) drops the first matching entry and leaves the list unchanged
                    // when there is none.
                    selectedIds.remove(bean.getId() + "、");
                }
            }
        });
        return convertView;
    }
}
