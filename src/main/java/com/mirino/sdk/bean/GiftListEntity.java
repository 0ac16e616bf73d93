/*
 * Paging state is two ints beside the page's items, so comparing currentPage with totalPage tells
 * whether more pages remain.
 */
package com.mirino.sdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's gift bags.
 */
public class GiftListEntity {

    public int currentPage;
    public int totalPage;
    public List<DataBean> data;

    /**
     * Serializable because the detail page receives it through its arguments Bundle.
     */
    public static class DataBean implements Serializable {
        public String id;
        public String name;
        public String game_name;
        public String app_icon;
        public String app_type;
        public String app_desp;
        public String lq_time;
    }
}
