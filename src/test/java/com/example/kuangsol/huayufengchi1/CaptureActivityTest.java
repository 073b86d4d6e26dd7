/*
 * Feeds preview frames through the shadow camera: a blank frame must leave the scanner open, and a
 * frame holding a QR code must finish it with RESULT_OK, the code's text under codedContent and
 * the camera released.
 */
package com.example.kuangsol.huayufengchi1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
    @Test
    public void returnsTheTextOfTheFirstQrCodeInThePreview() throws Exception {
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class).setup();
        // Runs surfaceCreated, which opens the camera that the following lines read.
        Host.createSurface(capture.get());
        // 640*480*3/2 = 460800 bytes, an NV21-sized frame with every byte 0, so no code can be
        // found in it.
        shadowOf(capture.get().camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertFalse(capture.get().isFinishing());

        shadowOf(capture.get().camera).invokePreviewCallback(Host.qrFrame("200011812010001"));
        assertTrue(capture.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture.get()).getResultCode());
        assertEquals("200011812010001", shadowOf(capture.get()).getResultIntent().getStringExtra("codedContent"));
        assertNull(capture.get().camera);
    }
}
