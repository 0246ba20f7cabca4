/*
 * Stand-in for the Dolit player SDK (cn.dolit.media.player), a player that no registry serves:
 * the listener of a player that is ready to play.
 */
package cn.dolit.media.player;

public interface IMediaPlayer {
    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }
}
