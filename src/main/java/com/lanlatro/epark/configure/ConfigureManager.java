package com.lanlatro.epark.configure;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.alibaba.fastjson.JSON;
import com.lanlatro.epark.configure.model.Support;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ConfigureManager {

    private static volatile ConfigureManager instance;

    private ConfigureManager() {
    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads, and the second null check inside the lock stops two threads from each creating one.
     */
    private static ConfigureManager getInstance() {
        if (instance == null) {
            synchronized (ConfigureManager.class) {
                if (instance == null) {
                    instance = new ConfigureManager();
                }
            }
        }
        return instance;
    }

    private Configure configure;

    public static void loadConfigure(Context context, @RawRes int id) {

        // The text arrives as one line, because readRawText joins lines without separators. That
        // lets the regex below remove comments that spanned lines, even though '.' does not match
        // line breaks.
        String content = getInstance().readRawUtf8(context, id);
        if (content != null) {
            // strip /* ... */ comments before parsing
            content = content.replaceAll("\\/\\*.*?\\*\\/", "");
            // When content is null this assignment is skipped and whatever Configure was held
            // before stays.
            getInstance().configure = JSON.parseObject(content, Configure.class);
        }
    }

    @NonNull
    public static Configure getConfigure() {
        // Creates an empty Configure when nothing was loaded, so callers never get null. All its
        // sections start null except support, which it creates on demand.
        if (getInstance().configure == null) {
            getInstance().configure = new Configure();
        }
        return getInstance().configure;
    }
    @NonNull
    public static Support getSupport() {
        return getConfigure().getSupport();
    }

    @Nullable
    private String readRawUtf8(Context context, @RawRes int id) {
        return readRawText(context, id, "utf-8");
    }

    @Nullable
    private String readRawText(Context context, @RawRes int id, String charsetName) {
        InputStream in = context.getResources().openRawResource(id);
        if (in != null) {
            try {
                BufferedReader buffer = new BufferedReader(new InputStreamReader(in, charsetName));
                StringBuilder builder = new StringBuilder();
                // readLine drops line terminators, so "a\nb" ends up as "ab".
                for (String line; ((line = buffer.readLine()) != null); ) {
                    builder.append(line);
                }
                in.close();
                return builder.toString();

            } catch (IOException e) {
                // After a read error the method falls through and returns null.
                e.printStackTrace();
            }
        }
        return null;
    }
}
