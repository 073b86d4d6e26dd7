/*
 * Fetches a merchant's car-wash orders from the server and hands them to the screen one at a time,
 * each with its picture. A background task posts the merchant id, parses the JSON reply with Gson,
 * then for each order downloads its image, builds a map of display fields and publishes it. On the
 * UI thread each published map is paired with the oldest queued bitmap and passed to the interface
 * callback. Delivery happens only while that call is still the newest load.
 */
package com.example.kuangsol.huayufengchi1;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Intent_get_fuwu_xiche_shangjialiebiao {
    public MyApplication myApplication;
    public Interface_fuwu_xiche_shangjialiebiao Interface;
    public Data_fuwu_xiche_shangjialiebiao data_fuwu_xiche_shangjialiebiao;
    /**
     * Static, so every instance shares one counter. Each clickZixun call bumps it, and only the
     * call holding the current value may deliver rows.
     */
    private static int zuixinJiazai = 0;//最新一次加载的序号，旧的加载不再交出数据

    public Intent_get_fuwu_xiche_shangjialiebiao(Interface_fuwu_xiche_shangjialiebiao Interface) {
        this.Interface = Interface;
        myApplication = new MyApplication();
    }

    public void clickZixun(String ID) {
       // The background thread adds a bitmap just before publishing that order's map, and the UI
       // thread removes index 0 per map. So for orders A then B, A's map always gets A's picture.
       final List<Bitmap> bitmap = new Vector<>();//每条订单一张图片，按顺序交出
       // Captured for this call. If a first call takes 1 and a second call takes 2, the first
       // call's updates are dropped because 1 no longer equals 2.
       final int jiazai = ++zuixinJiazai;
        new AsyncTask<String, HashMap<String, String>, String>() {
            @Override
            protected String doInBackground(String... strings) {
                RequestBody requestBodyPost = new FormEncodingBuilder()
                        .add("opt", "MyMerchantAllOrderXC")
                        .add("merchantId", strings[0])
                        .build();
                Request requestPost = new Request.Builder()
                        .url("http://" + MyApplication.IPconfig + "/hyfc/merchant_action")
                        .post(requestBodyPost)
                        .build();
                try {
                    // A blocking call, which is allowed here because doInBackground runs off the
                    // UI thread.
                    Response responsePost = Intent_get_okhttp.client.newCall(requestPost).execute();
                    if (responsePost.isSuccessful()) {
                        String json = responsePost.body().string();
                        data_fuwu_xiche_shangjialiebiao = Intent_get_gson.gson.fromJson(json, Data_fuwu_xiche_shangjialiebiao.class);
                        for (int i = 0; i < data_fuwu_xiche_shangjialiebiao.getData().size(); i++) {
                            Request requestTP = new Request.Builder()
                                    .url(data_fuwu_xiche_shangjialiebiao.getData().get(i).getImgurl())
                                    .get() //默认的请求方式是 get
                                    .build();
                            Response responseTP = Intent_get_okhttp.client.newCall(requestTP).execute();
                            // When the image request fails, the order gets neither a map nor a
                            // bitmap, so it is left out of the list and the queue stays aligned.
                            if (responseTP.isSuccessful()) {
                                HashMap<String, String> hashMap = new HashMap<>();
                                hashMap.put(MyApplication.XICHESHANGJIA_BIAOTI, data_fuwu_xiche_shangjialiebiao.getData().get(i).getTitle());
                                hashMap.put(MyApplication.XICHESHANGJIA_CHEPAI, data_fuwu_xiche_shangjialiebiao.getData().get(i).getChepai());
                                hashMap.put(MyApplication.XICHESHANGJIA_FUWUXIANGMU, data_fuwu_xiche_shangjialiebiao.getData().get(i).getProject());
                                hashMap.put(MyApplication.XICHESHANGJIA_FUWUSHIJIAN, data_fuwu_xiche_shangjialiebiao.getData().get(i).getDate());
                                hashMap.put(MyApplication.XICHESHANGJIA_DANJIA, String.valueOf(data_fuwu_xiche_shangjialiebiao.getData().get(i).getMoney()));
                                hashMap.put(MyApplication.XICHESHANGJIA_ZONGJIA, String.valueOf(data_fuwu_xiche_shangjialiebiao.getData().get(i).getMoney()));
                                // For a state other than 1, 2 or 3, the map has no status entry.
                                switch (data_fuwu_xiche_shangjialiebiao.getData().get(i).getState()) {
                                    case 1:
                                        hashMap.put(MyApplication.XICHESHANGJIA_DINGDANZHUANGTAI, "预约订单");
                                        break;
                                    case 2:
                                        hashMap.put(MyApplication.XICHESHANGJIA_DINGDANZHUANGTAI, "取消订单");
                                        break;
                                    case 3:
                                        hashMap.put(MyApplication.XICHESHANGJIA_DINGDANZHUANGTAI, "完成订单");
                                        break;
                                    default:
                                        break;
                                }
                                byte[] bt = responseTP.body().bytes();
                                // An empty body queues null. BitmapFactory also returns null for
                                // bytes it cannot decode, so the callback must accept a null
                                // picture.
                                bitmap.add(bt.length != 0 ? BitmapFactory.decodeByteArray(bt, 0, bt.length) : null);

                                if (hashMap != null) {
                                    publishProgress(hashMap);
                                }
                            } else {
                                responseTP.body().close();
                            }
                        }
                        // Returned only after every order has been handled. onPostExecute does
                        // nothing with it.
                        return json;

                    }
                    // On a non-success reply the body is closed, and the method falls through to
                    // return the failure string.
                    responsePost.body().close();
                } catch (IOException e) {
                    // An IOException from any image download ends the loop early. Rows that were
                    // already published stay on screen.
                    e.printStackTrace();
                }
                return "失败";
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }

            @Override
            @SafeVarargs
            protected final void onProgressUpdate(HashMap<String, String>... values) {
                super.onProgressUpdate(values);
                // Stale loads fall out here, so an older request that finishes late cannot mix
                // rows into a newer list.
                if (jiazai == zuixinJiazai) {
                    // Each publishProgress call carries exactly one map, so only values[0] is
                    // read.
                    Interface.OnFuwu_xiche_shangjialiebiaoLoadedSuccess(values[0], bitmap.remove(0));
                }
            }
        }.execute(ID);
    }
}
