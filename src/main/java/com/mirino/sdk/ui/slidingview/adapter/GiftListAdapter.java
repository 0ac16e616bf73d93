/*
 * Feeds a list of gift packs to a list view, binding icon, game name, type, pack name and time
 * into recycled rows. setGifts replaces the list while addGifts appends to it, and both refresh
 * the view. Each row's click goes through GiftClickListener to the listener set with
 * setOnGiftClickListener, which receives the tapped gift.
 */
package com.mirino.sdk.ui.slidingview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirino.sdk.bean.GiftListEntity;
import com.mirino.sdk.utils.ResourceUtils;
import com.mirino.sdk.widget.customview.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends BaseAdapter {

    private final Context context;
    private List<GiftListEntity.DataBean> gifts;
    /**
     * Package-visible so GiftClickListener can read it at click time; while null, clicks are
     * ignored.
     */
    OnGiftClickListener clickListener;

    public GiftListAdapter(Context context) {
        this.context = context;
    }


    /**
     * Keeps the given list reference itself, so later changes to that list show up on the next
     * refresh.
     */
    public void setGifts(List<GiftListEntity.DataBean> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reads as empty, so the view asks for no rows before the first setGifts or
        // addGifts.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GiftListEntity.DataBean gift = gifts.get(position);
        GiftViewHolder holder;

        // A new row is inflated and its views looked up once, then the holder rides on the row's
        // tag so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    ResourceUtils.getLayoutId(context, "bssdk_item_gift_bag_body"), parent, false);
            holder = new GiftViewHolder(context, convertView);
            convertView.setTag(holder);
        } else {
            holder = (GiftViewHolder) convertView.getTag();
        }
        //picasso
        Picasso.with(context).load(gift.app_icon).into(holder.icon);
        holder.nameView.setText(gift.game_name);
        // The type line fills the localised format string bssdk_type_text with the gift's app
        // type.
        holder.typeView.setText(String.format(context.getString(ResourceUtils.getStringId(context, "bssdk_type_text")), gift.app_type));
        holder.speciesView.setText(gift.name);
        holder.timeView.setText(gift.lq_time);

        // A fresh listener is attached on every bind, so a recycled row reports the gift it now
        // shows rather than the one it showed before.
        holder.rootLayout.setOnClickListener(new GiftClickListener(this, gift));
        return convertView;
    }


    static class GiftViewHolder {
        public LinearLayout rootLayout;
        public TextView typeView;
        public TextView speciesView;
        public TextView nameView;
        public TextView timeView;
        public RoundedImageView icon;

        public GiftViewHolder(Context context, View rootView) {
            //roundrect iv_gift_bag_icon
            icon = rootView.findViewById(ResourceUtils.getIdId(context, "iv_gift_bag_icon"));
            nameView = rootView.findViewById(ResourceUtils.getIdId(context, "tv_gift_bag_name"));
            typeView = rootView.findViewById(ResourceUtils.getIdId(context, "tv_gift_bag_type"));
            speciesView = rootView.findViewById(ResourceUtils.getIdId(context, "tv_gift_bag_species"));
            timeView = rootView.findViewById(ResourceUtils.getIdId(context, "tv_gift_bag_time"));
            rootLayout = rootView.findViewById(ResourceUtils.getIdId(context, "ll_gift_bag_body_root"));
        }
    }

    /**
     * Creates the list on first use so appending before any setGifts works; after setGifts, this
     * appends to the caller's own list.
     */
    public void addGifts(List<GiftListEntity.DataBean> gifts) {
        if (this.gifts == null) {
            this.gifts = new ArrayList<>();
        }

        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }

    public void setOnGiftClickListener(OnGiftClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnGiftClickListener {
        void onItemClick(View view, GiftListEntity.DataBean gift);
    }
}
