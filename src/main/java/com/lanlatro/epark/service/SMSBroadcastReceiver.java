/*
 * Listens for incoming SMS, pulls the first six-digit run out of each message body and passes it
 * to an OnCodeListener. autoFillCode wires this together: it registers the receiver at top
 * priority and installs a listener that writes any non-empty code into an EditText. onReceive
 * calls the listener for every message, so setCodeListener or autoFillCode has to run before any
 * SMS arrives.
 */
package com.lanlatro.epark.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.widget.EditText;

import com.lanlatro.epark.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信的广播
 *
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {
	public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
	private OnCodeListener listener;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(SMS_RECEIVED_ACTION) && intent.getExtras() != null) {
			Object[] pdus = (Object[]) intent.getExtras().get("pdus");
			if (pdus != null)
				for (Object rawPdu : pdus) {
					// 封装短信字节数组
					byte[] pdu = (byte[]) rawPdu;
					// 根据字节数组创建短信实例对象
					SmsMessage message = SmsMessage.createFromPdu(pdu);
					// 获取短信内容
					String body = message.getDisplayMessageBody();
					String code = extractVerificationCode(body);
					listener.onCodeReceived(code);
				}
		}
	}

	/**
	 * 从短信内容提取出 6位 验证码
	 *
	 * @param body 短信内容
	 * @return 验证码
	 */
	private String extractVerificationCode(String body) {
		String code = "";
		try {
			// The pattern also matches empty strings between digits, but length 0 never equals 6;
			// for the body "code 1234567 or 654321" the seven-digit run is skipped and 654321 is
			// returned, and with no six-digit run the result stays empty.
			Matcher matcher = Pattern.compile("\\d*").matcher(body);
			while (matcher.find()) {
				if (matcher.group() != null && matcher.group().length() == 6) {
					code = matcher.group();
					break;
				}
			}
		} catch (Exception e) {
		}
		return code;
	}

	/**
	 * 监听回调设置
	 */
	public void setCodeListener(final OnCodeListener listener) {
		this.listener = listener;
	}

	public interface OnCodeListener {
		void onCodeReceived(String code);
	}

	/**
	 * 设置短信自动填入功能
	 *
	 * @param context
	 * @param editText
	 */
	public void autoFillCode(final Context context, final EditText editText) {
		IntentFilter filter = new IntentFilter(SMS_RECEIVED_ACTION);
		filter.setPriority(Integer.MAX_VALUE);
		context.registerReceiver(this, filter);
		setCodeListener(new OnCodeListener() {
			@Override
			public void onCodeReceived(String code) {
				try {
					if (context != null && editText != null && !TextUtils.isEmpty(code)) {
						editText.setText(code);
					}
				} catch (Exception e) {
					ToastUtil.show("验证码自动填入异常");
				}
			}
		});
	}
}
