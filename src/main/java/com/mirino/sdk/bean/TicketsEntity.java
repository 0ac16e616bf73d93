/*
 * Here the page numbers are strings, while the other list replies use ints; each item keeps its
 * value, expiry, status text and is_userd as text.
 */
package com.mirino.sdk.bean;

import java.util.List;

/**
 * One page of the user's vouchers. The page numbers are compared as text.
 */
public class TicketsEntity {

    public String currentPage;
    public String totalPage;
    public List<DataBean> data;

    public static class DataBean {
        public String game_name;
        public String value;
        public String end_time;
        public String statusDesc;
        public String is_userd;
    }
}
