/*
 * Counts open requests; isZero also holds once the count drops below zero.
 */
package com.lanlatro.epark.publics.view.dialog;

public class RefCounter {
	public int count;

	public void increment() {
		count++;
	}

	public void decrement() {
		count--;
	}

	public boolean isZero() {
		return count <= 0;
	}
}
