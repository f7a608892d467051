// Stand-in for Vitamio's MediaPlayer (Vitamio, a native video renderer, is served by no registry):
// what VideoView hands to its listeners; the playing is done by android.media.MediaPlayer.
package io.vov.vitamio;

public class MediaPlayer {

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mediaPlayer);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mediaPlayer);
    }

    /** The stand-in plays at android's normal speed, the only speed the app asks for. */
    public void setPlaybackSpeed(float speed) {
    }
}
