// Plain stand-in for the LayaAir engine's JS bridge: no JS engine runs here, so RunJS logs the
// script under the tag "ConchJNI".
package layaair.game.browser;

import android.util.Log;

public class ConchJNI {
    public static final String TAG = "ConchJNI";

    public static void RunJS(String script) {
        Log.i(TAG, script);
    }
}
