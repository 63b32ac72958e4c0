/*
 * Stand-in for the Nokia UI API class of the same name, which no registry serves. It decodes a
 * Smart Messaging ringing tone (FORMAT_TONE) and plays its notes one after another, on a thread
 * of its own, through javax.microedition.media.Manager.playTone.
 */
package com.nokia.mid.sound;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * A ringing tone that can be played, repeated and stopped.
 */
public class Sound {

    public static final int FORMAT_TONE = 1;
    public static final int SOUND_PLAYING = 0;
    public static final int SOUND_STOPPED = 1;

    /**
     * Beats a minute, indexed by the 5-bit value of a tempo instruction
     */
    private static final int[] TEMPI = {25, 28, 31, 35, 40, 45, 50, 56, 63, 70, 80, 90, 100, 112, 125, 140,
        160, 180, 200, 225, 250, 285, 320, 355, 400, 450, 500, 565, 635, 715, 800, 900};

    /**
     * Twelfths of a note's length, indexed by its specifier: none, dotted, double dotted, 2/3
     */
    private static final int[] SPECIFIER_TWELFTHS = {12, 18, 21, 8};

    private byte[] data;
    private int bitPosition;

    /**
     * The decoded tune, three values a note: MIDP tone note (-1 for a pause), length in ms, volume
     * from 0 to 100
     */
    private int[] notes;
    private int noteValues;

    /**
     * The thread playing the tune, null while stopped
     */
    private Thread player;

    /**
     * Constructor: decodes the ringing tone
     * @param data the ringing tone's bytes
     * @param type FORMAT_TONE
     */
    public Sound(byte[] data, int type) {
        this.data = data;
        notes = new int[data.length * 8 / 12 * 3];
        int scale = 1;
        int tempo = 63;
        int volume = 15;

        bits(8);    // command count
        bits(8);    // ringing tone programming
        bits(7);    // sound
        bits(3);    // song type
        int titleLength = bits(4);
        bitPosition += 8 * titleLength;
        int patterns = bits(8);
        for (int pattern = 0; pattern < patterns; pattern++) {
            bits(3 + 2 + 4);    // pattern header, id and loop value
            int instructions = bits(8);
            for (int i = 0; i < instructions; i++) {
                int id = bits(3);
                if (id == 1) {
                    int value = bits(4);
                    int length = (240000 / tempo >> bits(3)) * SPECIFIER_TWELFTHS[bits(2)] / 12;
                    // Value 1 is C; in scale 0, value 10 is A at 440 Hz, MIDP tone note 69.
                    notes[noteValues++] = value == 0 ? -1 : 59 + 12 * scale + value;
                    notes[noteValues++] = length;
                    notes[noteValues++] = volume * 100 / 15;
                } else if (id == 2) {
                    scale = bits(2);
                } else if (id == 3) {
                    bits(2);    // style
                } else if (id == 4) {
                    tempo = TEMPI[bits(5)];
                } else if (id == 5) {
                    volume = bits(4);
                }
            }
        }
    }

    /**
     * Read the next bits of the tone, most significant first
     * @param count number of bits
     * @return their value
     */
    private int bits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++, bitPosition++) {
            value = (value << 1) | ((data[bitPosition >> 3] >> (7 - (bitPosition & 7))) & 1);
        }
        return value;
    }

    /**
     * Start playing the tune, stopping it first if it plays
     * @param loop times to play it, 0 to repeat it until stopped
     */
    public synchronized void play(final int loop) {
        stop();
        player = new Thread() {
            public void run() {
                try {
                    for (int n = 0; loop == 0 || n < loop; n++) {
                        for (int i = 0; i < noteValues; i += 3) {
                            if (notes[i] >= 0) {
                                Manager.playTone(notes[i], notes[i + 1], notes[i + 2]);
                            }
                            Thread.sleep(notes[i + 1]);
                        }
                    }
                } catch (InterruptedException e) {
                } catch (MediaException e) {
                }
                finished(this);
            }
        };
        player.start();
    }

    /**
     * Mark the tune stopped when its thread ends, unless another play has taken over
     * @param thread the thread that ends
     */
    private synchronized void finished(Thread thread) {
        if (player == thread) {
            player = null;
        }
    }

    /**
     * Stop playing
     */
    public synchronized void stop() {
        if (player != null) {
            player.interrupt();
            player = null;
        }
    }

    /**
     * @return SOUND_PLAYING while the tune plays, else SOUND_STOPPED
     */
    public synchronized int getState() {
        return player != null ? SOUND_PLAYING : SOUND_STOPPED;
    }
}
