/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package com.lanlatro.epark.parking.ui.activity;

public class PlaceholderActivity {}
