// Stand-in for IPickerViewData of Android-PickerView (com.bigkoo.pickerview), which no package
// registry serves under this package. Written from the app's callers.
package com.bigkoo.pickerview.model;

/**
 * An item that a picker shows by its text.
 */
public interface IPickerViewData {
    String getPickerViewText();
}
