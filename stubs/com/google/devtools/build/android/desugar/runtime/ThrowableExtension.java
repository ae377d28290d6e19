// Stand-in for the desugar tool's runtime helper (a build tool's class, not shipped as a library):
// only the one method the app calls.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
