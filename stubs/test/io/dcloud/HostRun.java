/*
 * The start: runs the host stand-in (Host) on a script of JS calls and device/user events,
 * given as -Dscript=<file>, one line at a time (README: "Start").
 */
package io.dcloud;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRun {

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        if (script == null) {
            throw new IllegalArgumentException("give the script file as -Dscript=<file>");
        }
        Host host = new Host(System.out);
        for (String line : Files.readAllLines(Paths.get(script), StandardCharsets.UTF_8)) {
            host.run(line);
        }
        host.settle();
    }
}
