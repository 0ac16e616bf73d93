/*
 * Binds ticket records to rows of the same row layout OrderAdapter uses and reuses inflated rows
 * through a holder in each view's tag. The holder reweights the layout's four columns once, when
 * it is created, so recycled rows keep those widths. getView fills the game name, end time, value
 * and status, and colors the status by the is_userd flag. setItems replaces the list, and addItems
 * appends to it, which needs setItems to have run first.
 */
package com.mirino.sdk.ui.slidingview.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirino.sdk.bean.TicketsEntity;
import com.mirino.sdk.utils.ResourceUtils;

import java.util.List;

public class TicketAdapter extends BaseAdapter {
    private final Context context;
    private List<TicketsEntity.DataBean> items;

    public TicketAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends into the list given to setItems. That call must come first, and its list must accept
     * addAll.
     */
    public void addItems(List<TicketsEntity.DataBean> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<TicketsEntity.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setItems, counts as zero rows.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TicketsEntity.DataBean item = items.get(position);
        TicketHolder holder;
        // Only a new row is inflated, and its constructor also sets the column weights; recycled
        // rows reuse the holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context,
                    "bssdk_item_center_pay_record_body"), parent, false);
            holder = new TicketHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (TicketHolder) convertView.getTag();
        }
        holder.gameNameText.setText(item.game_name);
        holder.endTimeText.setText(item.end_time);
        holder.valueText.setText(item.value);
        holder.statusText.setText(item.statusDesc);
        // Both colors are looked up by resource name on every bind.
        int usedColor = ContextCompat.getColor(context, ResourceUtils.getColorId(context, "text_color_fd412f"));
        int unusedColor = ContextCompat.getColor(context, ResourceUtils.getColorId(context, "text_color_2eed2d"));
        // Only the exact string "1" picks usedColor; any other value, null included, gets
        // unusedColor. The color is set on every bind so a recycled row does not keep the previous
        // item's color.
        holder.statusText.setTextColor(TextUtils.equals("1", item.is_userd) ? usedColor : unusedColor);
        return convertView;
    }

    /**
     * Takes its views by the shared layout's ids and reassigns the columns' widths for the ticket
     * fields.
     */
    static class TicketHolder {
        public TextView endTimeText, valueText, gameNameText, statusText;

        public TicketHolder(Context context, View rootView) {
            endTimeText = rootView.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_record_time"));
            valueText = rootView.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_record_game"));
            gameNameText = rootView.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_record_money"));
            statusText = rootView.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_record_look"));
            // Rebalance the column widths of the shared row layout
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) endTimeText.getLayoutParams();
            params.weight = 6;
            // Setting the params back makes the view pick up the new weight on its next layout.
            endTimeText.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) valueText.getLayoutParams();
            params.weight = 4;
            valueText.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) gameNameText.getLayoutParams();
            params.weight = 6;
            gameNameText.setLayoutParams(params);
            params = (LinearLayout.LayoutParams) statusText.getLayoutParams();
            params.weight = 4;
            statusText.setLayoutParams(params);
        }
    }
}
