package io.flutter.plugins;

import app.scanner.push.SystemPushPlugin;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the app's plugins with an engine; the engine finds this class by name.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new SystemPushPlugin());
    }
}
