/*
 * Shows a themed loading dialog that stays up while any caller still needs it: each show adds one
 * to a RefCounter, each dismiss removes one, and the window closes only when the count reaches
 * zero or below. Key-up events go first to an optional KeyListener, and the message text and a
 * looping drawable animation can be set after construction.
 */
package com.lanlatro.epark.publics.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlatro.epark.pub.xuzhou.R;

/**
 * 加载进度
 **/
public class ProgressDialog extends Dialog {

	private AnimationDrawable animation = null;

	private RefCounter counter = null;
	private ImageView loadingImage;
	private ProgressDialog.KeyListener keyListener;
	private long startTime;

	private final int duration = 1500;

	public ProgressDialog(Context context) {
		this(context, R.style.ProgressDialog);
	}

	public ProgressDialog(Context context, int theme) {
		super(context, theme);
		counter = new RefCounter();
		setContentView(R.layout.progress_dialog);
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		// The count rises before the isShowing check, so two shows followed by one dismiss leave
		// the count at 1 and the dialog still open.
		counter.increment();
		if (!isShowing()) {
			try {
				super.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void dismiss() {
		counter.decrement();
		if (counter.isZero()) {
			try {
				super.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void startAnimation(Context context) {
		// 通过loadingImage的getBackground()获得
		animation = (AnimationDrawable) loadingImage.getBackground();
		animation.setOneShot(false);
		animation.start(); // 播放动画
	}

	public void setMessage(final String content) {
		TextView textProgress = findViewById(R.id.text_progress);
		if (textProgress != null) textProgress.setText(content);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// A listener that returns true consumes the key; otherwise the dialog's normal key
		// handling runs.
		if (keyListener != null && keyListener.onKey(keyCode, event)) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	public interface KeyListener {

		boolean onKey(int keyCode, KeyEvent event);
	}

	public void setKeyListener(KeyListener keyListener) {
		this.keyListener = keyListener;
	}

}
