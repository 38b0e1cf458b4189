// Stand-in for Flutter's PluginRegistry: the listener for intents that reach a running activity.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    interface NewIntentListener {
        boolean onNewIntent(Intent intent);
    }
}
