package com.lanlatro.epark.main.state;

/**
 * State shared with the main screen.
 */
public class MainStateHolder {

    /**
     * Whether the main screen should reload its data; the login clears it.
     */
    public static boolean refreshFlag;
}
