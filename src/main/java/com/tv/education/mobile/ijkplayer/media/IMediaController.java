/*
 * Declares the media-controller operations a player screen calls to show, hide, anchor, enable and
 * attach a controller to a player.
 */
package com.tv.education.mobile.ijkplayer.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void hide();
    boolean isShowing();
    void setAnchorView(View view);
    void setEnabled(boolean enabled);
    void setMediaPlayer(MediaController.MediaPlayerControl player);
    void show(int timeout);
    void show();
    void showOnce(View view);
}
