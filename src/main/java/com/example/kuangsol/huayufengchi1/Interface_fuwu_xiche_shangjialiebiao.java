/*
 * Callback receiving one car-wash order's display strings and its image, possibly null.
 */
package com.example.kuangsol.huayufengchi1;

import android.graphics.Bitmap;

import java.util.HashMap;

public interface Interface_fuwu_xiche_shangjialiebiao {
    void OnFuwu_xiche_shangjialiebiaoLoadedSuccess(HashMap<String, String> results, Bitmap bitmap);
}
