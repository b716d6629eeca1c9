/*
 * Declares an empty public class that holds no state or behavior.
 */
package com.lanlatro.epark.parking.executor;

public class ReservedPlaceholder {
}
