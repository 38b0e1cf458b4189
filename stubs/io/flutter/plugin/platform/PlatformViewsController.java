// Stand-in for Flutter's PlatformViewsController; the app shows no platform views.
package io.flutter.plugin.platform;

public class PlatformViewsController {
}
