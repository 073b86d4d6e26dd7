/*
 * Gives each subclass a typed reference to the app object; it is set only in onCreate, so
 * subclasses must call super.onCreate before using myApplication.
 */
package com.example.kuangsol.huayufengchi1;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 界面基类，提供全局变量myApplication
 */
public class BaseFragmentActivity extends FragmentActivity {
    protected MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyApplication) getApplication();
    }
}
