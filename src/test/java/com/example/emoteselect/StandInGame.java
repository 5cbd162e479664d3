package com.example.emoteselect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.loader.impl.launch.Knot;

/** Runs the stand-in game as the README starts it, with the given commands on its input; returns what it printed. */
public final class StandInGame {
    private StandInGame() {
    }

    public static String play(Path gameDirectory, String... commands) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        String home = System.getProperty("user.home");
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream((String.join("\n", commands) + "\nquit\n").getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        System.setProperty("user.home", gameDirectory.toString());
        try {
            Knot.launch(new String[] {gameDirectory.toString()});
        } finally {
            System.setIn(in);
            System.setOut(out);
            System.setProperty("user.home", home);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }
}
