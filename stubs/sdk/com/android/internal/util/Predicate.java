// Stand-in for the hidden framework interface com.android.internal.util.Predicate, which Fresco
// 0.12 uses and Android 15's framework (android-all 35) no longer has.
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
