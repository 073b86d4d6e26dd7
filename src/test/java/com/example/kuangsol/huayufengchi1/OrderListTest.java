/*
 * Tests the order list of a merchant logged in against a local MerchantServer; before each test
 * the app starts, logs in and waits for three rows. The tests check that each row appears once
 * with its own image after a resume, and that scanning an order code completes it and updates its
 * row. They also check that foreign or malformed codes and a stopped server give their own toasts,
 * that leaving the scanner leaves the list unchanged, and that tapping a row toasts its position.
 */
package com.example.kuangsol.huayufengchi1;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import merchant.MerchantServer;

@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /**
     * Each row's texts in order, as Host.rows joins them; the amount appears twice in each row.
     */
    private static final List<String> ORDERS = Arrays.asList(
            "标准洗车 京A12345 外观清洗 2026-12-01 09:30 30.0 30.0 预约订单",
            "精致洗车 京B67890 内外清洗 2026-12-01 14:00 58.0 58.0 取消订单",
            "打蜡养护 京C24680 洗车打蜡 2026-12-02 10:15 120.0 120.0 完成订单");
    private MerchantServer server;
    private ActivityController<Activity_main> main;
    private final List<Throwable> uncaught = new ArrayList<>();

    @Before
    public void logIn() throws Exception {
        // Records exceptions thrown on any thread, such as background network threads, which would
        // otherwise not fail the test; stopServer asserts that none came.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        server = Host.startServer();
        main = Host.startApp();
        Host.logIn(main, "1", "123456");
        Host.waitUntil(() -> Host.rows(main.get()).size() == 3);
    }

    @After
    public void stopServer() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals("nothing throws", new ArrayList<Throwable>(), uncaught);
    }

    @Test
    public void eachOrderOfTheMerchantShowsOnceWithItsImage() throws Exception {
        assertEquals(ORDERS, Host.rows(main.get()));
        // Pausing and resuming must not leave duplicate or missing rows.
        main.pause().resume();
        Thread.sleep(500);// the images all arrive before the list shows a row
        Host.waitUntil(() -> Host.rows(main.get()).size() == 3);
        assertEquals(ORDERS, Host.rows(main.get()));
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.aty_body_rv_show);
        // Pixel (1,1) of each row's image; three distinct colours mean each row shows a different
        // image.
        HashSet<Integer> colours = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView image = (ImageView) list.getChildAt(i).findViewById(R.id.item_xiche_iv_img);
            colours.add(((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(1, 1));
        }
        assertEquals(3, colours.size());
    }

    @Test
    public void scanningAnOpenOrderCompletesIt() throws Exception {
        Host.scan(main, R.id.main_title_ib_youshang, "200011812010001");
        Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单200011812010001验证成功，已完成", ShadowToast.getTextOfLatestToast());
        Host.waitUntil(() -> Host.rows(main.get()).toString().startsWith("[标准洗车 京A12345 外观清洗 2026-12-01 09:30 30.0 30.0 完成订单"));
        // Sleeps and idles once more so any late reload has landed before the exact compare, which
        // would then show a duplicated row.
        Thread.sleep(300);
        Host.waitUntil(() -> true);
        assertEquals(Arrays.asList(ORDERS.get(0).replace("预约订单", "完成订单"), ORDERS.get(1), ORDERS.get(2)), Host.rows(main.get()));
    }

    @Test
    public void codesThatAreNoOrderOfThisMerchantAreRefused() throws Exception {
        String[][] cases = {
                {"200021812030001", "非本商家订单"},
                {"20001181201000", "非订单二维码"},
                {"2a0011812010001", "非订单二维码"},
        };
        for (String[] code : cases) {
            ShadowToast.reset();
            Host.scan(main, R.id.main_title_ib_youshang, code[0]);
            // The code is the assertion message, so a failure names the case.
            assertEquals(code[0], code[1], ShadowToast.getTextOfLatestToast());
        }
        // With the server stopped, a valid code must give the connection-failure toast.
        server.stop();
        ShadowToast.reset();
        Host.scan(main, R.id.main_title_ib_youshang, "200011812010001");
        Host.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
        // Restarted so the After method has a server to stop.
        server = Host.startServer();
    }

    @Test
    public void leavingTheScannerWithoutACodeKeepsEachOrderOnce() throws Exception {
        // A null text feeds no frame, so Host presses back and main gets the scanner's result
        // without a code.
        Host.scan(main, R.id.aty_tail_ib_yanzhen, null);
        Thread.sleep(300);
        // Waits for at least three rows rather than exactly three, so the following equality also
        // catches extra rows.
        Host.waitUntil(() -> Host.rows(main.get()).size() >= 3);
        assertEquals(ORDERS, Host.rows(main.get()));
    }

    @Test
    public void tappingARowToastsItsPosition() {
        RecyclerView list = (RecyclerView) main.get().findViewById(R.id.aty_body_rv_show);
        list.getChildAt(0).performClick();
        assertEquals("0", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).performClick();
        assertEquals("1", ShadowToast.getTextOfLatestToast());
    }
}
