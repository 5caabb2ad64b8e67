/*
 * Stand-in for the game client that the launcher starts: prints its working directory and its
 * arguments, and appends that line to client.log in its working directory.
 */
package stubs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public final class StubClient {
    public static void main(String[] args) throws IOException {
        String line = System.getProperty("user.dir") + " " + String.join(" ", args);
        System.out.println(line);
        Files.writeString(Path.of("client.log"), line + System.lineSeparator(), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }
}
