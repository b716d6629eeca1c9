/*
 * Shows the change-password form, enables its submit button only while both the old and new
 * passwords reach six characters, and on submit checks the new password before calling
 * ModifyPwdPresenter.modifyPwd with the phone from UserSession. Both watchers feed
 * updateSubmitState with the field just edited and the other field to compare.
 */
package com.lanlatro.epark.login.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.lanlatro.epark.login.presenter.ModifyPwdPresenter;
import com.lanlatro.epark.prefs.UserSession;
import com.lanlatro.epark.pub.xuzhou.R;
import com.lanlatro.epark.publics.base.BasisActivity;
import com.lanlatro.epark.util.MoneyFormatter;

import com.rengwuxian.materialedittext.MaterialEditText;

public class ModifyLoginPwdActivity extends BasisActivity<ModifyPwdPresenter> implements View.OnClickListener {

    @BindView(R.id.et_old_pwd)
    MaterialEditText etOldPwd;
    @BindView(R.id.et_new_pwd)
    MaterialEditText etNewPwd;
    @BindView(R.id.btn_modify_pwd)
    Button btnModifyPwd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_login_pwd2;
    }

    @Override
    public void initViews() {
         // The presenter is created without a model.
         presenter = new ModifyPwdPresenter(this, this, null);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void initData() {
        findViewById(R.id.iv_change_pwd_close).setOnClickListener(this);

        // Sets the initial button state before any typing, comparing the current old password
        // against the new one.
        updateSubmitState(etOldPwd.getText().toString(), etNewPwd);
        btnModifyPwd.setOnClickListener(this);
        etOldPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState(s, etNewPwd);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etNewPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState(s, etOldPwd);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * s is the edited field's raw text and must exceed five characters; the other field is checked
     * after trim. E.g. typing old "abc123" while new holds " abcde" gives 6 > 5 but a trimmed
     * length of 5, so the button stays disabled.
     */
    private void updateSubmitState(CharSequence s, MaterialEditText etCompare) {
        if (s.length() > 5){
            if(etCompare.getText().toString().trim().length() > 5){
                btnModifyPwd.setEnabled(true);
            }else {
                btnModifyPwd.setEnabled(false);
            }
        }else {
            btnModifyPwd.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.btn_modify_pwd:
                String oldPwd = etOldPwd.getText().toString();
                String newPwd = etNewPwd.getText().toString();
                String phoneNum = UserSession.getInstance().getPhone();
                // Equal passwords are rejected before the complexity check, and neither field is
                // trimmed for these comparisons.
                if(oldPwd.equals(newPwd)){
                    showMessage("新密码不能与原密码相同");
                }else if(!MoneyFormatter.isComplexPassword(newPwd)){
                    // Clearing the new field re-runs its watcher, which disables the button until
                    // a new password is entered.
                    etNewPwd.setText("");
                    showMessage("密码至少包含字母、数字或符号中的两种字符");
                }else {
                    presenter.modifyPwd(phoneNum,oldPwd,newPwd);
                }
                break;
            case R.id.iv_change_pwd_close:
                finish();
                break;
        }
    }
}
