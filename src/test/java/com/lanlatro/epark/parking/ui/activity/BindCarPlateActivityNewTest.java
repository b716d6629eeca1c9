/*
 * Robolectric tests of plate binding and plate verification, checked against the running
 * TestBackend's State. Plates are added by typing into the screen and clicking add. waitForRows
 * then polls until the list shows exactly the expected plates, and hasPlate reads the backend's
 * plates of a user by phone number. Verification is reached either by adding a plate another user
 * holds or by building VeriCarPlateActivity from a hand-made ResCarVeri with chosen field lengths.
 * After each test the stored login is cleared.
 */
package com.lanlatro.epark.parking.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.TestBackend;
import com.lanlatro.epark.parking.entity.ResCarVeri;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.synedex.ecarnetwork.storage.UserInfoStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.State;

import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BindCarPlateActivityNewTest {

    /** The login of a test stays in the session otherwise. */
    @After
    public void logOut() {
        // Clearing the stored user info logs out, so the next test starts signed out.
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /** The home plate card opens the bound plates, where a plate is bound (new energy: shown green) and unbound again. */
    @Test
    public void homePlateCardOpensThePlatesWhereOneIsBoundAndUnbound() throws Exception {
        final MainActivity main = AppStart.startMain();
        AppStart.clickTab(main, 3);
        // Login happens from the mine tab (3), then the test returns to home (tab 0), where the
        // plate card is.
        AppStart.logIn(main);
        AppStart.clickTab(main, 0);
        // The card appears only after home loads. The poll clicks it as soon as it exists, and
        // performClick returns true only when a click listener ran, so the wait also covers a card
        // without its listener yet.
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View card = main.findViewById(R.id.page_bind_plates_layout);
                return card != null && card.performClick();
            }
        });
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BindCarPlateActivityNew.class.getName(), opened.getComponent().getClassName());
        BindCarPlateActivityNew plates = Robolectric.buildActivity(BindCarPlateActivityNew.class, opened).setup().get();
        // The user from AppStart.logIn, 13800000000 as hasPlate is later asked, starts with
        // 苏C12345 bound.
        waitForRows(plates, "苏C12345");

        ((CheckBox) plates.findViewById(R.id.cb_energy_car)).setChecked(true);
        // Typed in lower case on purpose: the list and the backend both hold it as 苏C6A001.
        add(plates, "苏c6a001");
        waitForRows(plates, "苏C12345", "苏C6A001");
        assertTrue(hasPlate("13800000000", "苏C6A001"));
        ListView list = plates.findViewById(R.id.lv_car_plates);
        // Row 1 is the new plate. getCreatedFromResId gives the drawable resource its background
        // came from, which is the _8 plate box because the energy box was checked before adding.
        assertEquals(R.drawable.bangdingchepai_box_bg_plate_8, shadowOf(list.getAdapter().getView(1, null, list)
                .findViewById(R.id.tv_car_plate).getBackground()).getCreatedFromResId());

        // The long-click listener is called directly for position 1; it opens a confirmation
        // dialog whose positive button unbinds the plate.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        waitForRows(plates, "苏C12345");
        assertFalse(hasPlate("13800000000", "苏C6A001"));
    }

    /** A plate another user has opens the verification; wrong numbers are refused, right ones bind it. */
    @Test
    public void plateOfAnotherUserIsBoundAfterVerification() throws Exception {
        State state = TestBackend.start().getState();
        // The plate belongs to 13900000000, and vehicles maps it to its frame number and engine
        // number, which the verification compares against.
        state.userByTel("13900000000").plates.add(plate("苏C6V001"));
        state.vehicles.put("苏C6V001", new String[]{"LSVAM4187C2100001", "EB1001"});
        String tel = PayActivityTest.logInNewUser().tel;
        BindCarPlateActivityNew plates = Robolectric.buildActivity(BindCarPlateActivityNew.class).setup().get();
        add(plates, "苏C6V001");
        final ShadowActivity shadow = shadowOf(plates);
        // Adding a plate another user holds starts verification for a result. peek leaves the
        // entry queued, so the get below still finds it.
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadow.peekNextStartedActivityForResult() != null;
            }
        });
        ShadowActivity.IntentForResult verify = shadow.getNextStartedActivityForResult();
        // The verification is started with request code 7.
        assertEquals(7, verify.requestCode);
        VeriCarPlateActivity veri = Robolectric.buildActivity(VeriCarPlateActivity.class, verify.intent).setup().get();
        assertEquals("苏C6V001", ((TextView) veri.findViewById(R.id.tx_veri_car_num)).getText().toString());
        EditText frame = veri.findViewById(R.id.et_frame_num);
        EditText engine = veri.findViewById(R.id.et_engine_num);
        assertEquals("请输入车架号后6位", frame.getHint().toString());
        View button = veri.findViewById(R.id.btn_veri_car);
        // 100001 is the last six characters of the frame number. With the engine field still empty
        // the button stays disabled.
        frame.setText("100001");
        assertFalse(button.isEnabled());
        engine.setText("EB1002");
        // EB1002 does not match the stored EB1001, so the server refuses, a toast is shown and the
        // screen stays open.
        button.performClick();
        waitForToast("车辆信息验证失败");
        assertFalse(veri.isFinishing());

        engine.setText("EB1001");
        button.performClick();
        // With matching numbers the screen finishes with RESULT_CODE_VERIFY, and the plate has
        // moved from the other user to this one.
        AppStart.waitFor(veri::isFinishing);
        assertEquals(VeriCarPlateActivity.RESULT_CODE_VERIFY, shadowOf(veri).getResultCode());
        assertTrue(hasPlate(tel, "苏C6V001"));
        assertFalse(hasPlate("13900000000", "苏C6V001"));

        // The result is handed back by hand, as Robolectric does not deliver it; the list then
        // reloads and shows the moved plate as its only row.
        shadow.receiveResult(verify.intent, VeriCarPlateActivity.RESULT_CODE_VERIFY, null);
        waitForRows(plates, "苏C6V001");
    }

    /** Without plates the list is hidden; at the server's maximum the add button is disabled. */
    @Test
    public void noPlatesHideTheListAndTheMaximumDisablesAdding() throws Exception {
        String tel = PayActivityTest.logInNewUser().tel;
        BindCarPlateActivityNew plates = Robolectric.buildActivity(BindCarPlateActivityNew.class).setup().get();
        final TextView count = plates.findViewById(R.id.tx_plate_count);
        // The limit text is filled in from the server's answer, so the test waits for it before
        // checking the empty state.
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.getText().toString().equals("最多可绑定3个车牌");
            }
        });
        assertEquals(View.GONE, plates.findViewById(R.id.lv_car_plates).getVisibility());
        assertTrue(plates.findViewById(R.id.btn_add_plate).isEnabled());

        List<State.Plate> bound = TestBackend.start().getState().userByTel(tel).plates;
        // Two plates are added straight to the backend, and the third comes through the screen.
        // The list reloads all three from the server, and reaching the maximum of 3 disables add.
        bound.add(plate("苏C6M001"));
        bound.add(plate("苏C6M002"));
        add(plates, "苏C6M003");
        waitForRows(plates, "苏C6M001", "苏C6M002", "苏C6M003");
        assertFalse(plates.findViewById(R.id.btn_add_plate).isEnabled());
    }

    /** A short plate is refused by the screen, a malformed one by the server; nothing is bound. */
    @Test
    public void shortOrMalformedPlatesAreRefused() throws Exception {
        String tel = PayActivityTest.logInNewUser().tel;
        BindCarPlateActivityNew plates = Robolectric.buildActivity(BindCarPlateActivityNew.class).setup().get();
        AppStart.idle();
        add(plates, "苏C123");
        // The screen refuses the short plate before any request, so its toast can be read at once
        // without waiting.
        assertEquals("请输入正确的车牌号", ShadowToast.getTextOfLatestToast());
        add(plates, "苏C-12345");
        // This plate passes the screen's length check and the server refuses it, so the toast
        // arrives asynchronously.
        waitForToast("车牌号格式不正确");
        assertTrue(TestBackend.start().getState().userByTel(tel).plates.isEmpty());
    }

    /**
     * The number fields follow the server's lengths: 0 hides a field, 99 asks for at least 4
     * characters; with both fields hidden there is nothing to type and verifying is enabled.
     */
    @Test
    public void verificationFieldsFollowTheServerLengths() {
        // Frame length 0 hides the frame field; engine length 99 is the case that asks for at
        // least 4 characters.
        VeriCarPlateActivity screen = verification(0, 99);
        assertEquals(View.GONE, screen.findViewById(R.id.rl_frame_car).getVisibility());
        EditText engine = screen.findViewById(R.id.et_engine_num);
        assertEquals("请输入完整的车发动机号", engine.getHint().toString());
        // 3 characters keep the button disabled and 4 enable it.
        engine.setText("EB1");
        assertFalse(screen.findViewById(R.id.btn_veri_car).isEnabled());
        engine.setText("EB10");
        assertTrue(screen.findViewById(R.id.btn_veri_car).isEnabled());

        VeriCarPlateActivity nothingAsked = verification(0, 0);
        assertEquals(View.GONE, nothingAsked.findViewById(R.id.rl_frame_engine).getVisibility());
        assertTrue(nothingAsked.findViewById(R.id.btn_veri_car).isEnabled());
    }

    /**
     * Builds the verification screen from a hand-made ResCarVeri, so the field lengths can be
     * chosen without the server.
     */
    private static VeriCarPlateActivity verification(int codelen, int enginelen) {
        ResCarVeri veri = new ResCarVeri();
        veri.platenum = "苏C6V002";
        veri.data = new ResCarVeri.VeriData();
        veri.data.codelen = codelen;
        veri.data.enginelen = enginelen;
        Intent intent = new Intent().putExtra(VeriCarPlateActivity.INTENT_FLAG_VER_DATA, veri);
        return Robolectric.buildActivity(VeriCarPlateActivity.class, intent).setup().get();
    }

    /**
     * Only types and clicks; callers wait for the outcome themselves.
     */
    private static void add(BindCarPlateActivityNew plates, String plate) {
        ((EditText) plates.findViewById(R.id.et_car_plate)).setText(plate);
        plates.findViewById(R.id.btn_add_plate).performClick();
    }

    /** Waits until the list shows exactly these rows. */
    private static void waitForRows(final BindCarPlateActivityNew plates, final String... rows) throws Exception {
        AppStart.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = plates.findViewById(R.id.lv_car_plates);
                List<String> shown = new ArrayList<>();
                // Each row is built through the adapter instead of read from laid-out children, so
                // the check does not depend on the list having been laid out.
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    View row = list.getAdapter().getView(i, null, list);
                    shown.add(((TextView) row.findViewById(R.id.tv_car_plate)).getText().toString());
                }
                // Order and count must both match. For example, the rows 苏C12345, 苏C6A001 fail a
                // wait for 苏C12345 alone, and a hidden list fails even when its adapter holds the
                // rows.
                return list.getVisibility() == View.VISIBLE && shown.equals(java.util.Arrays.asList(rows));
            }
        });
    }

    private static boolean hasPlate(String tel, String number) {
        // Reads the backend's current plates for the phone number and compares them by exact
        // number, so case matters.
        for (State.Plate plate : TestBackend.start().getState().userByTel(tel).plates) {
            if (plate.number.equals(number)) {
                return true;
            }
        }
        return false;
    }

    private static State.Plate plate(String number) {
        // Only the number is set, which is all these tests need from a bound plate.
        State.Plate plate = new State.Plate();
        plate.number = number;
        return plate;
    }
}
