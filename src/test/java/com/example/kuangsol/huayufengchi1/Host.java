package com.example.kuangsol.huayufengchi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import merchant.MerchantServer;

/**
 * Does Android's part around the app in the tests: starts it, brings the screens it starts to the
 * front, hands results back, and starts the merchant server stand-in where IPconfig points.
 */
final class Host {
    private Host() {
    }

    static MerchantServer startServer() throws Exception {
        return new MerchantServer(Integer.parseInt(MyApplication.IPconfig.split(":")[1]));
    }

    /** Starts the app anew (a new process: its static state as Android would leave it). */
    static ActivityController<Activity_main> startApp() {
        MyApplication.Shifoujiazaiguodenglu = 0;
        return Robolectric.buildActivity(Activity_main.class).setup();
    }

    /** Runs the main thread's pending work until done holds, for at most 10 seconds. */
    static void waitUntil(BooleanSupplier done) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Brings the activity that main started to the front, as Android does. */
    static <T extends android.app.Activity> ActivityController<T> open(ActivityController<Activity_main> main, Class<T> type) {
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        main.pause().stop();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The user logs in on the login screen that main opened, and comes back to the order list. */
    static ActivityController<Activity_user_denglu_1> logIn(ActivityController<Activity_main> main, String id, String password) {
        ActivityController<Activity_user_denglu_1> login = open(main, Activity_user_denglu_1.class);
        ((TextView) login.get().findViewById(R.id.aud_denglu_et_shouji)).setText(id);
        ((TextView) login.get().findViewById(R.id.aud_denglu_et_mima)).setText(password);
        login.get().findViewById(R.id.aud_denglu_btn_denglu).performClick();
        waitUntil(() -> login.get().isFinishing() || ((TextView) login.get().findViewById(R.id.aud_denglu_btn_denglu)).getText().toString().startsWith("登陆失败"));
        if (login.get().isFinishing()) {
            login.pause().stop().destroy();
            main.restart().resume();
        }
        return login;
    }

    /** Each row that the order list shows, its texts joined by spaces. */
    static List<String> rows(Activity_main main) {
        RecyclerView list = main.findViewById(R.id.aty_body_rv_show);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)).trim());
        }
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** The device makes the camera preview's surface. */
    static void createSurface(CaptureActivity capture) {
        SurfaceView preview = (SurfaceView) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    /** A 640x480 NV21 camera preview frame whose picture is a QR code of text. */
    static byte[] qrFrame(String text) throws Exception {
        int width = 640, height = 480;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                frame[y * width + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    /** The user taps a scan icon and holds the code of text before the camera; the result comes back to main. */
    static void scan(ActivityController<Activity_main> main, int icon, String text) throws Exception {
        main.get().findViewById(icon).performClick();
        Intent request = shadowOf(main.get()).peekNextStartedActivityForResult().intent;
        ActivityController<CaptureActivity> capture = open(main, CaptureActivity.class);
        createSurface(capture.get());
        if (text != null) {
            shadowOf(capture.get().camera).invokePreviewCallback(qrFrame(text));
        }
        if (!capture.get().isFinishing()) {
            capture.get().onBackPressed();
        }
        capture.pause().stop().destroy();
        main.restart();
        shadowOf(main.get()).receiveResult(request, shadowOf(capture.get()).getResultCode(), shadowOf(capture.get()).getResultIntent());
        main.resume();
    }
}
