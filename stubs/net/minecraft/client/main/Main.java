// Stand-in for the game's launcher (not the real game): boots the mod through Host, then runs one host command per stdin line.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class Main {
    public static void main(String[] args) throws IOException {
        Host host = Host.boot(Host.defaultGameDir());
        host.newWorld();
        System.out.println("ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String out = host.run(line);
            if (!out.isEmpty()) System.out.println(out);
            if (line.trim().equals("quit")) break;
        }
        System.out.flush();
    }
}
