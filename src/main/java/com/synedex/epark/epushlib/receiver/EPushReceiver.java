package com.synedex.epark.epushlib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synedex.epark.epushlib.bean.PushMessage;
import com.synedex.pushlib.EcarPushInterface;

/**
 * Receives the messages the push client broadcasts inside the app and passes them on as
 * {@link PushMessage}s. The message itself (id, type, title, content) travels as the JSON object
 * in the packet's _extra (its id is the id of what the message is about, e.g. a feedback);
 * the packet's _title and _content fill a missing title or content.
 */
public class EPushReceiver extends BroadcastReceiver {

    public interface MessageListener {
        void onMessage(PushMessage pushMessage);
    }

    private MessageListener messageListener;
    private boolean registered;

    public void register(Context context, MessageListener messageListener) {
        // A second call only swaps the listener; the receiver stays registered once.
        this.messageListener = messageListener;
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter(EcarPushInterface.ACTION_MESSAGE_RECEIVED);
        // The category is this package's name, so only broadcasts meant for this app match.
        filter.addCategory(context.getPackageName());
        // From API 33 the export flag can be given; NOT_EXPORTED keeps other apps from sending
        // here.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        registered = true;
    }

    public void unregister(Context context) {
        if (registered) {
            context.getApplicationContext().unregisterReceiver(this);
            registered = false;
        }
        // Cleared even when not registered, so a late broadcast is dropped.
        messageListener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String content = intent.getStringExtra(EcarPushInterface.EXTRA_PUSH_MESSAGE_CONTENT);
        if (messageListener == null || TextUtils.isEmpty(content)) {
            return;
        }
        // The content must be a JSON object; anything else throws here.
        JsonObject packet = new JsonParser().parse(content).getAsJsonObject();
        JsonElement extra = packet.get("_extra");
        // A missing or non-object _extra gives an empty message, which _title and _content then
        // fill.
        PushMessage message = extra != null && extra.isJsonObject()
                ? new Gson().fromJson(extra, PushMessage.class) : new PushMessage();
        if (message.getTitle() == null) {
            message.setTitle(text(packet, "_title"));
        }
        if (message.getContent() == null) {
            message.setContent(text(packet, "_content"));
        }
        messageListener.onMessage(message);
    }

    private static String text(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // Missing or non-primitive values give null; a number comes back as its text.
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }
}
