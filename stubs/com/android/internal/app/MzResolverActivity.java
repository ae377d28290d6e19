// Stand-in for Meizu's resolver activity (part of Meizu's system image, not a library): a plain
// subclass of the platform chooser, so that the app's Meizu chooser runs where this class is absent.
package com.android.internal.app;

public class MzResolverActivity extends ResolverActivity {
}
