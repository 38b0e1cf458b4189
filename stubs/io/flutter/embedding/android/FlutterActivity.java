// Stand-in for Flutter's FlutterActivity: runs a cached or its own engine and attaches the engine's
// plugins to this activity. Nothing is drawn.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterActivity extends Activity implements ActivityPluginBinding {
    private final List<PluginRegistry.NewIntentListener> newIntentListeners = new ArrayList<>();
    private FlutterEngine engine;
    private boolean ownsEngine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cachedEngineId = getIntent().getStringExtra("cached_engine_id");
        // If the cached engine id is not in the cache, this stub quietly creates its own engine,
        // while Flutter throws an IllegalStateException.
        engine = cachedEngineId == null ? null : FlutterEngineCache.getInstance().get(cachedEngineId);
        ownsEngine = engine == null;
        if (ownsEngine) {
            engine = new FlutterEngine(this, null, new PlatformViewsController(), true, false);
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

    public FlutterEngine getFlutterEngine() {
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
