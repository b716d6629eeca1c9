package com.lanlatro.epark;

/**
 * Robolectric creates this in place of ParkApplication (its "Test" + name rule) when the manifest
 * names ParkApplication: the backend stand-in is up and named before the real onCreate reaches
 * UrlConfig, whichever test class runs first.
 */
public class TestParkApplication extends ParkApplication {

    @Override
    public void onCreate() {
        TestBackend.start();
        super.onCreate();
    }
}
