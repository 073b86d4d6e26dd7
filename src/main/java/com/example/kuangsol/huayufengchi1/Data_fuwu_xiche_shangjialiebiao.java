/*
 * Holds the order list reply: a list of DataBean entries, one per order, each with title, chepai,
 * project, date, money, a numeric state and an image URL. With only getters, nothing here sets the
 * fields, so they keep their defaults (null, 0) unless filled from outside.
 */
package com.example.kuangsol.huayufengchi1;

import java.util.List;

/**
 * 洗车商家订单列表返回的数据
 */
public class Data_fuwu_xiche_shangjialiebiao {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String chepai;
        private String project;
        private String date;
        private double money;
        private int state;
        private String imgurl;

        public String getTitle() {
            return title;
        }

        public String getChepai() {
            return chepai;
        }

        public String getProject() {
            return project;
        }

        public String getDate() {
            return date;
        }

        public double getMoney() {
            return money;
        }

        public int getState() {
            return state;
        }

        public String getImgurl() {
            return imgurl;
        }
    }
}
