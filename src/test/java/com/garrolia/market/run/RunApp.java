package com.garrolia.market.run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command (README): starts the market server's replacement and the app from its launcher.
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.garrolia.market.run.RunApp
 */
public final class RunApp {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = new JUnitCore().run(Request.aClass(AppScenario.class));
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader());
            System.err.println(f.getTrace());
        }
        System.out.println("RunApp: " + (r.wasSuccessful() ? "the home screen showed" : "the home screen did not show"));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
