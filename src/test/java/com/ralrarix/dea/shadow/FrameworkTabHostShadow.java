package com.ralrarix.dea.shadow;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Replaces the host's default TabHost shadow, which keeps the tabs itself, with one that
 * implements nothing, so the framework's own tab bar and tab switching run.
 */
@Implements(TabHost.class)
public class FrameworkTabHostShadow extends ShadowViewGroup {
}
