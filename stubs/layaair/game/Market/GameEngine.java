// Plain stand-in for the LayaAir game engine: it runs no game; it gives a plain view and logs each
// call it gets under the tag "GameEngine".
package layaair.game.Market;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;

public class GameEngine implements IPlugin {
    public static final String TAG = "GameEngine";
    private final FrameLayout view;

    public GameEngine(Context context) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.BLACK);
    }

    public void game_plugin_set_runtime_proxy(IPluginRuntimeProxy proxy) {
        Log.i(TAG, "proxy " + proxy.getClass().getName());
    }

    public void game_plugin_set_option(String key, String value) {
        Log.i(TAG, "option " + key + "=" + value);
    }

    public void game_plugin_init(int threadMode) {
        Log.i(TAG, "init " + threadMode);
    }

    public View game_plugin_get_view() {
        return view;
    }

    public void game_plugin_onPause() {
        Log.i(TAG, "onPause");
    }

    public void game_plugin_onResume() {
        Log.i(TAG, "onResume");
    }

    public void game_plugin_onDestory() {
        Log.i(TAG, "onDestory");
    }
}
