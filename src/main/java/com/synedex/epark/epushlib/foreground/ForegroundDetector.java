/*
 * Tracks whether any activity of the app is resumed and tells registered listeners when the app
 * enters or leaves the foreground. A resume switches to foreground at once. A pause only schedules
 * a check on the main looper 500 ms later, and a resume within that delay cancels it, so moving
 * between activities does not report background. init creates the single shared instance and
 * registers it for activity lifecycle callbacks; getInstance throws until that has happened. Each
 * created activity also gets a helper that, on API 15 to 23, uses reflected InputMethodManager
 * members to clear a served view whose window is gone; reflectImmFields must run before those
 * activities are created for the helper to act.
 */
package com.synedex.epark.epushlib.foreground;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Detects if the application is in the foreground or background.
 */
public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {
    public static final String CLASS_NAME = ForegroundDetector.class.getName();

    /**
     * Shared singleton, set only by init and never cleared.
     */
    private static ForegroundDetector instance;

    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }

    /**
     * The application argument is not kept; init does the lifecycle registration.
     */
    public ForegroundDetector(Application application) {
    }

    /**
     * @param application
     * @return an initialised instance of Foreground
     */
    public static ForegroundDetector init(Application application) {
        // Registration happens only when the instance is first created, so repeated init calls do
        // not register the callbacks twice.
        if(instance == null) {
            instance = new ForegroundDetector(application);
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * @param application
     * @return an initialised instance of Foreground
     */
    public static ForegroundDetector getOrInit(Application application) {
        if(instance == null) {
            init(application);
        }
        return instance;
    }

    /**
     * @param context e.g Activity or Application object
     * @throws java.lang.IllegalStateException if this Foreground has not been initialised and cannot obtain the Application object via the Context
     * @return an initialised instance of Foreground
     */
    public static ForegroundDetector initFromContext(Context context) {
        // When an instance already exists the context is ignored. Otherwise the application
        // context must be an Application, or IllegalStateException is thrown.
        if(instance == null) {
            Context appContext = context.getApplicationContext();
            if (appContext instanceof Application) {
                return init((Application) appContext);
            }
            throw new IllegalStateException("Foreground is not initialised and cannot obtain the Application object");
        }
        return instance;
    }

    /**
     * Unlike the init variants, this never creates the instance.
     */
    public static ForegroundDetector getInstance() {
        if(instance == null) {
            throw new IllegalStateException("Foreground is not initialised - invoke at least once with parameterised init/get");
        }
        return instance;
    }

    /**
     * @return true if the application is currently in the foreground
     */
    public boolean isInForeground() {
        return inForeground;
    }

    /**
     * @return true if the application is currently in the background
     */
    public boolean isInBackground() {
        return !inForeground;
    }

    /**
     * Starts false, so the first resume counts as a move to foreground and fires onForeground.
     */
    private boolean inForeground = false;
    /**
     * Set true on pause and false on resume; the delayed check reads it to see whether a resume
     * came in between.
     */
    private boolean paused = true;

    /**
     * Bound to the main looper, so the delayed check runs on the same thread as the lifecycle
     * callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write list, so a listener may add or remove listeners while being notified without a
     * ConcurrentModificationException.
     */
    private List<ForegroundListener> listeners = new CopyOnWriteArrayList<ForegroundListener>();
    /**
     * Last posted background check, kept so a later pause or resume can cancel it.
     */
    private Runnable pendingBackgroundCheck;


    /**
     * Delay after a pause before the application is reported as being in the background.
     */    
    public static final long FOREGROUND_DELAY_MS = 500L;

    /**
     * Register a listener
     * @param listener to be notified whenever foreground or background is fired
     */
    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    /**
     * Unregister a listener
     * @param listener to be unregistered, if it exists, otherwise ignored.
     */
    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        boolean wasBackground = !inForeground;
        inForeground = true;

        // Cancelling here means a quick pause followed by a resume, as when one activity starts
        // another, reports no background.
        if (pendingBackgroundCheck != null) {
            handler.removeCallbacks(pendingBackgroundCheck);
        }

        // Listeners hear onForeground only on a transition; resuming a second activity while
        // already in foreground notifies nobody.
        if (wasBackground) {
            for (ForegroundListener l : listeners) {
                // Each listener is caught separately, so one that throws does not stop the rest.
                try {
                    l.onForeground();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        // Only one check is pending at a time; a second pause restarts the 500 ms delay.
        if (pendingBackgroundCheck != null) {
            handler.removeCallbacks(pendingBackgroundCheck);
        }

        handler.postDelayed(pendingBackgroundCheck = new Runnable(){
            @Override
            public void run() {
                // Both conditions are needed. paused rules out a resume since the pause, and
                // inForeground stops onBackground from firing twice. Example: pause at t=0 with no
                // resume by t=500 ms, so listeners get onBackground once.
                if (inForeground && paused) {
                    inForeground = false;
                    for (ForegroundListener l : listeners) {
                        try {
                            l.onBackground();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        }, FOREGROUND_DELAY_MS);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A new helper per activity, holding whatever reflectImmFields found; if that was never
        // called the members are null and the helper does nothing.
        ImmLeakFixer immLeakFixer = new ImmLeakFixer(imm, servedLockField, servedViewField, finishInputLockedMethod);
        // Listening for focus changes on the root view lets the helper follow whichever view
        // currently holds focus.
        activity.getWindow().getDecorView().getRootView().getViewTreeObserver().addOnGlobalFocusChangeListener(immLeakFixer);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }



    /**
     * Filled only by reflectImmFields and only on API 15 to 23; otherwise left null.
     */
    private InputMethodManager imm;
    private Field servedLockField;
    private Field servedViewField;
    private Method finishInputLockedMethod;

    /**
     * Looks up the InputMethodManager internals used to fix its view leak on API 15 to 23.
     * @param application
     */
    @TargetApi(19)
    public void reflectImmFields(Application application) {
        if (Build.VERSION.SDK_INT >= 15 && Build.VERSION.SDK_INT <= 23) {
            imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                servedViewField = InputMethodManager.class.getDeclaredField("mServedView");
                servedViewField.setAccessible(true);

                // The object held in mH is later used as the monitor while the served view is read
                // and finished.
                servedLockField = InputMethodManager.class.getDeclaredField("mH");
                servedLockField.setAccessible(true);

                finishInputLockedMethod = InputMethodManager.class.getDeclaredMethod("finishInputLocked");
                finishInputLockedMethod.setAccessible(true);

                Method focusIn = InputMethodManager.class.getDeclaredMethod("focusIn", View.class);
                focusIn.setAccessible(true);
            } catch (NoSuchMethodException | NoSuchFieldException e) {
                Log.e("IMMLeaks", "Unexpected reflection exception", e);
            }
        }
    }

    /**
     * Follows the focused view through focus changes. Once that view detaches, it waits for the
     * current looper's queue to go idle, then checks whether the input manager still serves a view
     * whose window is gone.
     */
    static class ImmLeakFixer implements MessageQueue.IdleHandler, View.OnAttachStateChangeListener, ViewTreeObserver.OnGlobalFocusChangeListener {
        private final InputMethodManager imm;
        private final Field servedLockField;
        private final Field servedViewField;
        private final Method finishInputLockedMethod;

        ImmLeakFixer(InputMethodManager imm, Field servedLockField, Field servedViewField, Method finishInputLockedMethod) {
            this.imm = imm;
            this.servedLockField = servedLockField;
            this.servedViewField = servedViewField;
            this.finishInputLockedMethod = finishInputLockedMethod;
        }

        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            // With no new focus the method returns early, so the old view keeps its listener and
            // its detachment is still caught.
            if (newFocus == null) {
                return;
            }
            if (oldFocus != null) {
                oldFocus.removeOnAttachStateChangeListener(this);
            }
            // Clean up on when focus changes and old view is detached from window
            Looper.myQueue().removeIdleHandler(this);
            // Only the newly focused view is watched; its detachment schedules the idle check.
            newFocus.addOnAttachStateChangeListener(this);
        }

        @Override
        public void onViewAttachedToWindow(View v) {}

        @Override
        public void onViewDetachedFromWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
            // Clean up when detached from window.
            Looper.myQueue().removeIdleHandler(this);
            // Removing before adding keeps at most one pending idle callback, even if several
            // views detach before the queue goes idle.
            Looper.myQueue().addIdleHandler(this);
        }

        @Override
        public boolean queueIdle() {
            checkFocusedView();
            // Returning false makes this a one-shot idle handler; the next detach adds it again.
            return false;
        }

        @TargetApi(19)
        private void checkFocusedView() {
            // Nothing to do when the reflected members were not looked up
            if (imm == null || servedLockField == null || servedViewField == null || finishInputLockedMethod == null) {
                return;
            }
            try {
                Object lock = servedLockField.get(imm);
                synchronized (lock) {
                    View view = (View) servedViewField.get(imm);
                    if (view == null) {
                        return;
                    } else if (view.getWindowVisibility() != View.GONE) {
                        view.removeOnAttachStateChangeListener(this);
                        view.addOnAttachStateChangeListener(this);
                        return;
                    }

                    Activity activityViewAttach = findActivity(view.getContext());
                    // With no owning activity or window, the served view is finished straight
                    // away.
                    if (activityViewAttach == null || activityViewAttach.getWindow() == null) {
                        finishInputLockedMethod.invoke(imm);
                        return;
                    }
                    View decorView = activityViewAttach.getWindow().peekDecorView();

                    // If the activity's window is gone too, finishInputLocked is called; otherwise
                    // the decor view requests focus instead.
                    if (decorView.getWindowVisibility() == View.GONE) {
                        finishInputLockedMethod.invoke(imm);
                    } else {
                        decorView.requestFocusFromTouch();
                    }
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                Log.e("IMMLeaks", "Unexpected reflection exception", e);
            }
        }

        /**
         * Unwraps ContextWrapper layers until an Activity is found. It returns null at the
         * Application, at a context that is not a wrapper, or at a wrapper whose base is itself,
         * which would otherwise loop forever. For example, a wrapper around an Activity yields the
         * Activity after one unwrap.
         */
        private Activity findActivity(Context context) {
            while (!(context instanceof Application)) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                if (!(context instanceof ContextWrapper)) {
                    return null;
                }
                Context baseContext = ((ContextWrapper) context).getBaseContext();

                if (baseContext == context) {
                    return null;
                }
                context = baseContext;
            }
            return null;
        }

    }
}
