/*
 * Subclasses HomeFragment without adding or overriding any behavior.
 */
package com.lanlatro.epark.main.ui.fragment;

import com.lanlatro.epark.trinity.main.ui.fragment.HomeFragment;

public class HomeFragmentSub extends HomeFragment {
}
