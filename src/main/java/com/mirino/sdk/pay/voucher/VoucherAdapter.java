/*
 * List adapter for voucher tickets. Each row shows the value split into whole and fractional
 * parts, the name, the end time and a selection mark. Rows are recycled through a ViewHolder kept
 * in the view tag. The selection is one ticket id shared with VoucherClickListener, which toggles
 * it on tap, redraws the list and reports the new id to the listener.
 */
package com.mirino.sdk.pay.voucher;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirino.sdk.bean.PayTicketEntity;
import com.mirino.sdk.utils.ResourceUtils;

import java.util.List;

public class VoucherAdapter extends BaseAdapter {
    private final Context context;
    /**
     * This list is null until setTickets is called, and getCount then reports 0. addTickets
     * appends to it, so setTickets must come first.
     */
    private List<PayTicketEntity> tickets;
    /**
     * VoucherClickListener reads this; while it is null, taps change nothing, not even the
     * selection.
     */
    OnVoucherSelectedListener listener;
    /**
     * Id of the marked ticket. VoucherClickListener rewrites it on each tap, and each row compares
     * its own id with it when drawn.
     */
    String selectedId;

    public interface OnVoucherSelectedListener {
        void onVoucherSelected(View view, PayTicketEntity payTicketEntity, String selectedId);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    /**
     * selectedId is the ticket id shown as selected when the list first appears.
     */
    public VoucherAdapter(Context context, String selectedId) {
        this.context = context;
        this.selectedId = selectedId;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        List<PayTicketEntity> list = this.tickets;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.tickets.get(position);
    }

    @Override // android.widget.Adapter
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        PayTicketEntity payTicketEntity = this.tickets.get(position);
        // A row is inflated only when no recycled view is given; otherwise the tag's holder is
        // reused, which is why every field below is set on each call.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(ResourceUtils.getLayoutId(this.context, "bssdk_item_pay_vouchers"), viewGroup, false);
            viewHolder = new ViewHolder(this.context, view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        try {
            // A value of "12.50" shows as "12" and ".50".
            viewHolder.moneyText.setText(payTicketEntity.value.split("\\.")[0]);
            viewHolder.money2Text.setText("." + payTicketEntity.value.split("\\.")[1]);
        } catch (Exception unused) {
            // A value such as "12" has no fraction, so index 1 throws and the row shows "00" and
            // ".00" instead of 12; a null value lands here too.
            viewHolder.moneyText.setText("00");
            viewHolder.money2Text.setText(".00");
        }
        viewHolder.nameText.setText(payTicketEntity.name);
        viewHolder.timeText.setText(String.format(this.context.getString(ResourceUtils.getStringId(this.context, "bssdk_pay_vouchers_time_text")), payTicketEntity.end_time));
        // Resource 0 clears the image, so a recycled row that showed the mark loses it when
        // unselected.
        viewHolder.selectorImage.setImageResource(TextUtils.equals(payTicketEntity.id, this.selectedId) ? ResourceUtils.getDrawableId(this.context, "bssdk_pay_vouchers_selected") : 0);
        // A new listener is bound on each call, so a tap always refers to the ticket currently in
        // this row.
        view.setOnClickListener(new VoucherClickListener(this, payTicketEntity));
        return view;
    }

    /**
     * Holds the five row views, looked up by resource name once per inflated row.
     */
    static class ViewHolder {
        public TextView moneyText;
        public TextView money2Text;
        public TextView nameText;
        public ImageView selectorImage;
        public TextView timeText;

        public ViewHolder(Context context, View view) {
            this.nameText = view.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_vouchers_name"));
            this.timeText = view.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_vouchers_time"));
            this.moneyText = view.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_vouchers_money"));
            this.money2Text = view.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_vouchers_money2"));
            this.selectorImage = view.findViewById(ResourceUtils.getIdId(context, "iv_item_pay_vouchers_selector"));
        }
    }

    /**
     * This replaces the list reference itself, and later addTickets calls append into this same
     * list object.
     */
    public void setTickets(List<PayTicketEntity> list) {
        this.tickets = list;
        notifyDataSetChanged();
    }

    public void addTickets(List<PayTicketEntity> list) {
        this.tickets.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnVoucherSelectedListener(OnVoucherSelectedListener onVoucherSelectedListener) {
        this.listener = onVoucherSelectedListener;
    }
}
