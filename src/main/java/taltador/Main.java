/*
 * Polls an HTTP endpoint forever and plays a local MP3 when its text turns to "on", re-arming
 * after a line containing "off". Each pass opens a fresh stream and player, and the player is
 * closed when the pass ends.
 */
package taltador;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javazoom.jl.player.Player;

public class Main {
	static FileInputStream fis;

	public static void main(String[] args) {

		int i = 0;
		boolean previousState = false;
		boolean currentState = false;

		while (true) {
			try {
				fis = new FileInputStream("holanino.mp3");
				Player playMP3 = new Player(fis);
				// Overridable with the "url" system property.
				URL switchUrl = new URL(System.getProperty("url", "http://192.168.68.130"));
				try (BufferedReader in = new BufferedReader(new InputStreamReader(switchUrl.openStream()))) {
					String inputLine;

					while ((inputLine = in.readLine()) != null) {
						// play only once per switch to "on"; "off" re-arms it
						if (inputLine.contains("on") && !previousState) {
							previousState = true;
							playMP3.play();
							System.out.println(inputLine);
							System.out.println(playMP3.isComplete());
							i = i + 1;
							System.out.println("counter: " + i);
							// Delays the next poll by ten seconds after playback finishes.
							Thread.sleep(10000);
							break;
						} else {
							if (inputLine.contains("off")) {
								previousState = false;
							}

						}
					}

				} finally {
					playMP3.close();
				}
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

}
