/*
 * Application subclass that loads a native library when the class loads and keeps the instance
 * Android creates in a static field for GetInstance.
 */
package com.mirono.tvutils;

import android.app.Application;

public class BaseApplication extends Application {

    static {
        System.loadLibrary("vooletoken");
    }

    private static BaseApplication instance;

    public BaseApplication() {
        instance = this;
    }

    public static BaseApplication GetInstance() {
        return instance;
    }

    public native String tokenGet(String input);

    public native String getTokenWithPort(int uPort);

}
