/*
 * Loads the raw configuration resource through ConfigureManager, then checks which main tabs are
 * shown and in what order, the default tab, and flags from the support and push sections. It also
 * checks that a drawable id resolves by name through the nested class of the app's R. Last, it
 * checks that Support reports road parking and charging unavailable once their switches are off,
 * while parking lots stay available. The first test reads getConfigure and getSupport only after
 * loadConfigure has run in that same test.
 */
package com.lanlatro.epark.configure;

import com.lanlatro.epark.configure.model.ItemConfigure;
import com.lanlatro.epark.configure.model.Support;
import com.lanlatro.epark.configure.resource.ResourceIds;
import com.lanlatro.epark.pub.xuzhou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The configuration file as ConfigureManager loads it, and the availability rule of Support.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigureLoadTest {

    @Test
    public void loadsTheMainTabsAndTheSupportSection() {
        ConfigureManager.loadConfigure(RuntimeEnvironment.getApplication(), R.raw.configure);
        Configure configure = ConfigureManager.getConfigure();

        // Only items whose isShow is true are collected, in the file's list order, so a hidden
        // entry never reaches the expected list.
        List<String> tabs = new ArrayList<>();
        for (ItemConfigure item : configure.getMain().getList()) {
            if (item.isShow()) {
                tabs.add(item.getFlag());
            }
        }
        assertEquals(Arrays.asList("TAB_MAIN_HOME", "TAB_MAIN_NEAR", "TAB_MAIN_SERVICE", "TAB_MAIN_MINE"), tabs);
        assertEquals("TAB_MAIN_HOME", configure.getMain().getDefaultTab());

        Support support = ConfigureManager.getSupport();
        // false unless read from the file
        assertTrue(support.isDeleteStopRecord());
        assertTrue(support.isRoadParkingAvailable());
        assertTrue(support.isCouponShown());
        assertTrue(configure.getPush().isEnabled());
    }

    @Test
    public void idIsReadFromTheNestedClassOfTheAppsR() {
        assertEquals(R.drawable.ic_launcher,
                ResourceIds.getIdFromClass(RuntimeEnvironment.getApplication(), "drawable", "ic_launcher"));
    }

    @Test
    public void serviceIsAvailableOnlyWhenSupportedAndOpen() {
        // A fresh Support rather than the loaded one, so switching things off here leaves the
        // configuration read from the file untouched.
        Support support = new Support();
        support.setOpenRoadParking(false);
        support.setSupportCharging(false);
        assertFalse(support.isRoadParkingAvailable());
        assertFalse(support.isChargingAvailable());
        // Parking lots have no switch set here, so they stay available while both other services
        // report unavailable.
        assertTrue(support.isParkingLotAvailable());
    }
}
