/*
 * Same paging shape as the other list replies: int page counters beside items that hold game, pay
 * time and total as text.
 */
package com.mirino.sdk.bean;

import java.util.List;

/**
 * One page of consumption records.
 */
public class OrderListEntity {

    public int currentPage;
    public int totalPage;
    public List<DataBean> data;

    public static class DataBean {
        public String game_id;
        public String game_name;
        public String pay_time;
        public String total_money;
    }
}
