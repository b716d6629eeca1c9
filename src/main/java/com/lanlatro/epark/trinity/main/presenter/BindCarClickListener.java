/*
 * Handles the button on the bind-plate dialog. It opens the plate-binding screen from the
 * presenter's activity and then dismisses the dialog held in the presenter's package-private
 * field.
 */
package com.lanlatro.epark.trinity.main.presenter;

import android.content.Intent;
import android.view.View;

import com.lanlatro.epark.parking.ui.activity.BindCarPlateActivityNew;

class BindCarClickListener implements View.OnClickListener {

    final HomePresenter presenter;

    BindCarClickListener(HomePresenter presenter) {
        super();
        this.presenter=presenter;
    }

    @Override public void onClick(View v) {
        Intent intent = new Intent(presenter.activity, BindCarPlateActivityNew.class);
        presenter.activity.startActivity(intent);
        presenter.bindPlateDialog.dismiss();
    }
}
