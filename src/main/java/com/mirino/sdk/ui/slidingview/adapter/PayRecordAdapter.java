/*
 * Binds recharge records to list rows and reuses inflated rows through a holder stored in each
 * view's tag. The compact flag is fixed at construction and picks one of two row styles. Compact
 * rows hide the game-name line and use one price label. Full rows show the game name and use
 * another price label. setItems replaces the list and addItems appends to it, and both call
 * notifyDataSetChanged; addItems relies on setItems having run first.
 */
package com.mirino.sdk.ui.slidingview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirino.sdk.bean.RechargeOrderListEntity;
import com.mirino.sdk.utils.ResourceUtils;

import java.util.List;

public class PayRecordAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Set once in the constructor, so every row of one adapter uses the same style.
     */
    private final boolean compact;
    private List<RechargeOrderListEntity.DataBean> items;

    public PayRecordAdapter(Context context, boolean compact) {
        this.context = context;
        this.compact = compact;
    }

    /**
     * Appends into the list given to setItems. That call must come first, and its list must accept
     * addAll.
     */
    public void addItems(List<RechargeOrderListEntity.DataBean> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(List<RechargeOrderListEntity.DataBean> items) {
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
        RechargeOrderListEntity.DataBean item = items.get(position);
        PayRecordHolder holder;
        // Only a new row is inflated and given a holder; a recycled row takes its holder from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context,
                    "bssdk_item_pay_record_body"), parent, false);
            holder = new PayRecordHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PayRecordHolder) convertView.getTag();
        }
        // Visibility is set in both branches, so the row never depends on the layout's default
        // visibility for the game-name line.
        if (compact) {
            holder.gameNameLayout.setVisibility(View.GONE);
            // The label text is resolved by resource name on every bind.
            String priceName = context.getString(ResourceUtils.getStringId(context, "bssdk_pay_record_pay_name_text"));
            holder.priceNameText.setText(priceName);
        } else {
            holder.gameNameLayout.setVisibility(View.VISIBLE);
            holder.gameNameText.setText(item.gameName);
            String priceName = context.getString(ResourceUtils.getStringId(context, "bssdk_pay_record_order_name_text"));
            holder.priceNameText.setText(priceName);
        }
        // The server may send an empty amount or the literal text "null"
        String money = TextUtils.isEmpty(item.real_amount) || TextUtils.equals("null", item.real_amount) ? "0.00" : item.real_amount;
        // The amount is formatted with the bssdk_price_text resource as the format string and
        // money as its only argument.
        holder.amountText.setText(String.format(context.getString(ResourceUtils.getStringId(context,
                "bssdk_price_text")), money));
        holder.timeText.setText(item.payTime);
        holder.modeText.setText(item.payTypeText);
        // order_amount goes into the same format without the empty or "null" substitution, so it
        // is shown as received.
        holder.smallAmountText.setText(String.format(context.getString(ResourceUtils.getStringId(context,
                "bssdk_price_text")), item.order_amount));
        holder.orderText.setText(item.orderNo);
        return convertView;
    }

    /**
     * Caches the row's seven text views and the game-name container that compact mode hides.
     */
    static class PayRecordHolder {
        public TextView amountText, timeText, gameNameText, modeText, smallAmountText, priceNameText, orderText;
        public LinearLayout gameNameLayout;

        public PayRecordHolder(Context context, View rootView) {
            amountText = rootView.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_record_money"));
            timeText = rootView.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_record_time"));
            gameNameLayout = rootView.findViewById(ResourceUtils.getIdId(context, "ll_item_pay_record_game_name"));
            gameNameText = rootView.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_record_game_name"));
            modeText = rootView.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_record_mode"));
            smallAmountText = rootView.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_record_money_small"));
            priceNameText = rootView.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_record_price_name"));
            orderText = rootView.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_record_order"));
        }
    }
}
