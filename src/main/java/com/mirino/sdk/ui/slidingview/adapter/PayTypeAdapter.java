/*
 * Lists payment methods and keeps one selected position, which starts at -1 so nothing is
 * selected. Rows flagged as account balance show the coin balance and a blue check mark, other
 * rows a white one, and mode picks which icon field is loaded. Binding the selected row reports
 * its type to the OnPayTypeSelectListener. The selection is changed by PayTypeClickListener and
 * may be reset to 0 by setCoinInfo, both through BSSDKShowActivity.lastPayTypePosition.
 */
package com.mirino.sdk.ui.slidingview.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirino.sdk.activity.BSSDKShowActivity;
import com.mirino.sdk.bean.PayRechargeTypeEntity;
import com.mirino.sdk.utils.ResourceUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter {

    final Context context;
    /**
     * Chooses the icon source: 1 loads img_icon2, 2 loads img_icon, and any other value loads no
     * icon.
     */
    private final int mode;
    private List<PayRechargeTypeEntity> types;
    private OnPayTypeSelectListener listener;
    int selectedPosition = -1;
    /**
     * Balance text for balance rows; while it is empty, this adapter does not make the balance
     * line visible.
     */
    private String coinText;
    /**
     * Whether the balance may be chosen; false colours the balance line with text_color_fd412f and
     * makes PayTypeClickListener refuse the balance row.
     */
    boolean enabled = false;

    public PayTypeAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }


    @Override
    public int getCount() {
        return types == null ? 0 : types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PayRechargeTypeEntity type = types.get(position);
        PayTypeViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    ResourceUtils.getLayoutId(context, "bssdk_item_pay_center_type_body"), parent, false);
            holder = new PayTypeViewHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PayTypeViewHolder) convertView.getTag();
        }
        holder.nameView.setText(type.pay_name);
        holder.discountView.setText(type.discount_price_text);
        holder.discountView.setVisibility(TextUtils.isEmpty(type.discount) ? View.GONE : (Float.parseFloat(type.discount) == 0f) ? View.GONE : View.VISIBLE);
        // The check mark is cleared first so a recycled row never keeps the mark of the row it
        // used to show.
        holder.selectorIcon.setImageResource(0);
        // Only "1" counts as a balance row; a switch on a null string throws NullPointerException,
        // so is_account_balance must be set.
        switch (type.is_account_balance) {
            case "1":{
                int disableTextColor = ContextCompat.getColor(context, ResourceUtils.getColorId(context, "text_color_fd412f"));
                int normalTextColor = ContextCompat.getColor(context, ResourceUtils.getColorId(context, "text_color_4e577a"));
                // The balance line is filled only when coin text is set, using the format string
                // bssdk_center_pay_coin_text.
                if (!TextUtils.isEmpty(coinText)) {
                    holder.balanceView.setVisibility(View.VISIBLE);
                    holder.balanceView.setText(context.getString(ResourceUtils.getStringId(context, "bssdk_center_pay_coin_text"), coinText));
                    holder.balanceView.setText(context.getString(ResourceUtils.getStringId(context, "bssdk_center_pay_coin_text"), coinText));
                    holder.balanceView.setTextColor(!enabled ? disableTextColor : normalTextColor);
                }
                holder.nameView.setText(type.pay_name);
                switch (mode) {
                    case 1:
                        Picasso.with(context).load(type.img_icon2).into(holder.icon);
                        break;
                    case 2:
                        Picasso.with(context).load(type.img_icon).into(holder.icon);
                        break;
                }
            }
            break;
            default:
                // a recycled balance row leaves its balance line behind
                holder.balanceView.setVisibility(View.GONE);
                switch (mode) {
                    case 1:
                        Picasso.with(context).load(type.img_icon2).into(holder.icon);
                        break;
                    case 2:
                        Picasso.with(context).load(type.img_icon).into(holder.icon);
                        break;
                }
                break;

        }

        // The selected row gets the blue mark when it is a balance row and the white one
        // otherwise.
        if (selectedPosition == position) {
            switch (type.is_account_balance) {
                case "1":
                    holder.selectorIcon.setImageResource(ResourceUtils.getDrawableId(context, "bssdk_check_mark_blue"));
                    break;
                default:
                    holder.selectorIcon.setImageResource(ResourceUtils.getDrawableId(context, "bssdk_check_mark_white"));
                    break;
            }

            // Fires on every bind of the selected row, so with the initial -1 nothing is reported
            // until a position is chosen.
            if (listener != null) {
                listener.onPayTypeSelected(type);

            }
        }
        // The listener captures the type and position bound now, so a recycled row acts for its
        // current item.
        holder.rootLayout.setOnClickListener(new PayTypeClickListener(this, type, position));
        return convertView;
    }

    static class PayTypeViewHolder {
        RelativeLayout rootLayout;
        ImageView icon;
        TextView nameView;
        TextView discountView;
        ImageView selectorIcon;
        TextView balanceView;

        PayTypeViewHolder(Context context, View rootView) {
            rootLayout = rootView.findViewById(ResourceUtils.getIdId(context, "rl_pay_center_type_root"));
            icon = rootView.findViewById(ResourceUtils.getIdId(context, "iv_pay_center_type_icon"));
            nameView = rootView.findViewById(ResourceUtils.getIdId(context, "tv_pay_center_type_name"));
            discountView = rootView.findViewById(ResourceUtils.getIdId(context, "tv_pay_center_type_discount"));
            selectorIcon = rootView.findViewById(ResourceUtils.getIdId(context, "iv_pay_center_type_selector"));
            balanceView = rootView.findViewById(ResourceUtils.getIdId(context, "tv_pay_dialog_balance"));
        }
    }

    public void setTypes(List<PayRechargeTypeEntity> types) {
        this.types = types;
        notifyDataSetChanged();
    }

    /**
     * Only stores the index; the rows redraw and the listener fires after the next refresh.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Only stores values, so call it before refreshing. Example: enabled false with
     * lastPayTypePosition 2 sets both the shared position and the selection to 0, while
     * lastPayTypePosition 1 leaves both unchanged.
     */
    public void setCoinInfo(String coin, boolean enabled) {
        this.coinText = coin;
        this.enabled = enabled;
        //余额不足时改选第一项
        if (!this.enabled && (BSSDKShowActivity.lastPayTypePosition ==2)) {
            BSSDKShowActivity.lastPayTypePosition = 0;
            setSelectedPosition(BSSDKShowActivity.lastPayTypePosition);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }


    public void setOnPayTypeSelectListener(OnPayTypeSelectListener listener) {
        this.listener = listener;
    }

    public interface OnPayTypeSelectListener {
        void onPayTypeSelected(PayRechargeTypeEntity type);
    }

}
