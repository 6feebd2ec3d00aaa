// Part of the stand-in for the app's own server (stubs/server; see StandIn.java).
package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * The web pages behind the app's URL_* addresses and the ad images: files of stubs/server/web,
 * served at /web/NAME (NAME.html if that file exists, else the file NAME itself).
 */
public class Pages extends Api {
    private static final Map<String, String> TYPES = Map.of("html", "text/html;charset=UTF-8", "png", "image/png",
            "js", "application/javascript;charset=UTF-8", "css", "text/css;charset=UTF-8");
    private final Path dir;

    public Pages(State state, Path dir) {
        super(state);
        this.dir = dir.toAbsolutePath().normalize();
    }

    @Override
    public void routes(Http http) {
        http.prefix("/web/", this::page);
    }

    private Object page(Http.Request r) throws Exception {
        Path f = dir.resolve(r.path.substring("/web/".length())).normalize();
        if (Files.isRegularFile(Path.of(f + ".html")))
            f = Path.of(f + ".html");
        if (!f.startsWith(dir) || !Files.isRegularFile(f))
            return new Http.Reply(404, "text/plain;charset=UTF-8", "no such page".getBytes());
        String name = f.getFileName().toString();
        return new Http.Reply(200, TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1),
                "application/octet-stream"), Files.readAllBytes(f));
    }
}
