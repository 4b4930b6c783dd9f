package cn.miteren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import cn.miteren.utils.ApiConfig;
import server.StandInServer;

/**
 * Runs the stand-in server for a test and waits for work done on other threads.
 */
public final class TestSupport {

    public static StandInServer startServer() throws Exception {
        StandInServer server = StandInServer.start(0);
        ApiConfig.BASE_URL = server.baseUrl();
        return server;
    }

    /**
     * Runs the main looper until the condition holds, for at most 5 s.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("waited 5 s in vain", condition.getAsBoolean());
    }
}
