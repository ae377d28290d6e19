// Stand-in for LG's resolver activity (part of LG's system image, not a library): a plain
// subclass of the platform chooser, so that the app's LG chooser runs where this class is absent.
package com.android.internal.app;

public class ResolverActivityEx extends ResolverActivity {
}
