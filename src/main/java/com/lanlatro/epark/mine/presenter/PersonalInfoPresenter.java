package com.lanlatro.epark.mine.presenter;

import android.app.Activity;

import com.synedex.ecarnetwork.bean.ResBase;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.lanlatro.epark.mine.contract.PersonalInfoContract.PersonalInfoView;
import com.lanlatro.epark.mine.model.PersonalInfoModel;
import com.lanlatro.epark.mine.ui.activity.PersonalInfoActivity;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.publics.base.BasePresenter;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

/**
 * Uploads a new avatar. On success the avatar version in the session changes, so every avatar
 * address asks for the new picture; the screen reloads it and the mine tab is told on
 * HEAD_UPDATE_FLAG.
 */
public class PersonalInfoPresenter extends BasePresenter<PersonalInfoView, PersonalInfoModel> {

    public PersonalInfoPresenter(Activity activity, PersonalInfoView view, PersonalInfoModel model) {
        super(activity, view, model);
    }

    public void uploadAvatar(String path) {
        requestManager.add(api.uploadAvatar(path)
                .compose(ProgressTransformer.<ResBase>create(true, view))
                .subscribe(new ApiSubscriber<ResBase>(activity, view) {
                    @Override
                    protected void onUserSuccess(ResBase res) {
                        // A new time makes every avatar address new, so the old picture is not
                        // reused. It must come before loadHeadImage, or the reload would fetch the
                        // old address.
                        UserSession.getInstance().setNowTime(String.valueOf(System.currentTimeMillis()));
                        view.loadHeadImage();
                        // Posts true under the head-update key so the mine tab reloads its avatar
                        // too.
                        RxBus.getDefault().post(true, PersonalInfoActivity.EventKeys.HEAD_UPDATE_KEY);
                    }
                }));
    }
}
