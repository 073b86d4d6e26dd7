/*
 * Drives merchant login through the app's screens against a MerchantServer that is started before
 * each test and stopped after it. Host helpers launch the main screen, fill in the login screen
 * that main opens, and pump the main looper until the order list or the button text settles.
 */
package com.example.kuangsol.huayufengchi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import merchant.MerchantServer;

@RunWith(RobolectricTestRunner.class)
public class MerchantLoginTest {
    private MerchantServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginIsSavedAndSurvivesARestart() {
        ActivityController<Activity_main> main = Host.startApp();
        // logIn returns with the login screen finishing only when the server accepted the
        // credentials.
        assertTrue(Host.logIn(main, "2", "654321").get().isFinishing());
        Host.waitUntil(() -> Host.rows(main.get()).size() == 1);
        main.pause().stop().destroy();

        // Zeroing these first means the asserts below can only pass if onCreate reloads the saved
        // login.
        MyApplication.ShangjiaID = 0;
        MyApplication.shangjiadengluzhuangtai = 0;
        ((MyApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(2, MyApplication.ShangjiaID);
        assertEquals(1, MyApplication.shangjiadengluzhuangtai);
        ActivityController<Activity_main> again = Host.startApp();
        // Since the merchant is already logged in, main opens no login screen.
        assertNull(shadowOf(again.get()).getNextStartedActivity());
        Host.waitUntil(() -> Host.rows(again.get()).size() == 1);
        assertEquals("标准洗车 沪D13579 外观清洗 2026-12-03 16:45 35.0 35.0 预约订单", Host.rows(again.get()).get(0));
    }

    @Test
    public void wrongPasswordAndNoServerSayLoginFailed() {
        ActivityController<Activity_main> main = Host.startApp();
        // A rejected login leaves the login screen open, with the failure shown on its button.
        ActivityController<Activity_user_denglu_1> login = Host.logIn(main, "1", "654321");
        TextView button = login.get().findViewById(R.id.aud_denglu_btn_denglu);
        assertEquals("登陆失败，账号或者密码有误", button.getText().toString());

        // With the server down, the same click gets a different failure text, and the login state
        // stays 0.
        server.stop();
        button.performClick();
        Host.waitUntil(() -> button.getText().toString().equals("登陆失败，点击再次登陆"));
        assertEquals(0, MyApplication.shangjiadengluzhuangtai);
    }

    @Test
    public void fieldsRestoreTheirHintsAndTheLeftButtonCloses() {
        ActivityController<Activity_user_denglu_1> login = Host.open(Host.startApp(), Activity_user_denglu_1.class);
        EditText user = login.get().findViewById(R.id.aud_denglu_et_shouji);
        EditText password = login.get().findViewById(R.id.aud_denglu_et_mima);
        // Focusing a field empties it, and leaving it puts its label back as real text, such as
        // 商家ID or 短信验证.
        user.requestFocus();
        assertEquals("", user.getText().toString());
        password.requestFocus();
        assertEquals("商家ID", user.getText().toString());
        assertEquals("", password.getText().toString());
        user.requestFocus();
        assertEquals("短信验证", password.getText().toString());

        // The title bar's left icon closes the login screen.
        login.get().findViewById(R.id.main_title_ib_zuobiantubiao).performClick();
        assertTrue(login.get().isFinishing());
    }
}
