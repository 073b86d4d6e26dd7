/*
 * Holds one Gson instance shared across classes for JSON work.
 */
package com.example.kuangsol.huayufengchi1;

import com.google.gson.Gson;

public class Intent_get_gson {
    public static Gson gson = new Gson();
    /**
     * 用来解析和生成json
     */
}
