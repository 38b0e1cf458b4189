package io.flutter.plugins;

import app.scanner.push.SystemPushPlugin;

import z5.c_2;

/**
 * Registers the app's plugins with an engine; the engine finds this class by name.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(c_2 flutterEngine) {
        flutterEngine.getPlugins().add(new SystemPushPlugin());
    }
}
