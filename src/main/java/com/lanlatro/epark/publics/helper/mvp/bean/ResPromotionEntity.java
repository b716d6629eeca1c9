package com.lanlatro.epark.publics.helper.mvp.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One promotion: the texts of its dialog or page entry and where it leads. Serializable, since
 * it is cached and posted on the bus.
 */
public class ResPromotionEntity implements Serializable {

    /**
     * Fixed so cached copies stay readable; changing it makes earlier cached promotions fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Codes as sent in displaytype, compared as strings.
     */
    public static final String DISPLAY_DIALOG = "1";
    public static final String DISPLAY_PAGE = "2";

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    /**
     * Text shown on the page (e.g. the payment page) for a page promotion.
     */
    @SerializedName("displaycontent")
    public String displaycontent;

    /**
     * Text of the dialog's confirm button.
     */
    @SerializedName("buttonvalue")
    public String buttonvalue;

    @SerializedName("refid")
    public String refid;

    /**
     * Where it is shown: DISPLAY_DIALOG (a dialog on the main screen) or DISPLAY_PAGE.
     */
    @SerializedName("displaytype")
    public String displaytype;

    /**
     * "1" when a result dialog is shown for it (e.g. after registration or parking).
     */
    @SerializedName("isshowresult")
    public String isshowresult;

    /**
     * Page of the promotion; empty when it has no next step.
     */
    @SerializedName("url")
    public String url;

    /**
     * Result text and share title set by the app before the share dialog is shown; not sent by
     * the server.
     */
    public String localPromoresult;
    /**
     * Without SerializedName Gson still maps these by field name, and both are part of the
     * serialized form.
     */
    public String localPromoShareTitle;

    public boolean isDialogDisplay() {
        // Constant first, so a null displaytype gives false.
        return DISPLAY_DIALOG.equals(displaytype);
    }

    public boolean isPageDisplay() {
        return DISPLAY_PAGE.equals(displaytype);
    }

    public boolean isShowResultDialog() {
        // Only exactly "1" counts; null or any other value is false.
        return "1".equals(isshowresult);
    }

    /**
     * True when the promotion has a page to open.
     */
    public boolean isHasNext() {
        return !TextUtils.isEmpty(url);
    }
}
