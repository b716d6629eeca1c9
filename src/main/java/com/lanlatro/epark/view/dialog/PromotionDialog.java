/*
 * Shows a promotion as a message dialog. The constructor copies the entity's title, text and
 * button label into the inherited views. The positive button dismisses the dialog and then calls
 * onConfirm, which subclasses override to change what confirming does. The negative button keeps
 * the base close-only listener.
 */
package com.lanlatro.epark.view.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionEntity;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.view.MessageDialog;

/**
 * A promotion's title and text; its button (buttonvalue) opens the promotion's page when it has
 * one.
 */
public class PromotionDialog extends MessageDialog {

    protected final Activity activity;
    protected final ResPromotionEntity entity;

    protected PromotionDialog(Activity activity, ResPromotionEntity entity) {
        super(activity);
        this.activity = activity;
        this.entity = entity;
        setTitleText(entity.title);
        // Falls back to displaycontent only when content is null or empty.
        setMessage(TextUtils.isEmpty(entity.content) ? entity.displaycontent : entity.content);
        setPositiveText(TextUtils.isEmpty(entity.buttonvalue) ? "查看详情" : entity.buttonvalue);
        setNegativeText("关闭");
        // Replaces the base close-only listener, and dismisses before onConfirm runs.
        setOnPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onConfirm();
            }
        });
    }

    /**
     * Builds the dialog; the caller shows it.
     */
    public static PromotionDialog create(Activity activity, ResPromotionEntity entity) {
        return new PromotionDialog(activity, entity);
    }

    protected void onConfirm() {
        // With no next page, confirming only closes the dialog.
        if (entity.isHasNext()) {
            ActivityNavigator.toPromotion(activity, entity);
        }
    }
}
