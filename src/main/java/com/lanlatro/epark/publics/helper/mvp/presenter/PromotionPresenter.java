/*
 * Fetches promotions, caches the response under promotionCacheKey, and acts on two lists in it.
 * loadPromotions takes the first main promotion marked for dialog display, reports it through
 * reportPromotion, and then posts it on RxBus under "RX_MAIN_PROMO_DATA". loadPrepayPromotion
 * later reads the same cache entry and keeps the first prepay promotion marked for page display;
 * getDisplayContent returns that promotion's text. The two show*Dialog methods build a message
 * dialog from an entity, with fallback texts. Every subscription is added to requestManager.
 */
package com.lanlatro.epark.publics.helper.mvp.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.synedex.ecarnetwork.bean.ResBase;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.synedex.ecarnetwork.http.exception.CommonException;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasePresenter;
import com.lanlatro.epark.publics.base.BaseService;
import com.lanlatro.epark.publics.base.BaseSubscriber;
import com.lanlatro.epark.publics.contract.LoadingView;
import com.lanlatro.epark.publics.helper.DialogHelper;
import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionEntity;
import com.lanlatro.epark.publics.helper.mvp.bean.ResPromotionMultiEntity;
import com.lanlatro.epark.publics.request.RetryFunctions;
import com.lanlatro.epark.util.ActivityNavigator;
import com.lanlatro.epark.view.MessageDialog;

import java.util.Iterator;

import lib.cache.disk.rx.ACache;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

public class PromotionPresenter extends BasePresenter<LoadingView, BaseService> {

    /**
     * The ACache key shared by loadPromotions, which writes it, and loadPrepayPromotion, which
     * reads it.
     */
    public static final String promotionCacheKey = "ACACHE_KEY_PROMOTION_ENTITY";
    /**
     * Set only by loadPrepayPromotion: to the chosen prepay entity, to null if none matched, or to
     * an empty entity on error. Once it is non-null, later loads are skipped.
     */
    private ResPromotionEntity promotion;

    public PromotionPresenter(Activity activity, LoadingView view, BaseService ds) {
        super(activity, view, ds);
    }

    /**
     * The subscription is added to requestManager.
     */
    public void loadPromotions() {
        // The cache is first overwritten with an empty entity. Until the response arrives, and
        // after a failure, readers find no promotions instead of older data.
        ACache.get(activity).put(promotionCacheKey, new ResPromotionMultiEntity());
        Subscription subscription = getDataSource()
                .getPromotions()
                .retryWhen(new RetryFunctions.RetryWithDelay(3, 3000))
                .compose(ProgressTransformer.create(false, view))
                .subscribe(new BaseSubscriber(activity, view) {
                    @Override
                    protected void onUserSuccess(Object entity) {
                        handlePromotions((ResPromotionMultiEntity) entity);
                    }

                    protected void handlePromotions(ResPromotionMultiEntity responseEntity) {
                        // The response is cached before any checks, so a response without main
                        // promotions still replaces the cache entry.
                        ACache.get(PromotionPresenter.this.activity).put(promotionCacheKey, responseEntity);
                        if (null == responseEntity
                                || null == responseEntity.data
                                || null == responseEntity.data.main
                                || responseEntity.data.main.isEmpty()) {
                            return;
                        }

                        // Only the first promotion marked for dialog display is shown
                        for (ResPromotionEntity entity : responseEntity.data.main) {
                            if (entity.isDialogDisplay()) {
                                showPromotionDialog(entity);
                                break;
                            }
                        }

                    }

                    // An empty onError means a failure shows nothing and leaves the empty entity
                    // in the cache.
                    @Override
                    public void onError(Throwable e) {
                    }
                });
        requestManager.add(subscription);
    }

    /**
     * The parameter shadows the promotion field: the entity passed in is the one posted, and the
     * field is left untouched.
     */
    private void showPromotionDialog(@NonNull final ResPromotionEntity promotion) {
        Subscription subscription = getDataSource()
                .reportPromotion(promotion.id)
                .compose(ProgressTransformer.create(false, view))
                .subscribe(new BaseSubscriber(activity, view) {

                    @Override
                    protected void onUserSuccess(Object entity) {
                        postPromoData((ResBase) entity);
                    }

                    protected void postPromoData(ResBase responseEntity) {
                        // The reportPromotion response itself is not read; the promotion is posted
                        // regardless of its content.
                        RxBus.getDefault().post(promotion, "RX_MAIN_PROMO_DATA");
                    }

                    // A user error posts nothing, unlike onError below.
                    @Override
                    protected void onUserError(CommonException res) {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error still posts the promotion, just as success does.
                        RxBus.getDefault().post(promotion, "RX_MAIN_PROMO_DATA");
                    }
                });
        requestManager.add(subscription);
    }

