/*
 * Walks one full start-up through Robolectric, from SplashActivity past the privacy popup and
 * WelcomeActivity to MainActivity, capturing each screen with show. The steps must run in this
 * order because Ui.next picks up the activity that the previous step started. show always prints
 * the screen's texts, and it writes a PNG only when the window has a size.
 */
package com.norvoDor.bin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvoDor.bin.Activitys.MainActivity;
import com.norvoDor.bin.Activitys.SplashActivity;
import com.norvoDor.bin.Activitys.WelcomeActivity;
import com.norvoDor.bin.testsupport.AppTestRunner;
import com.norvoDor.bin.testsupport.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start run (README): the app in its host from SplashActivity, the stand-in server up, the
 * privacy popup accepted as a user would, on to MainActivity. Prints each screen and saves a PNG of it.
 */
@RunWith(AppTestRunner.class)
public class AppStart {
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The agree button appears only after the splash has done its own work, so a click without
        // this wait would find null.
        Ui.waitFor(() -> splash.getWindow().getDecorView().findViewById(R.id.agree) != null);
        show(splash, "1-splash-privacy");
        splash.getWindow().getDecorView().findViewById(R.id.agree).performClick();
        show(Ui.next(WelcomeActivity.class), "2-welcome");
        MainActivity main = Ui.next(MainActivity.class);
        // the banner's pictures and the home page's answers are in before the picture is taken
        View banner = main.findViewById(R.id.banner_view);
        // The wait needs every banner picture decoded, the horoscope row visible, and both the tip
        // text and the rate date filled, so the capture never shows a half-loaded page.
        Ui.waitFor(() -> !HomePageTest.all(banner, R.id.imageview1).isEmpty()
                && HomePageTest.all(banner, R.id.imageview1).stream().allMatch(picture -> ((ImageView) picture).getDrawable() != null)
                && main.findViewById(R.id.xz_lin).getVisibility() == View.VISIBLE
                && ((TextView) main.findViewById(R.id.tv_1)).length() > 0 && ((TextView) main.findViewById(R.id.dollor_time)).length() > 0);
        show(main, "3-main");
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName() + ": " + Ui.texts(root));
        // A decor view that has not been laid out has zero width or height, and
        // Bitmap.createBitmap throws on that, so such a screen is only printed.
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The screenshot.dir system property can redirect the folder; mkdirs returns false when
        // the folder already exists, and that result is ignored.
        File dir = new File(System.getProperty("screenshot.dir", "target/screens"));
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
