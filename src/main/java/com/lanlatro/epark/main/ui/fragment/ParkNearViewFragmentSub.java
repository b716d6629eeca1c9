/*
 * Subclasses ParkNearViewFragment from the same package without changing anything.
 */
package com.lanlatro.epark.main.ui.fragment;

public class ParkNearViewFragmentSub extends ParkNearViewFragment {
}
