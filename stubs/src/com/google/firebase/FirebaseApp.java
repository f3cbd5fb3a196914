// Stand-in for Firebase, written for this project: the push service is a host this build does not
// reach; initializeApp only keeps the application context.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static Context context;

    public static void initializeApp(Context context) {
        FirebaseApp.context = context.getApplicationContext();
    }
}
