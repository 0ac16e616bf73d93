/*
 * Shows rechargeable goods in a list and keeps a single selected position, which starts at 0.
 * Binding the selected row marks it activated and reports its goods to the OnGoodsSelectListener,
 * so each refresh re-announces the current choice. Tapping a row goes through
 * PayGoodsClickListener, which moves the selection and refreshes.
 */
package com.mirino.sdk.ui.slidingview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirino.sdk.bean.PayRechargeGoodsEntity;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.widget.customview.SlantTextView;

import java.util.List;

public class PayGoodsAdapter extends BaseAdapter {

    private final Context context;
    private List<PayRechargeGoodsEntity> goods;
    private OnGoodsSelectListener listener;
    /**
     * Package-visible so PayGoodsClickListener can change it directly.
     */
    int selectedPosition = 0;

    public PayGoodsAdapter(Context context) {
        this.context = context;
    }



    @Override
    public int getCount() {
        // A null list reads as empty, so nothing is bound before setGoods.
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PayRechargeGoodsEntity entity = goods.get(position);
        PayGoodsViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    ResourceUtils.getLayoutId(context, "bssdk_item_pay_center_body"), parent, false);
            holder = new PayGoodsViewHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PayGoodsViewHolder) convertView.getTag();
        }
        holder.nameView.setText(entity.name);
        holder.discountView.setText(entity.discount_price_text);
        // An empty discount hides the badge; otherwise it is parsed as a float and hidden only at
        // zero, so "0" hides it and "8.5" shows it. A non-numeric discount throws
        // NumberFormatException during binding.
        holder.discountContainer.setVisibility(TextUtils.isEmpty(entity.discount) ? View.GONE : (Float.parseFloat(entity.discount) == 0f) ? View.GONE : View.VISIBLE);
        holder.priceView.setText(entity.goods_price_text);
        // Set on every bind, because a recycled row may still carry the activated state of another
        // position.
        holder.itemLayout.setActivated(selectedPosition == position ? true : false);
        // The listener fires whenever the selected row is bound, not only when the selection
        // changes, so it may be called several times for the same goods.
        if (this.selectedPosition == position) {
            if (listener != null) {
                listener.onGoodsSelected(entity);
            }
        }
        // Binds the row's current position, so a recycled row selects the position it now shows
        // when tapped.
        holder.rootLayout.setOnClickListener(new PayGoodsClickListener(this, position));
        return convertView;
    }

    static class PayGoodsViewHolder {
        public LinearLayout rootLayout;
        public FrameLayout discountContainer;
        public SlantTextView discountView;
        public TextView priceView;
        public TextView nameView;
        public RelativeLayout itemLayout;

        public PayGoodsViewHolder(Context context, View rootView) {
            nameView = rootView.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_center_name"));
            discountContainer = rootView.findViewById(ResourceUtils.getIdId(context, "fl_item_pay_center_discount"));
            discountView = rootView.findViewById(ResourceUtils.getIdId(context, "stv_item_pay_center_discount"));
            priceView = rootView.findViewById(ResourceUtils.getIdId(context, "tv_item_pay_center_price"));
            itemLayout = rootView.findViewById(ResourceUtils.getIdId(context, "rl_item_pay_center"));
            rootLayout = rootView.findViewById(ResourceUtils.getIdId(context, "ll_item_pay_center_root"));
        }
    }

    public void setGoods(List<PayRechargeGoodsEntity> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    /**
     * Only stores the index; the caller must refresh the view for rows to redraw and the listener
     * to fire.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnGoodsSelectListener(OnGoodsSelectListener listener) {
        this.listener = listener;
    }

    public interface OnGoodsSelectListener {
        void onGoodsSelected(PayRechargeGoodsEntity entity);
    }


}
