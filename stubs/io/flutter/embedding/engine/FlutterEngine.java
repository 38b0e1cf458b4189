// Stand-in for Flutter's FlutterEngine: holds the Dart executor and attaches the app's plugins to it
// and to an activity. There is no Dart VM or renderer behind it.
package io.flutter.embedding.engine;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final Plugins plugins;

    public FlutterEngine(Context context, String[] dartArgs, PlatformViewsController platformViewsController, boolean automaticallyRegisterPlugins, boolean waitForRestorationData) {
        plugins = new Plugins(context.getApplicationContext());
        if (automaticallyRegisterPlugins) {
            // As the real host does, the generated registrant is looked up by name.
            try {
                Class.forName("io.flutter.plugins.GeneratedPluginRegistrant").getMethod("registerWith", FlutterEngine.class).invoke(null, this);
            } catch (Exception e) {
                Log.e("FlutterEngine", "Tried to automatically register plugins with FlutterEngine but could not find or invoke the GeneratedPluginRegistrant.", e);
            }
        }
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public Plugins getPlugins() {
        return plugins;
    }

    public void destroy() {
        plugins.detachFromActivity();
        for (FlutterPlugin plugin : plugins.plugins) {
            plugin.onDetachedFromEngine(plugins.binding);
        }
        plugins.plugins.clear();
    }

    public final class Plugins {
        private final List<FlutterPlugin> plugins = new ArrayList<>();
        private final FlutterPlugin.FlutterPluginBinding binding;
        private ActivityPluginBinding activity;

        Plugins(Context applicationContext) {
            binding = new FlutterPlugin.FlutterPluginBinding(applicationContext, dartExecutor);
        }

        /**
         * Flutter skips a plugin whose class is already registered and only logs a warning, but
         * this stub adds and attaches the duplicate again.
         */
        public void add(FlutterPlugin plugin) {
            plugins.add(plugin);
            plugin.onAttachedToEngine(binding);
            if (activity != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activity);
            }
        }

        public void attachToActivity(ActivityPluginBinding binding) {
            detachFromActivity();
            activity = binding;
            for (FlutterPlugin plugin : plugins) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onAttachedToActivity(binding);
                }
            }
        }

        public void detachFromActivity() {
            if (activity == null) {
                return;
            }
            for (FlutterPlugin plugin : plugins) {
                if (plugin instanceof ActivityAware) {
                    ((ActivityAware) plugin).onDetachedFromActivity();
                }
            }
            activity = null;
        }
    }
}
