/*
 * Reuses the promotion dialog but turns confirming into a plain-text share. The base constructor
 * fills the title, text and button first. This constructor then replaces the title and button
 * label only where the entity's local fields are non-empty, and onConfirm builds the shared text
 * from the entity.
 */
package com.lanlatro.epark.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionEntity;

/**
 * A promotion result (e.g. "充值成功", localPromoresult) whose button (localPromoShareTitle)
 * shares the promotion through the system share sheet.
 */
public class PromotionShareDialog extends PromotionDialog {

    private PromotionShareDialog(Activity activity, ResPromotionEntity entity) {
        super(activity, entity);
        // An empty local value keeps what PromotionDialog set, e.g. the entity title.
        if (!TextUtils.isEmpty(entity.localPromoresult)) {
            setTitleText(entity.localPromoresult);
        }
        if (!TextUtils.isEmpty(entity.localPromoShareTitle)) {
            setPositiveText(entity.localPromoShareTitle);
        }
    }

    /**
     * Builds and shows the dialog. type tells where it comes from ("1" recharge, "2" main
     * screen).
     */
    public static PromotionShareDialog create(Activity activity, ResPromotionEntity entity, String type) {
        PromotionShareDialog dialog = new PromotionShareDialog(activity, entity);
        dialog.showDialog();
        return dialog;
    }

    public static PromotionShareDialog showDialog(Activity activity, ResPromotionEntity entity, String type) {
        return create(activity, entity, type);
    }

    @Override
    protected void onConfirm() {
        // Each missing part is skipped along with its line break: title "A", content null and url
        // "u" give "A\n" + "" + "\nu", i.e. "A\n\nu".
        String text = (entity.title == null ? "" : entity.title + "\n")
                + (entity.content == null ? "" : entity.content)
                + (entity.url == null ? "" : "\n" + entity.url);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is titled with the positive button's current label, which is
        // localPromoShareTitle when that is set.
        activity.startActivity(Intent.createChooser(send, positiveView.getText()));
    }
}
