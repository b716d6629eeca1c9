package com.lanlatro.epark.http.mode;

import java.io.Serializable;

/**
 * A map point (latitude, longitude) passed to the map screen.
 */
public class GpointInfo implements Serializable {

    /**
     * Serializable so the point can travel as an Intent extra. The version stays 1 while the
     * fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    public double mLat;
    public double mLon;
}
