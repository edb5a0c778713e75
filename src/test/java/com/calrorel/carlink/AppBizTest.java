/*
 * Robolectric tests of the AppBiz singleton's init: how saved microphone and communication
 * settings become the audio source and the extra send timeout, the first-run flag, the remote
 * config download over HTTP, and the language check. Each test starts from a fresh singleton.
 * tearDown restores the static settings and the host-mapping system property that the tests
 * change, then stops any local server.
 */
package com.calrorel.carlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaRecorder;

import com.calrorel.carlink.bean.EDConfig;
import com.calrorel.utils.Constant;
import com.calrorel.utils.LanguageUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AppBizTest {
    private Context context;
    private HttpServer server;
    /** The pom's mapping of the config host to this machine, put back after each test. */
    private final String hosts = System.getProperty("xutils.hosts", "");

    @Before
    public void setUp() {
        // Clearing the static instance makes getInstance build a new AppBiz, so settings or a
        // config fetched in one test cannot leak into the next.
        AppBiz.sAppBiz = null;
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // init writes these process-wide statics, so they are put back to 0 for tests that expect
        // the defaults.
        Constant.SEND_TIMEOUT_INCREASE = 0;
        com.android.aec.util.Constant.AUDIO_SOURCE_TYPE = 0;
        System.setProperty("xutils.hosts", hosts);
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void initReadsTheMicrophoneAndCommunicationSettings() {
        // The default preferences file, named after the package plus "_preferences", gets 3 for
        // both settings; init must then pick the plain microphone source and an extra send timeout
        // of 500.
        context.getSharedPreferences(context.getPackageName() + "_preferences", 0).edit()
                .putInt("microphone_value", 3).putInt("communication_value", 3).commit();
        AppBiz.getInstance().init(context);
        assertEquals(MediaRecorder.AudioSource.MIC, com.android.aec.util.Constant.AUDIO_SOURCE_TYPE);
        assertEquals(500, Constant.SEND_TIMEOUT_INCREASE);
    }

    @Test
    public void defaultSettingsGiveVoiceCommunicationAndNoExtraTimeout() {
        AppBiz.getInstance().init(context);
        assertEquals(MediaRecorder.AudioSource.VOICE_COMMUNICATION, com.android.aec.util.Constant.AUDIO_SOURCE_TYPE);
        assertEquals(0, Constant.SEND_TIMEOUT_INCREASE);
    }

    @Test
    public void firstRunFlagHoldsUntilCleared() {
        // With no preferences read yet the flag is false; after init the run counts as first until
        // noFirstRun clears it.
        assertFalse("no prefs before init", AppBiz.getInstance().isFirstRun());
        AppBiz.getInstance().init(context);
        assertTrue(AppBiz.getInstance().isFirstRun());
        AppBiz.getInstance().noFirstRun();
        assertFalse(AppBiz.getInstance().isFirstRun());
    }

    @Test
    public void remoteConfigIsFetchedFromTheServerTheSettingNames() throws Exception {
        // Port 0 lets the system choose a free port; the handler answers the config path with an
        // empty JSON object and status 200.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ed_config/ed_config.json", exchange -> {
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The host-mapping property sends init's config download to this local server.
        System.setProperty("xutils.hosts", "www.config-server.example=127.0.0.1:" + server.getAddress().getPort());
        // The config object held before init is kept by identity; a finished download replaces it.
        // Because the fetch runs off the test thread, the loop polls for up to 5 seconds.
        EDConfig empty = AppBiz.getInstance().getEdConfig();
        AppBiz.getInstance().init(context);
        long end = System.currentTimeMillis() + 5000;
        while (AppBiz.getInstance().getEdConfig() == empty && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotSame(empty, AppBiz.getInstance().getEdConfig());
    }

    @Test
    public void remoteConfigStaysEmptyWithoutAServer() throws Exception {
        // Nothing listens on port 1, so the download fails; after half a second the original
        // config object must still be in place.
        System.setProperty("xutils.hosts", "www.config-server.example=127.0.0.1:1");
        EDConfig empty = AppBiz.getInstance().getEdConfig();
        AppBiz.getInstance().init(context);
        Thread.sleep(500);
        assertSame(empty, AppBiz.getInstance().getEdConfig());
    }

    @Test
    public void languageIsChineseOnlyForZh() {
        Locale before = Locale.getDefault();
        try {
            // Locale.TAIWAN has language zh, so zh with any country counts as Chinese, while US
            // English does not. The finally block restores the default locale for later tests.
            Locale.setDefault(Locale.TAIWAN);
            assertTrue(LanguageUtil.iszh());
            Locale.setDefault(Locale.US);
            assertFalse(LanguageUtil.iszh());
        } finally {
            Locale.setDefault(before);
        }
    }
}
