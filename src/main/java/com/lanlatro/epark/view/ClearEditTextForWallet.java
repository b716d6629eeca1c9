package com.lanlatro.epark.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;

/**
 * Amount field of the recharge screens: tells its ClearListener when it is emptied, when its text
 * changes, and when the user (not setText) edits it.
 */
public class ClearEditTextForWallet extends ClearEditText {

    public interface ClearListener {
        /**
         * The field became empty; keyCode is KEYCODE_DEL.
         */
        void onCleared(int keyCode);

        void onInputChanged();

        void onManualEdit();
    }

    /**
     * Set by the screen while it changes the preset amounts, so their listeners leave the field
     * alone.
     */
    public boolean ignoreChange;

    private ClearListener clearListener;
    private boolean settingText;

    public ClearEditTextForWallet(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added after ClearEditText's own watcher, so the icon is already updated when the
        // listener runs.
        addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (clearListener == null) {
                    return;
                }
                // Emptying by any means, setText("") or the clear icon included, reports only
                // onCleared, never onInputChanged.
                if (s.length() == 0) {
                    clearListener.onCleared(KeyEvent.KEYCODE_DEL);
                    return;
                }
                // settingText is true only inside setText, which separates code changes from
                // typing.
                if (!settingText) {
                    clearListener.onManualEdit();
                }
                clearListener.onInputChanged();
            }
        });
    }

    public void setClearListener(ClearListener listener) {
        clearListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // TextView's one-argument setText passes through this overload, so both forms set the
        // flag.
        settingText = true;
        super.setText(text, type);
        settingText = false;
    }
}
