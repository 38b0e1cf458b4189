// Stand-in for Flutter's DartEntrypoint: the Dart function that an engine starts.
package A5;

public final class a_2 {
    public final String name;

    public a_2(String name) {
        this.name = name;
    }

    public static a_2 a() {
        return new a_2("main");
    }
}
