/*
 * Robolectric tests of the feedback screen against the shared test backend. The main test logs a
 * user in, sends feedback through the main screen, and checks the trimmed text both in the backend
 * state and in the screen's list, then follows the row to the details screen. It then sends a
 * second feedback and connects push for the user's phone number. It checks that two notifications
 * appear, each opening a different feedback's details, and that the details show the backend's
 * reply. The other test checks that whitespace-only text is refused with a toast and adds nothing
 * to the backend state.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.app.Notification;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.push.PushMessageTest;
import com.lanlatro.epark.push.PushNotificationHandler;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.synedex.ecarnetwork.storage.UserInfoStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import backend.State;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logIn;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.text;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback: sent from the mine tab's 意见反馈, listed with the earlier ones, and read with the
 * service's reply on the details that the list and the reply's push message open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppStart.PHONE)
public class ComplaintActivityTest {

    @After
    public void logOut() {
        // Unregistering push and clearing the stored user after each test keeps one test's login
        // and push connection from reaching the next.
        PushNotificationHandler.unregister(RuntimeEnvironment.getApplication());
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @Test
    public void sentFeedbackIsListedAndItsReplyShownOnTheDetails() throws Exception {
        State.User user = logIn(0);
        MainActivity main = AppStart.startMain();
        // The text is sent with spaces around it, and the checks below expect it trimmed both in
        // the backend and in the list.
        ComplaintActivity complaint = AppStart.sendFeedback(main, " 出口道闸抬杆太慢 ");
        assertEquals("意见反馈", text(complaint, R.id.head_title));
        final RecyclerView list = complaint.findViewById(R.id.rv_feedback);
        AppStart.waitFor(() -> list.getChildCount() == 1);
        State.Feedback sent = feedbackOf(user).get(0);
        assertEquals("出口道闸抬杆太慢", sent.content);
        // After a send, the input box is emptied.
        assertEquals("", text(complaint, R.id.et_feedback));
        View row = list.getChildAt(0);
        assertEquals("出口道闸抬杆太慢", ((TextView) row.findViewById(R.id.item_feedback_content)).getText().toString());
        // The backend has already replied by the time the list loads, so the row's state reads as
        // replied.
        assertEquals("已回复", ((TextView) row.findViewById(R.id.item_feedback_state)).getText().toString());
        row.performClick();
        Intent details = shadowOf(complaint).getNextStartedActivity();
        assertEquals(FeedbackDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(sent.id, details.getStringExtra("id"));

        // The push stand-in's messages about the replies of this and a later feedback reach the
        // user's app once it connects, are shown once each, and open their own feedback's details.
        AppStart.sendFeedback(main, "收费员态度很好");
        AppStart.waitFor(() -> feedbackOf(user).size() == 2);
        PushMessageTest.connect(user.tel);
        // Both conditions are polled together: two notifications are shown, and
        // PushMessageTest.toldAll holds for this user.
        AppStart.waitFor(() -> AppStart.notifications().size() == 2 && PushMessageTest.toldAll(user));
        Map<String, Intent> tappable = new HashMap<>();
        for (Notification shown : AppStart.notifications()) {
            assertEquals("您的意见反馈得到了回复，快去查看吧", shadowOf(shown).getContentText().toString());
            Intent tapped = shadowOf(shown.contentIntent).getSavedIntent();
            // Notifications are keyed by the feedback id their tap intent carries. The key-set
            // check below then proves there is one per feedback, with none missing or repeated.
            tappable.put(tapped.getStringExtra("id"), tapped);
        }
        assertEquals(new HashSet<>(Arrays.asList(sent.id, feedbackOf(user).get(1).id)), tappable.keySet());
        Intent tapped = tappable.get(sent.id);
        // The details screen is built from the saved tap intent, as a tap on the notification
        // would start it.
        final FeedbackDetailsActivity detail = Robolectric.buildActivity(FeedbackDetailsActivity.class, tapped).setup().get();
        AppStart.waitFor(() -> !text(detail, R.id.tv_feedback_reply).isEmpty());
        assertEquals("出口道闸抬杆太慢", text(detail, R.id.tv_feedback_content));
        // State.time turns the stored millisecond time into the text the screen is expected to
        // show.
        assertEquals(State.time(sent.time), text(detail, R.id.tv_feedback_time));
        String reply = text(detail, R.id.tv_feedback_reply);
        assertTrue(reply, reply.contains("“出口道闸抬杆太慢”") && reply.contains(State.time(sent.time)));
        assertEquals(sent.reply, reply);
    }

    @Test
    public void blankTextIsRefusedWithoutARequest() throws Exception {
        State.User user = logIn(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintActivity.class).putExtra("title", "意见反馈");
        ComplaintActivity complaint = Robolectric.buildActivity(ComplaintActivity.class, intent).setup().get();
        ((TextView) complaint.findViewById(R.id.et_feedback)).setText("   ");
        complaint.findViewById(R.id.btn_feedback_send).performClick();
        waitForToast("请输入反馈内容");
        // The user has no feedback in the backend state, which shows that the blank text produced
        // no request.
        assertTrue(feedbackOf(user).isEmpty());
    }

    /**
     * Filters the shared backend's feedback list by user id and keeps its order, so index 0 is
     * this user's first feedback and index 1 the second.
     */
    private static List<State.Feedback> feedbackOf(State.User user) {
        List<State.Feedback> list = new ArrayList<>();
        for (State.Feedback feedback : TestBackend.start().getState().feedbacks) {
            if (feedback.userId.equals(user.id)) {
                list.add(feedback);
            }
        }
        return list;
    }
}
