package standin;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Stand-in for the app's own server, which can't be had: the HTTP APIs under URLRoot_DM (/dm/),
 * URLRoot_IM (/im/), URLRoot_FINANCE (/finance/), BASE_SERVER (/quote/) and URLRoot_POINT
 * (/point/), the web pages behind the URL_* addresses (/web/), all on 127.0.0.1:18080, and the XMPP
 * server of the domain selnoria on 127.0.0.1:5222 (group chats on conference.selnoria), over one
 * in-memory State seeded from seed.json. POST /__reset (for tests only) reseeds the State.
 *
 * Usage: java -cp target/classes:target/lib/* standin.StandIn [dir of seed.json, web/, target/]
 * It logs to target/server.log, writes its pid to target/server.pid, and exits at once (status 3)
 * if a port is taken.
 */
public final class StandIn {
    static final String HOST = "127.0.0.1";
    static final int HTTP_PORT = 18080, XMPP_PORT = 5222;

    public static void main(String[] args) throws Exception {
        Path home = Path.of(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        for (int port : new int[] { HTTP_PORT, XMPP_PORT })
            try (ServerSocket s = new ServerSocket(port, 1, InetAddress.getByName(HOST))) {
            } catch (IOException e) {
                System.err.println("stand-in: port " + port + " is taken, not starting");
                System.exit(3);
            }
        Files.createDirectories(home.resolve("target"));
        PrintStream log = new PrintStream(new FileOutputStream(home.resolve("target/server.log").toFile(), true), true,
                StandardCharsets.UTF_8);
        System.setOut(log);
        System.setErr(log);
        State state = new State(home.resolve("seed.json"));
        Xmpp xmpp = new Xmpp(state, home.resolve("target/standin.jks"));
        xmpp.start(XMPP_PORT);
        Http http = new Http();
        // one entry per area: each class registers its endpoints (and XMPP modules) over the same state
        for (Api api : List.of(new AccountApi(state), new HomeApi(state), new Pages(state, home.resolve("web")),
                new SettingsApi(state),
                new MarketApi(state),
                new ImApi(state, xmpp),
                new FinanceApi(state),
                new QuoteApi(state, xmpp),
                new GroupApi(state, xmpp),
                new QuoteSendApi(state),
                new FriendsApi(state, xmpp)))
            api.routes(http);
        http.route("/__reset", r -> {
            state.reset();
            return Api.ok();
        });
        http.start(HOST, HTTP_PORT, state);
        Path pid = home.resolve("target/server.pid");
        Files.writeString(pid, ProcessHandle.current().pid() + "\n");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> pid.toFile().delete()));
        System.out.println("stand-in up: http://" + HOST + ":" + HTTP_PORT + "/ and xmpp " + HOST + ":" + XMPP_PORT);
    }
}
