/*
 * Subclass of WalletActivity that overrides nothing, so it behaves the same.
 */
package com.lanlatro.epark.parking.ui.activity;

public class WalletSubActivity extends WalletActivity {
}
