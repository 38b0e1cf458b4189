// Stand-in for Flutter's FlutterActivity: runs a cached or its own engine and attaches the engine's
// plugins to this activity. Nothing is drawn.
package y5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.q_2;
import z5.i_2;

public class c_2 extends Activity implements ActivityPluginBinding {
    private final List<PluginRegistry.NewIntentListener> newIntentListeners = new ArrayList<>();
    private z5.c_2 engine;
    private boolean ownsEngine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cachedEngineId = getIntent().getStringExtra("cached_engine_id");
        engine = cachedEngineId == null ? null : i_2.a().a.get(cachedEngineId);
        ownsEngine = engine == null;
        if (ownsEngine) {
            engine = new z5.c_2(this, null, new q_2(), true, false);
        }
        engine.getPlugins().attachToActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (PluginRegistry.NewIntentListener listener : new ArrayList<>(newIntentListeners)) {
            listener.onNewIntent(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        engine.getPlugins().detachFromActivity();
        if (ownsEngine) {
            engine.destroy();
        }
    }

    public z5.c_2 getFlutterEngine() {
        return engine;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void addOnNewIntentListener(PluginRegistry.NewIntentListener listener) {
        newIntentListeners.add(listener);
    }

    @Override
    public void removeOnNewIntentListener(PluginRegistry.NewIntentListener listener) {
        newIntentListeners.remove(listener);
    }
}
