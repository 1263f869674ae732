package com.lanveria.bazi.huanli;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanveria.bazi.huanli.moudle.Huanli;
import com.lanveria.bazi.huanli.moudle.SplashActivity;
import com.lanveria.bazi.huanli.moudle.SplashPresenter;
import com.lanveria.bazi.huanli.moudle.util.LoginInfoStore;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: Robolectric plays the device. It starts SplashActivity the way the launcher does,
 * lets the picture download and the 2-second timer run, opens the Huanli activity that the splash
 * starts, prints what each screen shows and saves a screenshot of each under target/.
 * Not a test (surefire's default names skip it): see the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class AppLaunch {

    @Test
    public void start() throws Exception {
        SplashPresenter.baseUrl = System.getProperty("huanli.baseUrl", SplashPresenter.baseUrl);
        SplashActivity splash = startSplash();
        boolean shown = awaitBackground(splash);
        String term = LoginInfoStore.getInstance().getString("login_huangli", "");
        System.out.println("Splash: term " + term + " "
                + (term.isEmpty() ? "" : splash.getResources().getStringArray(R.array.jieqi_name)[Integer.parseInt(term)])
                + ", background " + (shown ? "set" : "not set") + " (from " + SplashPresenter.baseUrl + ")");
        screenshot(splash.getWindow().getDecorView(), "splash.png");
        Huanli huanli = openHuanli(splash);
        System.out.println("Huanli: " + texts(huanli.topLayout) + "\n        " + texts(huanli.findViewById(R.id.rili_bottom)));
        screenshot(huanli.getWindow().getDecorView(), "huanli.png");
    }

    /** Starts the splash through the launcher intent, with external storage mounted. */
    public static SplashActivity startSplash() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.lanveria.bazi.huanli", SplashActivity.class.getName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** Runs the main looper until the splash's background is set, for at most 10 s. */
    public static boolean awaitBackground(SplashActivity splash) throws InterruptedException {
        for (int i = 0; i < 100 && splash.logoView.getBackground() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash.logoView.getBackground() != null;
    }

    /** Lets the splash timer run and starts the activity that it opens. */
    public static Huanli openHuanli(SplashActivity splash) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(Huanli.class, next).setup().get();
    }

    /** The texts that a view tree shows, in order. */
    public static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    static void screenshot(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
