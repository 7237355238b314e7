/*
 * Polls a MediaPlayer on a daemon thread about every 500 ms. Only when the playback position has
 * changed does it pass subclasses that position as a fraction of the duration read at
 * construction. Between passes it waits on its own monitor, which cancel() notifies so the loop
 * exits without sitting out the rest of the interval.
 */
package com.cyvotia.app487358.media;

import android.media.MediaPlayer;

import com.cyvotia.app487358.error.ErrorReporter;
import com.cyvotia.app487358.module.LoggerModule;

public abstract class PlaybackPoller extends Thread {
    private long intervalMs = 500;
    /**
     * Starts at -1 so the first position read, even 0, counts as a change and is reported.
     */
    private int lastPosition = -1;
    // Running from construction, so a cancel() before run() starts is not undone.
    private volatile boolean running = true;
    private boolean paused = false;

    private MediaPlayer player;
    private int duration;

    public PlaybackPoller(MediaPlayer player) {
        this.player = player;
        duration = player.getDuration();
        setDaemon(true);
    }

    public void run() {
        while (running) {
            try {
                if (player.isPlaying()) {
                    int position = player.getCurrentPosition();
                    if (lastPosition != position) {
                        LoggerModule.getLogger().debug("MediaPlayer current position is " + position);
                        // Example: position 1500 ms of a 6000 ms duration gives 0.25; the duration
                        // is the one read in the constructor, not a fresh value.
                        float percentage = (float) position / (float) duration;
                        onProgress(percentage);
                        lastPosition = position;
                    }
                }
            }
            catch (IllegalStateException ignored) {
                // The player may have stopped or been reset in the background. just exit
                ErrorReporter.report(ignored);
                running = false;
            }
            catch (Exception e) {
                ErrorReporter.report(e);
            }
            synchronized (this) {
                // Checked under the same lock cancel() takes, so a cancel that has just run is
                // seen here and the thread does not wait out a full interval.
                if (running) {
                    try {
                        if (paused) {
                            wait();
                        } else {
                            wait(intervalMs);
                        }
                    } catch (InterruptedException ignored) {}
                }
            }
        }
    }

    public abstract void onProgress(float percentage);

    public synchronized final void cancel() {
        running = false;
        notifyAll();
    }

    public final boolean isRunning() {
        return running;
    }
}
