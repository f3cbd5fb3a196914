/*
 * Static helpers that read the app's version code, subscribe to or unsubscribe from the news
 * topic, and read text from the clipboard.
 */
package com.pelneto.sample.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.pelneto.sample.BuildConfig;

public class CommonUtil {

    public static int getVersionCode(Context context) {
        try {
            // Returns the integer versionCode from the manifest, or 0 when the package cannot be
            // found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    // Đăng ký hoặc hủy nhận tin của topic tin tức
    public static void subscribeFCM(boolean isSubscribe) {
        if (isSubscribe) {
            // Both calls return before the subscription change has taken effect, since Firebase
            // completes it in the background.
            FirebaseMessaging.getInstance().subscribeToTopic(BuildConfig.NEWS);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(BuildConfig.NEWS);
        }
    }

    /**
     * Returns the first clip item's text, or "" when there is no clipboard, no clip, no item or no
     * text. For example, a copied image with no text yields "".
     */
    public static String getClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }
}
