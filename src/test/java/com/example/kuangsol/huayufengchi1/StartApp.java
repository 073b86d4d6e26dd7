package com.example.kuangsol.huayufengchi1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import merchant.MerchantServer;

/**
 * Starts the app as Android would (README: mvn test -Dtest=StartApp), with the merchant server
 * stand-in where IPconfig points, and saves a picture of each screen that shows under target/screens/.
 * Not one of the tests: `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MerchantServer server = Host.startServer();
        ActivityController<Activity_main> main = Host.startApp();
        shadowOf(Looper.getMainLooper()).idle();
        save(main.get(), "1-order-list");
        if (shadowOf(main.get()).peekNextStartedActivity() != null) {
            save(Host.open(main, Activity_user_denglu_1.class).get(), "2-login");
        }
        server.stop();
    }

    private static void save(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + activity.getClass().getSimpleName() + ": " + file);
    }
}
