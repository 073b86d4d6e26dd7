/*
 * Holds one OkHttpClient in a static final field, shared by network requests.
 */
package com.example.kuangsol.huayufengchi1;

import com.squareup.okhttp.OkHttpClient;

/**
 * 共享OkHttpClient实例，减少重复创建
 */
public class Intent_get_okhttp {
    public static final OkHttpClient client = new OkHttpClient();//实例化一个OKHttpClient,用于发送网络请求

}