    /**
     * Null when no prepay promotion is loaded or its displaycontent is null or empty.
     */
    @Nullable
    public String getDisplayContent() {
        if (null == promotion || TextUtils.isEmpty(promotion.displaycontent)) return null;
        return promotion.displaycontent;
    }

    public void loadPrepayPromotion() {
        // Loads at most once: any non-null promotion, including the empty one set on error,
        // returns early.
        if (promotion != null) return;
        Subscription subscription =
                ACache.get(activity)
                        .getAsObservable(promotionCacheKey)
                        .compose(ProgressTransformer.create(false, null))
                        .map(new Func1<Object, ResPromotionEntity>() {
                            @Override
                            public ResPromotionEntity call(Object data) {
                                // The cached value is cast to ResPromotionMultiEntity. If the
                                // cache holds the empty entity from loadPromotions, its null data
                                // yields null.
                                if (data != null) {
                                    ResPromotionMultiEntity responseEntity = (ResPromotionMultiEntity) data;
                                    if (null != responseEntity
                                            && null != responseEntity.data
                                            && null != responseEntity.data.prepay
                                            && !responseEntity.data.prepay.isEmpty()) {

                                        for (ResPromotionEntity entity : responseEntity.data.prepay) {
                                            if (entity.isPageDisplay()) {
                                                return entity;
                                            }
                                        }
                                    }
                                }
                                // Null reaches onNext and leaves promotion null, so a later call
                                // tries the cache again.
                                return null;
                            }
                        })
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On error an empty entity is stored, which blocks further loads.
                                promotion = new ResPromotionEntity();
                            }

                            @Override
                            public void onNext(Object entity) {
                                onPromotionLoaded((ResPromotionEntity) entity);
                            }

                            public void onPromotionLoaded(ResPromotionEntity promoEntity) {
                                promotion = promoEntity;
                            }
                        });
        requestManager.add(subscription);
    }

    /**
     * The title falls back to R.string.warm_prompt, the content to "注册成功" (registered
     * successfully), and the button to R.string.warm_prompt_i_know. The cancel button has a null
     * callback.
     */
    public void showSuccessDialog(DialogHelper dialogHelper, final ResPromotionEntity entity) {
        String title = TextUtils.isEmpty(entity.title) ? activity.getString(R.string.warm_prompt) : entity.title;
        String content = TextUtils.isEmpty(entity.content) ? "注册成功" : entity.content;
        String rightBtnTxt = TextUtils.isEmpty(entity.buttonvalue) ? activity.getString(R.string.warm_prompt_i_know) : entity.buttonvalue;
        MessageDialog dialog = dialogHelper.createDialog(content, new DialogHelper.DialogCallback() {

            @Override
            public void onConfirm() {
                // Confirm opens the promotion page only when the entity says it has a next step;
                // otherwise it just confirms.
                if (entity.isHasNext()) {
                    ActivityNavigator.toPromotion(activity, entity);
                }
            }
        }, null, true, rightBtnTxt, "取消", false, false, false);
        dialog.setTitleText(title);
        dialog.showDialog();
    }

    /**
     * The same as showSuccessDialog, except that the content falls back to "分享成功" (shared
     * successfully).
     */
    public void showShareDialog(DialogHelper dialogHelper, final ResPromotionEntity entity) {

        String title = TextUtils.isEmpty(entity.title) ? activity.getString(R.string.warm_prompt) : entity.title;
        String content = TextUtils.isEmpty(entity.content) ? "分享成功" : entity.content;
        String rightBtnTxt = TextUtils.isEmpty(entity.buttonvalue) ? activity.getString(R.string.warm_prompt_i_know) : entity.buttonvalue;
        MessageDialog dialog = dialogHelper.createDialog(content, new DialogHelper.DialogCallback() {

            @Override
            public void onConfirm() {
                if (entity.isHasNext()) {
                    ActivityNavigator.toPromotion(activity, entity);
                }
            }
        }, null, true, rightBtnTxt, "取消", false, false, false);
        dialog.setTitleText(title);
        dialog.showDialog();
    }
}
