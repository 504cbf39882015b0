// Stand-in for JPush cn.jpush.android.api.JPushInterface (a push service): records the alias
// this device registers and answers success (code 0) on the main looper; init() starts each app
// process with no alias.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
    private static volatile String alias;

    public static void init(Context context) {
        alias = null;
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        JPushInterface.alias = alias;
        // Always reports code 0 without any network call, whereas JPush reports the server's
        // result, which can be an error code.
        if (callback != null) main.post(() -> callback.gotResult(0, alias, tags));
    }

    /** The alias last set (null before any call). */
    public static String getAlias() {
        return alias;
    }
}
