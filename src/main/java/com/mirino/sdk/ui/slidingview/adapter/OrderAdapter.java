/*
 * Binds a list of order records to list rows and reuses each inflated row through a holder kept in
 * the view's tag. Data comes in through setItems, which replaces the list, or addItems, which
 * appends to it. Both call notifyDataSetChanged so the list redraws. Each row shows an amount, a
 * time and a shortened game name. A tap on the row's look text goes through OrderClickListener,
 * which reads the listener field at click time, so a listener registered after rows were bound
 * still gets taps.
 */
package com.mirino.sdk.ui.slidingview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirino.sdk.bean.OrderListEntity;
import com.mirino.sdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
    /**
     * Package-private so OrderClickListener can read it when a tap happens; while null, taps do
     * nothing.
     */
    OnOrderClickListener listener;
    private final Context context;
    private List<OrderListEntity.DataBean> items;

    public OrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list is held as given, so a later addItems appends into that same list.
     */
    public void setItems(List<OrderListEntity.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before any setItems the list is null and the adapter reports zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id is not stable when rows are inserted above it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderListEntity.DataBean item = items.get(position);
        OrderHolder holder;
        // Inflation and view lookup happen only for a new row; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context,
                    "bssdk_item_center_pay_record_body"), parent, false);
            holder = new OrderHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderHolder) convertView.getTag();
        }
        // The server may send an empty amount or the literal text "null"
        String money = TextUtils.isEmpty(item.total_money) || TextUtils.equals("null", item.total_money) ? "0.00" : item.total_money;
        holder.amountText.setText(money);
        holder.timeText.setText(item.pay_time);
        // Long game names are cut to five characters
        String gameName = TextUtils.isEmpty(item.game_name) ? "" : item.game_name.length() > 5 ? item.game_name.substring(0, 5) + "..." : item.game_name;
        holder.gameText.setText(gameName);
        // A fresh listener is set on every bind, so a recycled row reports the item it now shows,
        // not the one it showed before.
        holder.lookText.setOnClickListener(new OrderClickListener(this, item));
        return convertView;
    }

    public void addItems(List<OrderListEntity.DataBean> items) {
        // The list is created on first use, so addItems also works when setItems was never called.
        if (this.items == null) {
            this.items = new ArrayList<OrderListEntity.DataBean>();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's four text views so getView avoids findViewById on recycled rows.
     */
    static class OrderHolder {
        public TextView timeText, gameText, amountText, lookText;

        public OrderHolder(Context context, View rootView) {
            timeText = rootView.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_record_time"));
            gameText = rootView.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_record_game"));
            amountText = rootView.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_record_money"));
            lookText = rootView.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_record_look"));
        }
    }

    /**
     * Receives the tapped view plus the game_id and pay_time of that row's item.
     */
    public interface OnOrderClickListener {
        void onOrderClick(View view, String gameId, String payTime);
    }
}
