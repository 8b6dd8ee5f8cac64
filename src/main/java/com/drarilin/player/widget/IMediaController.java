/*
 * Contract for a playback control bar: show, hide, anchoring, enabling and attaching a
 * MediaPlayerControl, plus showOnce, which takes a view.
 */
package com.drarilin.player.widget;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    public void hide();

    public boolean isShowing();

    public void setAnchorView(View view);

    public void setEnabled(boolean enabled);

    public void setMediaPlayer(MediaController.MediaPlayerControl player);

    public void show();

    public void show(int timeout);

    public void showOnce(View view);
}
