package com.lanveria;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: boots LanveriaApp and Game under Robolectric and plays the file named by
 * -Dstart.file, one Lua call or host action per line, printing what comes back. A launcher, not a
 * test: the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void play() throws Exception {
		String sim = System.getProperty("sim");
		Host host = new Host(sim == null || sim.isEmpty() ? null : sim);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("start.file")), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			host.play(line);
		}
	}
}
