/*
 * Checks that the splash screen downloads the current term's picture once and then reuses it from
 * its cache. Before each test a local HTTP picture server starts on a free port and
 * SplashPresenter.baseUrl is pointed at it; after each test it is stopped. The test launches the
 * splash, waits for the background, opens Huanli, then launches the splash again. The server's
 * request count proves only the first launch downloaded.
 */
package com.lanveria.bazi.huanli.moudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanveria.bazi.huanli.AppLaunch;
import com.lanveria.bazi.huanli.moudle.util.LoginInfoStore;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import picture.PictureServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private PictureServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which server.port() then reports.
        server = new PictureServer(0);
        // The static baseUrl must be set before any splash starts, or the presenter would request
        // from another host.
        SplashPresenter.baseUrl = "http://127.0.0.1:" + server.port() + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The first start downloads the term's picture, the second takes it from the cache. */
    @Test
    public void downloadsThenCachesTermPictureAndOpensHuanli() throws Exception {
        SplashActivity first = AppLaunch.startSplash();
        assertTrue(AppLaunch.awaitBackground(first));
        // served counts only 200 answers, so 1 means exactly one picture was fetched.
        assertEquals(1, server.served.get());
        // The cached file is named after the term stored under "login_huangli", read with an empty
        // default.
        String term = LoginInfoStore.getInstance().getString("login_huangli", "");
        assertTrue(new File(first.presenter.getImageDirectory() + term + ".jpg").isFile());

        Huanli huanli = AppLaunch.openHuanli(first);
        assertNotNull(huanli.layoutController.calendarPanel);
        assertTrue(first.isFinishing());

        SplashActivity second = AppLaunch.startSplash();
        assertNotNull(second.logoView.getBackground());
        // A count still at 1 shows the second background came from the cache file, not the server.
        assertEquals(1, server.served.get());
    }
}
