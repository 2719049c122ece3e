/*
 * Checks that Main, polling the address in the "url" property, prints its block and bumps its
 * counter only on each switch to "on"; a local server serves the shared state and counts hits
 * while stdout is captured.
 */
package taltador;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.util.function.BooleanSupplier;
import org.junit.Test;

public class MainTest {
	volatile String state = "on";
	volatile int hits;
	ByteArrayOutputStream out = new ByteArrayOutputStream();

	void await(BooleanSupplier done) throws Exception {
		// Rechecks every 50 ms and fails the assertion once 60 seconds pass.
		for (long end = System.nanoTime() + 60_000_000_000L; !done.getAsBoolean(); Thread.sleep(50))
			assertTrue(System.nanoTime() < end);
	}

	void polled() throws Exception {
		int n = hits;
		// Waits for two new hits, not one, since a request may already have been in flight when
		// the snapshot was taken.
		await(() -> hits > n + 1);
	}

	@Test
	public void playsOncePerSwitchToOn() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", x -> {
			hits++;
			x.sendResponseHeaders(200, 0);
			x.getResponseBody().write(state.getBytes());
			x.close();
		});
		server.start();
		System.setProperty("url", "http://localhost:" + server.getAddress().getPort());
		System.setOut(new PrintStream(out, true));
		Thread main = new Thread(() -> Main.main(null));
		main.setDaemon(true);
		main.start();
		String once = "on\ntrue\ncounter: 1\n";
		await(() -> out.toString().equals(once));
		polled(); // still "on"
		assertEquals(once, out.toString());
		state = "off";
		polled();
		state = "on";
		await(() -> out.toString().equals(once + "on\ntrue\ncounter: 2\n"));
	}
}
