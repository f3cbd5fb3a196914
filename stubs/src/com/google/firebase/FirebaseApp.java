// Stand-in for Firebase, written for this project: the push service is a host this build does not
// reach, so there is nothing to set up.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static void initializeApp(Context context) {
    }
}
