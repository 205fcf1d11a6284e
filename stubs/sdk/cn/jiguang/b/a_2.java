// Stand-in for JPush's JCore library (cn.jiguang.b.a_2): only the field cn.jiguang.e.l reads.
package cn.jiguang.b;

public class a_2 {
    /** This app's own package name: l skips its own services. */
    public static String c_2 = "com.ralrarix.dea";
}
