/*
 * Robolectric tests of the about-us screen and the web page screen it leads to. The first test
 * builds the about screen, reads the names of its rows in order, then clicks the manual row. It
 * polls until an activity start is recorded, and checks the web screen's class, its title and a
 * loopback address. The second test starts the web screen directly with address and title extras,
 * then checks its header, the loaded address and that back finishes it.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanlatro.epark.pub.xuzhou.R;
import com.synedex.ecarnetwork.http.client.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.lanlatro.epark.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About us (rows from the configuration), the protocol pages it opens and the web page screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Before
    public void setUp() {
        // Runs before each test, so the shared API client is bound to this test's Robolectric
        // application before any screen is built.
        ApiClient.getInstance().init(RuntimeEnvironment.getApplication());
    }

    private static List<String> rowNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_about_name);
            // A row without the name view, such as the header row, is recorded as "head", so the
            // expected list starts with that marker.
            names.add(name == null ? "head" : name.getText().toString());
        }
        return names;
    }

    @Test
    public void manualRowOpensTheServersProtocolPage() throws Exception {
        final AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_about);
        // The last row's text is a format string filled with the app name, so the expected text is
        // built the same way.
        String application = activity.getString(R.string.about_application, activity.getString(R.string.app_name));
        assertEquals("[head, 使用说明, 版本更新, 业务合作, " + application + "]", rowNames(list).toString());

        list.getChildAt(1).performClick();
        final Intent[] next = new Intent[1];
        // The start is recorded only after an asynchronous step, so the one-slot array lets the
        // lambda keep the intent it found while polling.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(WebViewActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("扫码支付使用说明", next[0].getStringExtra(WebViewActivity.TITLE_KEY));
        // Only the loopback prefix is checked, so the port is left open.
        assertTrue(next[0].getStringExtra(WebViewActivity.URL_KEY), next[0].getStringExtra(WebViewActivity.URL_KEY).startsWith("http://127.0.0.1:"));
    }

    @Test
    public void webPageShowsTheGivenTitleAndAddressAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.URL_KEY, "http://127.0.0.1/pages/useragreement.html")
                .putExtra(WebViewActivity.TITLE_KEY, "用户协议");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.head_title)).getText().toString());
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals("http://127.0.0.1/pages/useragreement.html", shadowOf(web).getLastLoadedUrl());

        // Back is delivered as a key-up event, and the screen is expected to finish on it.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
