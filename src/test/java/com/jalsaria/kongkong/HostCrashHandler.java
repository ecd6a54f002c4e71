/*
 * Resets the JVM-wide default uncaught-exception handler before every test, so each test starts
 * with a handler that only prints the throwable.
 */
package com.jalsaria.kongkong;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Test host: gives each test what Android's runtime gives an app process before it starts, a default
 * handler for uncaught exceptions (here it prints them). Bugly's crash handler, which EntryApplication
 * installs, hands each crash on to it; without one, or with an earlier test's Bugly before it, Bugly
 * ends the process, here the whole test JVM. Registered as a listener in pom.xml (surefire).
 */
public class HostCrashHandler extends RunListener {
    @Override
    public void testStarted(Description description) {
        // This runs on every test start because the default handler is shared by the whole
        // process, and an earlier test may have replaced it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }
}
