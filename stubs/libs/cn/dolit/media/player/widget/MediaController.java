/*
 * Stand-in for the Dolit player SDK's MediaController: a player, so a plain stand-in that holds its
 * setting and shows no controls.
 */
package cn.dolit.media.player.widget;

import android.content.Context;

public class MediaController {
    private final Context context;
    private boolean instantSeeking = true;

    public MediaController(Context context) {
        this.context = context;
    }

    public void setInstantSeeking(boolean seekWhenDragging) {
        instantSeeking = seekWhenDragging;
    }
}
