/*
 * Declares abstract methods, named after Activity lifecycle stages plus going home and unzipping,
 * that a subclass implements; each one receives the Activity it acts on.
 */
package com.dranonex.framework.proxy;

import android.app.Activity;

public abstract class ActivityProxy {

    public abstract void onCreateInit(Activity act);

    public abstract void onStart(Activity act);

    public abstract void onStop(Activity act);

    public abstract void onDestroy(Activity act);

    public abstract void onRestart(Activity act);

    public abstract void onPause(Activity act);

    public abstract void onResume(Activity act);

    public abstract void justGoHome(Activity act);
    
    public abstract void unzip(Activity act);
}
