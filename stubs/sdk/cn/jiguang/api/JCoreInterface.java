// Stand-in for JPush's JCore library (cn.jiguang.api.JCoreInterface): only the constant that
// cn.jiguang.e.l reads.
package cn.jiguang.api;

public class JCoreInterface {
    /** Action of the push services that l queries to find the other apps' services. */
    public static final String a_3 = "cn.jiguang.api.action.PUSH_SERVICE";
}
