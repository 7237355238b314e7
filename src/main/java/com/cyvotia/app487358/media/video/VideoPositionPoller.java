/*
 * Polls a VideoView on a daemon thread about every 500 ms. Whenever either value changes, it
 * reports playback progress as a fraction of the duration read at construction, or the buffer
 * level. The loop waits on the thread's monitor between passes; cancel() and resumePolling()
 * notify it, and pause() makes the next pass wait until one of them does.
 */
package com.cyvotia.app487358.media.video;

import android.widget.VideoView;

public abstract class VideoPositionPoller extends Thread {
    private long intervalMs = 500;
    private int lastPosition = -1;
    private int lastBuffer = -1;
    private boolean running = false;
    private boolean paused = false;

    private VideoView videoView;
    private int duration;

    public VideoPositionPoller(VideoView videoView) {
        this.videoView = videoView;
        duration = videoView.getDuration();
        setDaemon(true);
    }

    public void run() {
        // running becomes true only here, so cancel() stops the loop only once run() has begun.
        running = true;
        while (running) {
            if (videoView.isPlaying()) {
                int position = videoView.getCurrentPosition();
                if (lastPosition != position) {
                    float percentage = (float) position / (float) duration;
                    onProgress(percentage);
                    lastPosition = position;
                }
            }
            int buffer = videoView.getBufferPercentage();
            if(lastBuffer != buffer){
                // Passed as the raw percentage, e.g. 40 becomes 40.0, unlike onProgress, which
                // gets a fraction such as 0.25 for 1500 of 6000 ms.
                onBufferUpdate((float) buffer);
                lastBuffer = buffer;
            }

            synchronized (this) {
                if (running) {
                    try {
                        if (paused) {
                            wait();
                        } else {
                            wait(intervalMs);
                        }
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
    }

    public abstract void onProgress(float percentage);

    public abstract void onBufferUpdate(float percentage);

    /**
     * Takes effect on the next loop pass. The thread then waits until resumePolling() or cancel()
     * notifies it.
     */
    public final void pause() {
        paused = true;
    }

    public synchronized final void resumePolling() {
        paused = false;
        notifyAll();
    }

    public synchronized final void cancel() {
        running = false;
        notifyAll();
    }
}
