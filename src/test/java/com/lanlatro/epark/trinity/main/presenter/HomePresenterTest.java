package com.lanlatro.epark.trinity.main.presenter;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lanlatro.epark.AppStart;
import com.lanlatro.epark.parking.ui.activity.BindCarPlateActivityNew;
import com.lanlatro.epark.parking.ui.dialog.AddCarDialog;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.trinity.main.ui.activity.MainActivity;
import com.synedex.ecarnetwork.storage.UserInfoStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.lanlatro.epark.parking.ui.activity.BindCarPlateActivityNewTest.add;
import static com.lanlatro.epark.parking.ui.activity.BindCarPlateActivityNewTest.waitForRows;
import static com.lanlatro.epark.parking.ui.activity.PayActivityTest.logInNewUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePresenterTest {

    @After
    public void logOut() {
        UserInfoStore.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    /** A logged-in user without plates is asked to add one; the prompt opens the plates, where a new-energy plate is shown green. */
    @Test
    public void userWithoutPlatesIsAskedToAddOne() throws Exception {
        logInNewUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AddCarDialog[] prompt = new AddCarDialog[1];
        AppStart.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof AddCarDialog && dialog.isShowing()) {
                    prompt[0] = (AddCarDialog) dialog;
                }
            }
            return prompt[0] != null;
        });
        prompt[0].findViewById(R.id.btn_sec_sub).performClick();
        assertFalse(prompt[0].isShowing());
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(BindCarPlateActivityNew.class.getName(), opened.getComponent().getClassName());

        BindCarPlateActivityNew plates = Robolectric.buildActivity(BindCarPlateActivityNew.class, opened).setup().get();
        ((CheckBox) plates.findViewById(R.id.cb_energy_car)).setChecked(true);
        add(plates, "苏C6E001");
        waitForRows(plates, "苏C6E001");
        ListView list = plates.findViewById(R.id.lv_car_plates);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(R.drawable.bangdingchepai_box_bg_plate_8,
                shadowOf(row.findViewById(R.id.tv_car_plate).getBackground()).getCreatedFromResId());
    }
}
