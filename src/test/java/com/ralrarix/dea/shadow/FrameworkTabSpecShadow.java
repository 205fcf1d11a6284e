package com.ralrarix.dea.shadow;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Replaces the host's default TabSpec shadow with one that implements nothing (see FrameworkTabHostShadow). */
@Implements(TabHost.TabSpec.class)
public class FrameworkTabSpecShadow {
}
