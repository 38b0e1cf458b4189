// Stand-in for Flutter's platform views controller; the app shows no platform views.
package io.flutter.plugin.platform;

public class q_2 {
}
