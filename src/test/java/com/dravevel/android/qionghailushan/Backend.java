/*
 * Starts the test backend once per JVM and points plain-HTTP traffic at it through the JVM's proxy
 * properties, so app requests to any http host arrive there. await pumps the Robolectric main
 * looper until a condition holds.
 */
package com.dravevel.android.qionghailushan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Tests' helper: the backend stand-in on a free port, reached through the JVM's proxy setting. */
public final class Backend {
	private static int port;

	public static void start() throws Exception {
		// port survives across tests, so later calls reuse the running server and only set the
		// properties again.
		if (port == 0) {
			port = server.BackendServer.start(0).getAddress().getPort();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	/** Runs the main looper until the condition holds (the AsyncTasks post their results there). */
	public static void await(Callable<Boolean> condition) throws Exception {
		// The limit is ten seconds. The condition is checked before each 20 ms sleep and looper
		// idle, so a condition that already holds returns without idling.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
