/*
 * Subclasses MineFragment without adding or overriding any behavior.
 */
package com.lanlatro.epark.main.ui.fragment;

import com.lanlatro.epark.trinity.main.ui.fragment.MineFragment;

public class MineFragmentSub extends MineFragment {
}
