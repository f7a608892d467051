// Stand-in for Vitamio's VideoView (Vitamio, a native video renderer, is served by no registry):
// a SurfaceView that hands the path on to android.media.MediaPlayer, so prepared and completion
// come from the platform's player.
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnCompletionListener onCompletion;
    private boolean prepared;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                prepared = true;
                if (onPrepared != null) onPrepared.onPrepared(mediaPlayer);
            }
        });
        player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                if (onCompletion != null) onCompletion.onCompletion(mediaPlayer);
            }
        });
    }

    /**
     * The controller is ignored here, while Vitamio's VideoView attaches it and shows it on touch.
     */
    public void setMediaController(MediaController controller) {
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletion = listener;
    }

    /** Opens path from the start; the prepared listener hears when it can play. */
    public void setVideoPath(String path) {
        prepared = false;
        player.reset();
        try {
            player.setDataSource(getContext(), Uri.parse(path));
            player.prepareAsync();
        } catch (IOException e) {
            Log.e("VideoView", "Cannot open " + path, e);
        }
    }

    /** Plays once prepared; before that the prepared listener starts it. */
    public void start() {
        // A call made before preparing is dropped, not remembered, while Vitamio's VideoView
        // starts playing once prepared if start was asked for earlier.
        if (prepared) player.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        player.setDisplay(null);
    }
}
