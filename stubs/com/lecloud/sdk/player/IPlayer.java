package com.lecloud.sdk.player;

/**
 * Stand-in for the video player's control interface. getStatus() is 5 after an error.
 */
public interface IPlayer {

    void start();

    void pause();

    void seekTo(long position);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    int getStatus();

    void retry();
}
