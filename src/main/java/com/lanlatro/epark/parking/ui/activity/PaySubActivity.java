package com.lanlatro.epark.parking.ui.activity;

import com.lanlatro.epark.parking.pay.PayPresenter;

/**
 * The payment screen the app starts: same behaviour as PayActivity under its own activity class.
 */
public class PaySubActivity extends PayActivity<PayPresenter> {
}
