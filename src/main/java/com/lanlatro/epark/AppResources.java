package com.lanlatro.epark;

import com.lanlatro.epark.pub.xuzhou.R;

/**
 * Resource arrays the custom widgets read their attributes from, each attribute by its
 * R.styleable index.
 */
public final class AppResources {

    private AppResources() {
    }

    /**
     * The widgets read attributes by position, so each index note below must follow the order of
     * its R.styleable array.
     */
    public static final class Styleable {
        /** 0 item layout reference, inflated for both children of the switcher. */
        public static final int[] SwitchLayout = R.styleable.SwitchLayout;
        /** 0 alpha, 1 color, 2 mode, 3 target, 4 ripple color reference. */
        public static final int[] ImageFiltrationView = R.styleable.ImageFiltrationView;
        /** Same attributes and order as ImageFiltrationView. */
        public static final int[] TextFiltrationView = R.styleable.TextFiltrationView;
        /** 0 duration, 1 from, 2 to, 3 base line ratio, 4 speed, 5 color, 6 interpolator, 7 half offset. */
        public static final int[] WaveView = R.styleable.WaveView;

        private Styleable() {
        }
    }
}
