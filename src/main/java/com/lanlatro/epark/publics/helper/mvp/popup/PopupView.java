/*
 * A contract for a popup list: show it, dismiss it, show a note, and report the index the user
 * selects.
 */
package com.lanlatro.epark.publics.helper.mvp.popup;

public interface PopupView {

    void show();

    void setOnItemSelectedListener(OnIndexSelectedListener l);

    void showNote(String note);

    void dismiss();

    interface OnIndexSelectedListener {

        void onIndexSelected(int position);
    }

}
