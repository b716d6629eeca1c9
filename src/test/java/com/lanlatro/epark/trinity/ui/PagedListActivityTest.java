/*
 * Opens PagedListActivity subclasses from the main screen under Robolectric and checks their rows
 * against the TestBackend state. The discounts test grants one running discount and one expired
 * discount to a fresh user. It then expects a count of 1 on the mine tab and a single row on
 * DiscountActivity. The news test scrolls the home list to its end until the "查看更多" link is
 * clickable, follows it to NewsActivity, and checks the first row and the web page that row opens.
 * rows is public so other tests can wait for a paged list to reach a given size.
 */
package com.lanlatro.epark.trinity.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.mine.ui.activity.DiscountActivity;
import com.lanlatro.epark.mine.ui.activity.WebViewActivity;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.home.ui.activity.NewsActivity;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.lanlatro.epark.util.DateUtils;
import com.synedex.ecarnetwork.storage.UserInfoStore;
import com.szchmtech.erefreshlib.library.PullToRefreshRecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import backend.ListHandlers;
import backend.State;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logInNewUser;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lists on PagedListActivity opened from the main screen: the discounts (停车减免) from the
 * mine tab, the news (资讯) from the home articles' "查看更多".
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.PHONE)
public class PagedListActivityTest {

    /** The login of a test stays in the session otherwise. */
    @After
    public void logOut() {
        // JUnit runs @After even when the test fails, so the session is cleared in every case.
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /** The mine tab counts the user's running discounts and 停车减免 lists them (not an expired one, nor another user's). */
    @Test
    public void mineDiscountItemCountsAndListsTheUsersDiscounts() throws Exception {
        // A new user starts with no discounts, so the two granted below are the only ones.
        State.User user = logInNewUser();
        // Expires 10 days from now, so it is running.
        State.Discount discount = discount(user, "停车减免券", 10);
        // Expired a day ago; it must appear in neither the count nor the list.
        discount(user, "过期减免", -1);
        MainActivity main = AppStart.startMain();
        AppStart.clickTab(main, 3);
        // The count is the text right after the "停车减免" label. The value "1" means the expired
        // discount was left out.
        AppStart.waitFor(() -> "1".equals(after(AppStart.texts(main), "停车减免")));

        // open returns the intent that tapping the item started, so the screen can be checked and
        // then built from it.
        Intent opened = AppStart.open(main, "停车减免");
        assertEquals(DiscountActivity.class.getName(), opened.getComponent().getClassName());
        Activity discounts = Robolectric.buildActivity(DiscountActivity.class, opened).setup().get();
        View row = rows(discounts, 1).getChildAt(0);
        assertEquals("停车减免券", text(row, R.id.item_title));
        assertEquals("首小时免费", text(row, R.id.item_desc));
        // The expected date uses the same DateUtils.formatDate as the expiry stored on the
        // discount.
        assertEquals("有效期至" + DateUtils.formatDate(discount.expires), text(row, R.id.item_time));
    }

    /** 查看更多 under the home articles lists the news and articles, newest first; a tap opens its page. */
    @Test
    public void moreArticlesListsTheNewsAndOpensOne() throws Exception {
        State state = TestBackend.start().getState();
        MainActivity main = AppStart.startMain();
        ArrayList<View> more = new ArrayList<>();
        RecyclerView home = main.findViewById(R.id.home_recycler_view);
        // The bottom section of the home list may not be bound, or may have no click listener yet,
        // until its data arrives. So each round scrolls to the last item again and searches
        // afresh, clearing earlier finds first.
        AppStart.waitFor(() -> {
            more.clear();
            home.scrollToPosition(home.getAdapter().getItemCount() - 1);
            AppStart.texts(main);
            main.getWindow().getDecorView().findViewsWithText(more, "查看更多", View.FIND_VIEWS_WITH_TEXT);
            return !more.isEmpty() && more.get(0).hasOnClickListeners();
        });
        more.get(0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), opened.getComponent().getClassName());
        Activity news = Robolectric.buildActivity(NewsActivity.class, opened).setup().get();
        // The news list holds both collections, so it waits for news plus articles rows.
        RecyclerView list = rows(news, state.news.size() + state.articles.size());
        // The test expects the first row to be state.news.get(0), which makes that entry the
        // newest.
        State.Article newest = state.news.get(0);
        assertEquals(newest.title, text(list.getChildAt(0), R.id.consu_title));
        assertEquals(DateUtils.formatDate(newest.time), text(list.getChildAt(0), R.id.consu_time));

        list.getChildAt(0).performClick();
        Intent page = shadowOf(news).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL must end with /pages/<id>.html for the tapped entry.
        assertTrue(page.getStringExtra("url").endsWith("/pages/" + newest.id + ".html"));
    }

    /** The list of a PagedListActivity once it shows this many rows. */
    public static RecyclerView rows(Activity screen, int count) throws Exception {
        // PullToRefreshRecyclerView wraps the RecyclerView, and getRefreshableView gives access to
        // the inner list.
        return AppStart.rows(((PullToRefreshRecyclerView) screen.findViewById(R.id.ptr_rv)).getRefreshableView(), count);
    }

    /**
     * If text is absent, indexOf gives −1 and the method returns the first text. On an empty list
     * it throws instead.
     */
    private static String after(List<String> texts, String text) {
        return texts.get(texts.indexOf(text) + 1);
    }

    /** A discount of the user, running out in days (negative: expired). */
    private static State.Discount discount(State.User user, String title, int days) {
        // Expiry is now plus days × State.DAY, so −1 is one day in the past.
        return ListHandlers.grant(TestBackend.start().getState(), user, title, "首小时免费",
                System.currentTimeMillis() + days * State.DAY);
    }
}
