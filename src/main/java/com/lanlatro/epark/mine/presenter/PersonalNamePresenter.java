package com.lanlatro.epark.mine.presenter;

import android.app.Activity;

import com.synedex.ecarnetwork.bean.ResBase;
import com.synedex.ecarnetwork.subscriber.ApiSubscriber;
import com.synedex.ecarnetwork.util.rx.ProgressTransformer;
import com.lanlatro.epark.mine.contract.PersonalNameContract.PersonalNameView;
import com.lanlatro.epark.mine.model.PersonalNameModel;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.publics.base.BasePresenter;

/**
 * Changes the nickname; once the server took it, it is kept in the session (where the personal
 * info screen reads it back) and the screen closes.
 */
public class PersonalNamePresenter extends BasePresenter<PersonalNameView, PersonalNameModel> {

    public PersonalNamePresenter(Activity activity, PersonalNameView view, PersonalNameModel model) {
        super(activity, view, model);
    }

    /**
     * The nickname is stored and the screen closed only in onUserSuccess, so a failed or refused
     * request leaves the old nickname in the session and keeps the screen open.
     */
    public void modifyName(final String name) {
        requestManager.add(api.modifyName(name)
                .compose(ProgressTransformer.<ResBase>create(true, view))
                .subscribe(new ApiSubscriber<ResBase>(activity, view) {
                    @Override
                    protected void onUserSuccess(ResBase res) {
                        // This runs before finish, so the screen that comes back into view already
                        // finds the new name.
                        UserSession.getInstance().setNickname(name);
                        activity.finish();
                    }
                }));
    }
}
