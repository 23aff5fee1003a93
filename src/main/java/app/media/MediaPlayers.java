/*
 * Creates a MediaPlayer through the constructor that takes the given context.
 */
package app.media;

import android.content.Context;
import android.media.MediaPlayer;

public abstract class MediaPlayers {

    public static MediaPlayer createMediaPlayer(Context context) {
        return new MediaPlayer(context);
    }
}
