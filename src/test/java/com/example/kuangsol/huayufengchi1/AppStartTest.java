/*
 * Checks the app's first start under Robolectric with no login kept: the main screen shows the
 * all-orders title, asks for camera and network permission in a dialog unless the camera is
 * already granted, and starts the login screen. It also checks that a second back press within two
 * seconds exits through System.exit(0), which a temporary SecurityManager turns into an exception
 * so the test JVM keeps running.
 */
package com.example.kuangsol.huayufengchi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startWithoutLoginShowsOrdersAsksForCameraAndOpensLogin() {
        ActivityController<Activity_main> main = Host.startApp();
        assertEquals("全部订单", ((TextView) main.get().findViewById(R.id.main_title_tv_biaoti)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您需要提供照相机以及网络使用权限。", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Fails unless the next started activity is the login screen.
        Host.open(main, Activity_user_denglu_1.class);
    }

    @Test
    public void noDialogWhenTheCameraIsAllowed() {
        // Granted before start so the permission check at start already sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Host.startApp();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        ActivityController<Activity_main> main = Host.startApp();
        main.get().onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Waits past the two-second window, so the next press counts as a first press again and
        // only toasts.
        Thread.sleep(2100);
        ShadowToast.reset();
        main.get().onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.get().isFinishing());

        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Left empty so installing and later replacing this manager, and everything else the
            // test does, are allowed.
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.get().onBackPressed();
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Since exit threw inside onBackPressed and the earlier presses left the screen running,
        // this passes only if finish was called before System.exit.
        assertTrue(main.get().isFinishing());
    }
}
