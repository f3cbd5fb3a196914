// Stand-in for Fabric, written for this project: crash reporting is a service this build does not
// reach, so the kits handed to with() report nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
