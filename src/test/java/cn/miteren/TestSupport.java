package cn.miteren;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.function.BooleanSupplier;

import cn.miteren.utils.ApiConfig;
import server.StandInServer;

/**
 * Runs the stand-in server for a test, waits for work done on other threads, hosts lists in an
 * activity as a screen would and tells which placeholder a view shows.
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

    /** Measures and lays out a view on a 480 x 4000 screen, so that a list makes its rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    public static ListView list(Activity activity, ListAdapter adapter) {
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);
        return list;
    }

    public static RecyclerView recycler(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * Whether the drawable shows the picture of that resource, tinted or not. Pixels are compared:
     * the resource cache may drop a picture and decode it again.
     */
    public static boolean shows(Drawable drawable, int drawableId) {
        Drawable resource = cn.miteren.utils.AppUtils.getContext().getDrawable(drawableId);
        return drawable instanceof BitmapDrawable
                && ((BitmapDrawable) drawable).getBitmap().sameAs(((BitmapDrawable) resource).getBitmap());
    }
}
