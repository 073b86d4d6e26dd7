/*
 * Holds a verification reply, which carries only a message text.
 */
package com.example.kuangsol.huayufengchi1;

/**
 * 订单验证返回的数据
 */
public class Data_yanzhenResponse {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
