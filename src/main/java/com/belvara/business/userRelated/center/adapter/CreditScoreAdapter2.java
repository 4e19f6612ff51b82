/*
 * Binds a list of credit score changes to rows and shows at most the first three. Each row shows
 * the signed amount, the creation time and the subject. Views are reused through a holder stored
 * in the row's tag.
 */
package com.belvara.business.userRelated.center.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvara.R;
import com.belvara.model.bean.UserCreditScoreBean;
import com.belvara.utils.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class CreditScoreAdapter2 extends BaseAdapter {
    private Activity activity;
    private List<UserCreditScoreBean.ListBean> scores;
    /**
     * Scratch value that getView overwrites for each row before setting it on the amount text, so
     * no value carries over between rows.
     */
    private String amountText;

    /**
     * A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
     */
    public CreditScoreAdapter2(Activity activity, List<UserCreditScoreBean.ListBean> scores) {
        this.activity = activity;
        if(scores!=null){
            this.scores = scores;
        }else{
            this.scores = new ArrayList<>();
        }
    }

    @Override
    public int getCount() {
        // At most three entries are shown
        return scores.size()<=3?scores.size():3;
    }

    @Override
    public Object getItem(int position) {
        return scores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Positions come from getCount, so they stay within the first three entries.
        final UserCreditScoreBean.ListBean scoreEntity = scores.get(position);
        CreditScoreViewHolder holder;
        if(view == null){
            view = View.inflate(activity, R.layout.item_user_credit_score,null);
            holder = new CreditScoreViewHolder();
            holder.placeText = (TextView) view.findViewById(R.id.credit_place);
            holder.timeText = (TextView) view.findViewById(R.id.credit_time);
            holder.typeText = (TextView) view.findViewById(R.id.credit_type);
            holder.clickLayout = (RelativeLayout) view.findViewById(R.id.click_rl);
            view.setTag(holder);
        }else{
            holder = (CreditScoreViewHolder) view.getTag();
        }
        // Only positive amounts get an explicit plus sign: 5 becomes "+5", while 0 stays "0" and
        // -3 stays "-3".
        if(scoreEntity.getAmount() > 0){
            amountText = "+"+scoreEntity.getAmount();
        }else{
            amountText = String.valueOf(scoreEntity.getAmount());
        }
        holder.placeText.setText(amountText);
        String mSubject = scoreEntity.getCreatedAt();
        // createdAt is parsed as a long and formatted by DateFormatUtil. If it is not numeric, the
        // stack trace is printed and the raw string is shown instead.
        try{
            mSubject = DateFormatUtil.formatDateTime(Long.parseLong(mSubject));
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        holder.timeText.setText(mSubject);
        holder.typeText.setText(scoreEntity.getSubject());
        return view;
    }

    static class CreditScoreViewHolder{
        RelativeLayout clickLayout;
        TextView typeText;
        TextView timeText;
        TextView placeText;
    }
}
