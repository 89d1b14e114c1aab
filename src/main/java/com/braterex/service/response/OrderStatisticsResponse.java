/*
 * Holds order statistics: Data lists named rows, each with four String columns.
 */
package com.braterex.service.response;

import com.soldaren.commons.net.BaseResponse;

import java.util.ArrayList;

public class OrderStatisticsResponse extends BaseResponse {
    public int code;
    public String msg;
    public Data data;


    public static class Data{
        public ArrayList<OrderStatisticsList> orderStatisticsList;
    }

    /**
     * Each row is a name plus four String values; any number in them needs parsing.
     */
    public static class OrderStatisticsList {

        public String name;
        public String stringa;
        public String stringb;
        public String stringc;
        public String stringd;
    }
}
