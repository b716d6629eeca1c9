package com.lanlatro.epark.publics.helper.mvp.bean;

import com.synedex.ecarnetwork.bean.ResBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The current promotions, by place: "main" for the main screen, "prepay" for the payment page.
 */
public class ResPromotionMultiEntity extends ResBase {

    private static final long serialVersionUID = 1L;

    @SerializedName("data")
    public PromotionData data;

    /**
     * Serializable like its entries; main or prepay is null when the answer has no such key.
     */
    public static class PromotionData implements Serializable {

        private static final long serialVersionUID = 1L;

        @SerializedName("main")
        public List<ResPromotionEntity> main;

        @SerializedName("prepay")
        public List<ResPromotionEntity> prepay;
    }
}
