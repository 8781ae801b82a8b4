package androidx.media3.ui;

import android.content.Context;
import android.widget.FrameLayout;

/** Stand-in for media3's playback controls inside the player view: an empty layout that can be hidden. */
public class PlayerControlView extends FrameLayout {
    public PlayerControlView(Context context) {
        super(context);
    }

    /** Hides the controls. */
    public void hide() {
        setVisibility(GONE);
    }
}
