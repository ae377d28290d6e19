// Stand-in for Gionee's Amigo resolver activity (part of Gionee's system image, not a library): a
// plain subclass of the platform chooser, so that the app's Gionee chooser runs where it is absent.
package com.amigo.internal.app;

import com.android.internal.app.ResolverActivity;

public class AmigoResolverActivity extends ResolverActivity {
}
