/*
 * Stand-in for the phone's Nokia UI API (not served anywhere): the phone's speaker. It accepts a
 * tone sequence or a plain tone and plays nothing.
 */
package com.nokia.mid.sound;

public class Sound {
    public static final int FORMAT_TONE = 1;

    public Sound(byte[] data, int type) {
    }

    public Sound(int freq, long duration) {
    }

    public void play(int loop) {
    }

    public void stop() {
    }
}
