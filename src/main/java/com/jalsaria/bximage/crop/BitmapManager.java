/*
 * Process-wide singleton that interrupts the decoding threads a screen has collected in a
 * ThreadSet.
 */
package com.jalsaria.bximage.crop;

import java.util.HashSet;

/**
 * Keeps track of the threads that decode bitmaps for a screen, so the screen can stop their
 * decoding when it leaves the foreground.
 */
public class BitmapManager {

    private static BitmapManager instance;

    /**
     * The decoding threads of one screen.
     */
    public static class ThreadSet extends HashSet<Thread> {
    }

    /**
     * Created lazily; synchronized so concurrent first calls share one instance.
     */
    public static synchronized BitmapManager instance() {
        if (instance == null) {
            instance = new BitmapManager();
        }
        return instance;
    }

    /**
     * Interrupts every thread of the set and forgets them.
     */
    public synchronized void cancelThreadDecoding(ThreadSet threads) {
        for (Thread thread : threads) {
            // An interrupt only flags the thread, so a thread ends its work only if its code
            // reacts to it; clearing afterwards leaves the set empty for reuse.
            thread.interrupt();
        }
        threads.clear();
    }
}
