// Part of the stand-in for the Bukkit API (the console), written for this project's tests and console; not Bukkit's code.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * java -jar standin-server.jar PLUGIN.jar [SERVER_DIR]: starts the stand-in server with the plug-in (its folder
 * defaults to "server" beside the jar) and runs the lines typed on standard input until "stop" or the end of input.
 * Lines read from a pipe are echoed with "> " in front.
 */
public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1 || args.length > 2) {
            System.err.println("usage: java -jar standin-server.jar PLUGIN.jar [SERVER_DIR]");
            System.exit(2);
        }
        File jar = new File(args[0]);
        File dir = args.length > 1 ? new File(args[1]) : new File(jar.getAbsoluteFile().getParentFile(), "server");
        System.out.println("Stand-in server in " + dir + "; type help for the commands, stop to end.");
        Host host = Host.start(dir, jar);
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (echo) {
                System.out.println("> " + line);
            }
            if (line.trim().equalsIgnoreCase("stop")) {
                break;
            }
            host.exec(line);
        }
        host.stop();
    }
}
