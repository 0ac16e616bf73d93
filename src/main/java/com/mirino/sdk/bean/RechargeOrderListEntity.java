/*
 * Paging ints beside the records; each record keeps the pay type as a code and as display text,
 * plus both the ordered and the paid amount.
 */
package com.mirino.sdk.bean;

import java.util.List;

/**
 * One page of recharge records.
 */
public class RechargeOrderListEntity {

    public int currentPage;
    public int totalPage;
    public List<DataBean> data;

    public static class DataBean {
        public String orderNo;
        public String payTime;
        public String payType;
        public String payTypeText;
        public String order_amount;
        public String real_amount;
        public String gameName;
    }
}
