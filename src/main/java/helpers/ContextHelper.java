/*
 * Keeps the application context in a static field once initialize runs.
 */
package helpers;

import android.content.Context;

public class ContextHelper {
    public static Context context;

    public static void initialize(Context context) {
        ContextHelper.context = context.getApplicationContext();
    }
}
