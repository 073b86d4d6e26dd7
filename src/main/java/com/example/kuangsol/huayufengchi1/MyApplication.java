/*
 * Application subclass that keeps process-wide state in static fields: the application context,
 * the server address, the map keys for car-wash order data, and the merchant id and login state.
 * onCreate reads the id and state from private SharedPreferences so that they survive restarts.
 * The setter that takes a context writes both values back and updates the static copies. Because
 * these fields are static, every instance, including one created with new, sees the same values.
 */
package com.example.kuangsol.huayufengchi1;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class MyApplication extends Application {
    public static Context context;
    /**
     * Read once at class load; the system property overrides the default host used in request
     * URLs.
     */
    public static final String IPconfig = System.getProperty("IPconfig", "203.0.113.10");//服务器地址，可用系统属性IPconfig指向别处
    public static final String XICHESHANGJIA_ZHUANGTAI = "xicheshangjiazhuangtai";
    public static final String XICHESHANGJIA_TUPIAN = "xicheshangjiatupian";
    public static final String XICHESHANGJIA_BIAOTI = "xicheshangjiabiaoti";
    public static final String XICHESHANGJIA_CISHU = "xicheshangjiacishu";
    public static final String XICHESHANGJIA_ZONGJIA = "xicheshangjiazongjia";
    public static final String XICHESHANGJIA_DANJIA = "xicheshangjiadanjia";

    public static final String XICHESHANGJIA_ID = "xicheshangjiaid";
    public static final String XICHESHANGJIA_FUWUSHIJIAN = "xicheshangjiafuwushijian";
    public static final String XICHESHANGJIA_FUWUXIANGMU = "xicheshangjiafuwuxiangmu";
    public static final String XICHESHANGJIA_CHEPAI = "xicheshangjiachepai";
    public static final String XICHESHANGJIA_DINGDANZHUANGTAI = "xicheshangjiadingdanzhuangtai";

    /**
     * Holds 0 until set; onCreate also falls back to 0 when no value is stored.
     */
    public static int ShangjiaID = 0;
    public static int shangjiadengluzhuangtai = 0;

    public static final String SHANGJIAID = "shangjiaID";
    public static final String DENGLUZHUANGTAI = "dengluzhuangtai";
    public static int Shifoujiazaiguodenglu = 0;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;


    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        sharedPreferences = context.getSharedPreferences("cEKHfcMAOfShangjia", MODE_PRIVATE);
        ShangjiaID = sharedPreferences.getInt(SHANGJIAID, 0);
        shangjiadengluzhuangtai = sharedPreferences.getInt(DENGLUZHUANGTAI, 0);
    }

    public void setShangjiadengluzhuangtai(Context context, int ID, int statu) {
        editor = context.getSharedPreferences("cEKHfcMAOfShangjia", MODE_PRIVATE).edit();
        editor.putInt(SHANGJIAID, ID);
        editor.putInt(DENGLUZHUANGTAI, statu);
        // commit writes synchronously, so the values are saved before the static copies change.
        editor.commit();
        ShangjiaID = ID;
        shangjiadengluzhuangtai = statu;
    }

    public static Context getContext() {
        // Null until onCreate has run.
        return context;
    }

    public int getShangjiaID() {
        return ShangjiaID;
    }

    public void setShangjiaID(int shangjiaID) {
        // Changes only the in-memory static value; the stored preference stays as it was, so a
        // restart brings back the saved id.
        this.ShangjiaID = shangjiaID;
    }

    public int getShangjiadengluzhuangtai() {
        return shangjiadengluzhuangtai;
    }

    public void setShangjiadengluzhuangtai(int shangjiadengluzhuangtai) {
        // Like setShangjiaID, this updates memory only.
        this.shangjiadengluzhuangtai = shangjiadengluzhuangtai;
    }
}
