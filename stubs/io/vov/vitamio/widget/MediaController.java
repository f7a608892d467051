// Stand-in for Vitamio's MediaController (Vitamio, a native video renderer, is served by no
// registry): the stand-in player shows no controls.
package io.vov.vitamio.widget;

import android.content.Context;

public class MediaController {

    public MediaController(Context context) {
    }
}
