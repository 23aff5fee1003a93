// Stand-in for an obfuscated helper of the support library that AnalyticsSdk calls: hands its argument back unchanged.
package android.support.v4.media;

public final class a_2 {
    private a_2() {
    }

    public static Object a(Object o) {
        return o;
    }
}
