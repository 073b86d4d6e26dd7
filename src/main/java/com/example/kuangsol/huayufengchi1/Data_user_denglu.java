/*
 * Holds the login reply: a message text and a data object whose only field is the numeric id.
 */
package com.example.kuangsol.huayufengchi1;

/**
 * 商家登陆返回的数据
 */
public class Data_user_denglu {
    private String msg;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
