/*
 * Empty marker interface bounding the API type a BasePresenter holds.
 */
package com.lanlatro.epark.publics.contract;

public interface ApiContract {
}
