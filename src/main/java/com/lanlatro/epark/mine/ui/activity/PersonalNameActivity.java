/*
 * Edits the user's display name. The field is pre-filled from the session, and the commit button
 * validates the text before passing it to the presenter's modifyName. The back button finishes the
 * activity, and PersonalInfoActivity rereads the name from the session when this screen closes.
 */
package com.lanlatro.epark.mine.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.mine.contract.PersonalNameContract.PersonalNameView;
import com.lanlatro.epark.mine.model.PersonalNameModel;
import com.lanlatro.epark.mine.presenter.PersonalNamePresenter;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.InputValidator;
import com.lanlatro.epark.util.ToastUtil;
import com.lanlatro.epark.view.ClearEditText;

public class PersonalNameActivity extends BasisActivity<PersonalNamePresenter> implements View.OnClickListener,PersonalNameView {

    @BindView(R.id.tv_name_commit)
    TextView mTvCommit;

    @BindView(R.id.name_change)
    ClearEditText mChangeName;
    private static final String EMPTY_TEXT = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_name;
    }

    @Override
    public void initViews() {
        presenter = new PersonalNamePresenter(this,this, new PersonalNameModel());
    }

    @Override
    public void initListeners() {
        // Pre-fills the field with the current session name, or leaves it empty when there is
        // none.
        if(TextUtils.isEmpty(UserSession.getInstance().getUserName())){
            mChangeName.setText("");
        }else{
            mChangeName.setText(UserSession.getInstance().getUserName());
        }
    }

    @Override
    public void initData() {
        initClickListeners();
    }

    private void initClickListeners() {
        //点击效果
        mTvCommit.setOnClickListener(this);
        View backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        // Tints the back button only when it is an ImageView.
        if (backBtn instanceof ImageView) {
            ((ImageView) backBtn).setColorFilter(getResources().getColor(R.color.text_02));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name_commit:
                submitName(mChangeName.getText().toString());
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    private void submitName(String name) {
        name = name.replaceAll(EMPTY_TEXT, EMPTY_TEXT);
        try{
            // validateName is called again for the message on failure; the field has not changed
            // in between, so both calls return the same text.
            if (validateName().equals("Success")){
                presenter.modifyName(mChangeName.getText().toString());
            }else {
                ToastUtil.showShort(validateName());
            }
        }catch (Exception e){
            e.printStackTrace();
            ToastUtil.error(e.toString());
        }
    }

    /**
     * Returns either a message for the user or the sentinel "Success". Checks run in order on the
     * trimmed text: empty, equal to the current session name, then InputValidator.isInvalid. For
     * example, with the current name "Tom", the input " Tom " trims to "Tom" and gets the
     * must-differ message.
     */
    private String validateName(){
        String userName = mChangeName.getText().toString().trim();
        String value = EMPTY_TEXT;
        if (EMPTY_TEXT.equals(userName)){
            value = "请输入要修改的名称";
        }else if(userName.equals(UserSession.getInstance().getUserName())){
            value = "修改后的不能和之前的一样";
        }else if(InputValidator.isInvalid(userName)){
            value = "";
        }else{
            value = "Success";
        }
        return value;
    }

}
