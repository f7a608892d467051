// Stand-in for Vitamio's LibsChecker (Vitamio, a native video renderer, is served by no registry):
// the stand-in needs no native libraries, so they are always present.
package io.vov.vitamio;

import android.app.Activity;

public final class LibsChecker {

    public static boolean checkVitamioLibs(Activity activity) {
        // Vitamio's can return false; this never does.
        return true;
    }
}
