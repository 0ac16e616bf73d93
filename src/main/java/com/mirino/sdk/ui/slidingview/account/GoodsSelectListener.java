/*
 * Turns a goods item chosen in PayGoodsAdapter into the order's goodsId and amount, clears any
 * custom amount, and shows the price on the confirm button.
 */
package com.mirino.sdk.ui.slidingview.account;

import android.text.TextUtils;

import com.mirino.sdk.bean.PayRechargeGoodsEntity;
import com.mirino.sdk.ui.slidingview.adapter.PayGoodsAdapter;
import com.mirino.sdk.utils.ResourceUtils;

import java.math.BigDecimal;

class GoodsSelectListener implements PayGoodsAdapter.OnGoodsSelectListener {
    final PayCenterFragment fragment;

    GoodsSelectListener(PayCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGoodsSelected(PayRechargeGoodsEntity bean) {
        fragment.priceEditText.setCursorVisible(false);
        if (!TextUtils.isEmpty(fragment.priceEditText.getText().toString())) {
            fragment.priceEditText.setText("");
        }
        fragment.goodsId = bean.id;
        // compareTo(...) < 1 holds for a discount of zero or less, so e.g. "0" uses goods_price
        // and "0.8" uses discount_price; an empty price string becomes "0".
        if (new BigDecimal(bean.discount).compareTo(new BigDecimal(0)) < 1) {
            fragment.amount = TextUtils.isEmpty(bean.goods_price) ? "0" : bean.goods_price;
        } else {
            fragment.amount = TextUtils.isEmpty(bean.discount_price) ? "0" : bean.discount_price;
        }
        fragment.confirmButton.setText(fragment.getString(ResourceUtils.getStringId(fragment.activity, "bssdk_confirm_payment_price_text"), fragment.amount));
    }
}
