package com.lanlatro.epark.publics.helper;

import android.app.Activity;

/**
 * Popup of the avatar picker's choices.
 */
public class ImagePickerHelper extends PopupWindowHelper {

    /**
     * Only passes the activity on; the choices are the content given to show.
     */
    public ImagePickerHelper(Activity activity) {
        super(activity);
    }
}
