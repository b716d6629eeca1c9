package com.lanlatro.epark;

import java.lang.reflect.Field;

/**
 * Robolectric creates this in place of ParkApplication (its "Test" + name rule) when the manifest
 * names ParkApplication: the backend stand-in is up and named before the real onCreate reaches
 * UrlConfig, whichever test class runs first. ButterKnife's click lock, which a test ending right
 * after a click leaves set, is released for the next test.
 */
public class TestParkApplication extends ParkApplication {

    @Override
    public void onCreate() {
        // This must come before super.onCreate, which reaches UrlConfig, and UrlConfig reads the
        // settings only once.
        TestBackend.start();
        try {
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so there is no target object; setting it to true lets the next
            // test's first click through.
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
