/*
 * Starts push each time the app comes to the foreground. start adds a listener to
 * ForegroundDetector whose onForeground calls startPush from a background AsyncTask; moving to the
 * background does nothing.
 */
package com.synedex.epark.epushlib.foreground;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.AsyncTask;

import com.synedex.pushlib.EcarPushInterface;

public class PushStarter {

    public static void start(final Application application){
        // Any failure during setup is printed and swallowed, so the caller never receives an
        // exception.
        try {
            ForegroundDetector foregroundDetector = ForegroundDetector.init(application);
            foregroundDetector.addListener(new ForegroundDetector.ForegroundListener() {
                @Override
                public void onForeground() {
                    PushStarter.startPushAsync(application);
                }

                @Override
                public void onBackground() {

                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @SuppressLint("StaticFieldLeak")
    private static void startPushAsync(final Application application){
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {

                // Runs off the main thread inside the AsyncTask.
                EcarPushInterface.startPush(application);
                return null;
            }
        }.execute();
    }

}
