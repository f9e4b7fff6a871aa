package com.cytatro.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the Application, set once at start (init), for code that has no Context at hand.
 */
public class Utils {

    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }

    public static Context getContext() {
        return app;
    }
}
