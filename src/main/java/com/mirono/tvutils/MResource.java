package com.mirono.tvutils;

import android.content.Context;

/**
 * Looks a resource id up by its type ("layout", "id", ...) and name in the app's package, for
 * code that has no R class of its own.
 */
public class MResource {

    public static int getIdByName(Context context, String className, String name) {
        return context.getResources().getIdentifier(name, className, context.getPackageName());
    }
}
