/*
 * Checks RecommendAdapter against a local HTTP server, with the cart button of each recommendation
 * adding or removing that product on the server. The username is stored in SpUtils before the
 * activity and adapter exist. Each server reply reaches the test through a handler as a JSON
 * string, and its Data array lists the product ids the server holds after the request. Because the
 * requests run off the main thread, the test waits for each reply before checking it, and
 * stopServer shuts the server down after the test.
 */
package cn.miteren.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huazhike.topicsstudy.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.miteren.TestSupport;
import cn.miteren.activity.SelfContentActivity;
import cn.miteren.activity.SelfExamNewTestPointActivity;
import cn.miteren.bean.StudySelfRecommendBean.Data.Recommend;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RecommendAdapterTest {

    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theCartButtonAddsThenRemovesOnTheServer() throws Exception {
        // The server starts inside the test, and the @After method stops it after the test.
        server = TestSupport.startServer();
        SpUtils.put(AppUtils.getContext(), "username", "buyer");
        Activity activity = Robolectric.buildActivity(SelfContentActivity.class).setup().get();
        List<String> replies = new ArrayList<>();
        // Every reply must arrive with what 11; any other value fails the assertion inside the
        // handler.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                assertEquals(11, msg.what);
                replies.add((String) msg.obj);
            }
        };
        // The adapter gets this container and the cart view, and a tap adds an animated view to
        // the container, which is why it then holds three children.
        RelativeLayout animLayout = new RelativeLayout(activity);
        View cart = new View(activity);
        animLayout.addView(cart, new RelativeLayout.LayoutParams(40, 40));
        RecyclerView list = new RecyclerView(activity);
        animLayout.addView(list, new RelativeLayout.LayoutParams(480, 400));
        list.setLayoutManager(new LinearLayoutManager(activity));
        RecommendAdapter adapter = new RecommendAdapter(activity, handler, animLayout, cart);
        Recommend recommend = new Recommend();
        recommend.ProductsId = "1001";
        recommend.Title = "会计基础精讲";
        recommend.Img = "";
        Recommend longer = new Recommend();
        longer.ProductsId = "21001";
        longer.Img = "";
        adapter.setRecommends(Arrays.asList(recommend, longer));
        // The selected ids form a comma-terminated list. Product "21001" starts selected, but
        // "1001" must not, even though its id is a substring of "21001", so ids are matched whole.
        adapter.setSelectedIds("21001,");
        list.setAdapter(adapter);
        activity.setContentView(animLayout);
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("会计基础精讲", ((TextView) row.findViewById(R.id.course_other_title)).getText().toString());
        ImageView cartButton = row.findViewById(R.id.study_adapter_show_iv);
        ImageView longerButton = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.study_adapter_show_iv);
        assertTrue(TestSupport.shows(longerButton.getDrawable(), com.star.masklibrary.R.attr.actionModePopupWindowStyle));
        // The first tap swaps the button to the selected drawable right away and sends an add
        // request; the server's Data then lists only "1001".
        cartButton.performClick();
        assertEquals(3, animLayout.getChildCount());
        assertTrue(TestSupport.shows(cartButton.getDrawable(), com.star.masklibrary.R.attr.actionModePopupWindowStyle));
        TestSupport.waitUntil(() -> replies.size() == 1);
        assertEquals("[\"1001\"]", new Gson().fromJson(replies.get(0), JsonObject.class).get("Data").toString());

        // A second tap reverts the drawable and removes the product, leaving Data empty. Tapping
        // the preselected product also switches it to the unselected drawable.
        cartButton.performClick();
        assertTrue(TestSupport.shows(cartButton.getDrawable(), com.star.masklibrary.R.attr.actionBarPopupTheme));
        TestSupport.waitUntil(() -> replies.size() == 2);
        assertEquals("[]", new Gson().fromJson(replies.get(1), JsonObject.class).get("Data").toString());
        longerButton.performClick();
        assertTrue(TestSupport.shows(longerButton.getDrawable(), com.star.masklibrary.R.attr.actionBarPopupTheme));
        TestSupport.waitUntil(() -> replies.size() == 3);

        // A tap on the row itself opens SelfExamNewTestPointActivity with the product's id as the
        // ProductsId extra.
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelfExamNewTestPointActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", opened.getStringExtra("ProductsId"));
    }
}
