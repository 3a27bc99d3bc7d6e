// Stands in for the game's server and its HTTP front (the real one can't be had): address lookup over HTTP, game over a framed socket.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/** Run as {@code java stubs/GameServer.java [httpPort] [socketPort]} or in-process via {@link #start}. */
public class GameServer {
    private static final String HOST = "127.0.0.1";
    private static final int PET = 1001;
    private static final int ENEMY = 2001;
    private static final int COMPRESS_OVER = 64;
    private static final int[] SKILL_IDS = {101, 102};
    private static final String[] SKILL_NAMES = {"Fire", "Ice"};
    private static final String[] SKILL_TEXTS = {"Burns the enemy", "Freezes the enemy"};
    private static final int[] SKILL_COSTS = {-5, -8};
    private static final String[] FLAG_NAMES = {null, "Sound", "Vibration"};

    /** One line per client packet received and per HTTP request; also printed to stdout. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    private final int[] boards = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private final List<Client> clients = new CopyOnWriteArrayList<Client>();
    private final AtomicInteger nextPlayerId = new AtomicInteger(7);
    private final ServerSocket serverSocket;
    private final HttpServer http;
    private volatile boolean stopped;

    private GameServer(int httpPort, int socketPort) throws IOException {
        InetAddress host = InetAddress.getByName(HOST);
        serverSocket = new ServerSocket(socketPort, 50, host);
        http = HttpServer.create(new InetSocketAddress(host, httpPort), 0);
        http.createContext("/", this::handleHttp);
    }

    public static GameServer start(int httpPort, int socketPort) throws IOException {
        GameServer server = new GameServer(httpPort, socketPort);
        server.http.start();
        Thread acceptor = new Thread(server::acceptLoop, "GameServer-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return server;
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int socketPort() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        stopped = true;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Client client : clients) {
            client.close(true);
        }
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int socketPort = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
        GameServer server = start(httpPort, socketPort);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("GameServer http port " + server.httpPort() + ", socket port " + server.socketPort());
        Thread.currentThread().join(); // serve until killed
    }

    private void record(String line) {
        log.add(line);
        System.out.println(line);
    }

    private void handleHttp(HttpExchange exchange) throws IOException {
        try {
            record("http " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
            if (!"GET".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            byte[] body = (HOST + ":" + socketPort()).getBytes(StandardCharsets.US_ASCII);
            exchange.getResponseHeaders().set("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } finally {
            exchange.close();
        }
    }

    private void acceptLoop() {
        while (!stopped) {
            try {
                Client client = new Client(serverSocket.accept(), nextPlayerId.getAndIncrement());
                clients.add(client);
                Thread thread = new Thread(client, "GameServer-player" + client.playerId);
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                if (!stopped) {
                    System.out.println("accept failed: " + e);
                }
                return;
            }
        }
    }

    /** A packet body under construction: type byte, then the payload; the writers chain. */
    private static final class Packet extends DataOutputStream {
        Packet(int type) throws IOException {
            super(new ByteArrayOutputStream());
            writeByte(type);
        }

        Packet b(int value) throws IOException {
            writeByte(value);
            return this;
        }

        Packet ints(int... values) throws IOException {
            for (int value : values) {
                writeInt(value);
            }
            return this;
        }

        Packet utf(String... values) throws IOException {
            for (String value : values) {
                writeUTF(value);
            }
            return this;
        }

        byte[] toBytes() {
            return ((ByteArrayOutputStream) out).toByteArray();
        }
    }

    /** One connected player; its game state is only touched by its own thread. */
    private final class Client implements Runnable {
        private final Socket socket;
        private final int playerId;
        private final DataInputStream in;
        private final DataOutputStream out;
        private final boolean[] flags = new boolean[FLAG_NAMES.length];
        private boolean inBattle, hasSkills;
        private int battles, turn, petHp, petMp, enemyHp;

        Client(Socket socket, int playerId) throws IOException {
            this.socket = socket;
            this.playerId = playerId;
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        public void run() {
            System.out.println("connect player " + playerId);
            try {
                welcome();
                for (int length = in.readInt(); length != -1; length = in.readInt()) {
                    if (length < 1) {
                        throw new IOException("bad frame length " + length);
                    }
                    boolean compressed = in.readByte() == 1;
                    byte[] body = new byte[length - 1];
                    in.readFully(body);
                    if (compressed) {
                        body = inflate(body);
                    }
                    try {
                        handle(new DataInputStream(new ByteArrayInputStream(body)));
                    } catch (EOFException e) {
                        record("recv short packet, " + body.length + " bytes");
                    }
                }
            } catch (IOException e) {
                // the client went away or the server stopped
            } finally {
                clients.remove(this);
                close(false);
                System.out.println("disconnect player " + playerId);
            }
        }

        void close(boolean sendEnd) {
            try {
                if (sendEnd) {
                    synchronized (out) {
                        out.writeInt(-1);
                        out.flush();
                    }
                }
            } catch (IOException ignored) {
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }

        private byte[] inflate(byte[] data) throws IOException {
            InflaterInputStream zin = new InflaterInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            for (int n = zin.read(buffer); n != -1; n = zin.read(buffer)) {
                body.write(buffer, 0, n);
            }
            return body.toByteArray();
        }

        private void send(Packet packet) throws IOException {
            byte[] data = packet.toBytes();
            boolean compress = data.length > COMPRESS_OVER;
            if (compress) {
                ByteArrayOutputStream zipped = new ByteArrayOutputStream();
                DeflaterOutputStream zout = new DeflaterOutputStream(zipped); // default Deflater settings
                zout.write(data);
                zout.close();
                data = zipped.toByteArray();
            }
            synchronized (out) {
                out.writeInt(1 + data.length);
                out.writeByte(compress ? 1 : 0);
                out.write(data);
                out.flush();
            }
        }

        private void welcome() throws IOException {
            send(new Packet(1).ints(playerId).utf("Player" + playerId).ints(3, 4, 2)
                    .ints(2001).utf("Rival").ints(2002).utf("Neighbour"));
            message(0, 1, 0, "Welcome", "Welcome to the game!");
            message(0, 2, 0, "Tips", "Press 5 to read a message.");
            message(1, 3, 0, "Maintenance", "The server restarts at midnight.");
            message(2, 4, 5, "Gift", "A gift is waiting for you.");
            message(2, 5, 1, "News", "A new board is open.");
        }

        private void message(int list, int id, int kind, String label, String text) throws IOException {
            send(new Packet(8).b(list).ints(id).b(kind).utf(label, text));
        }

        private void handle(DataInputStream p) throws IOException {
            int type = p.readUnsignedByte();
            if (type == 81) {
                command(p);
            } else if (type == 24) {
                int count = p.readInt();
                if (count < 0 || count > p.available() / 4) {
                    throw new EOFException();
                }
                int[] values = new int[count];
                for (int i = 0; i < count; i++) {
                    values[i] = p.readInt();
                }
                record("recv 24 join " + Arrays.toString(values));
            } else {
                record("recv " + type + " unknown, " + p.available() + " bytes");
            }
        }

        private void command(DataInputStream p) throws IOException {
            int cmd = p.readUnsignedByte();
            switch (cmd) {
                case 17:
                    int kind = p.readByte();
                    record("recv 81 battle kind=" + kind);
                    startBattle(kind);
                    break;
                case 2:
                    record("recv 81 boards arg=" + p.readByte());
                    send(new Packet(2).utf("Boards").ints(boards.length).ints(boards));
                    break;
                case 11:
                    record("recv 81 options arg=" + p.readInt());
                    sendOptions();
                    break;
                case 15:
                case 37:
                    toggle(cmd == 15, p);
                    break;
                case 58:
                    record("recv 81 leave arg=" + p.readByte());
                    inBattle = false;
                    break;
                case 31:
                    record("recv 81 cmd=31 [" + p.readInt() + "]");
                    break;
                case 45:
                    record("recv 81 cmd=45 [" + p.readByte() + "]");
                    break;
                case 46:
                    record("recv 81 cmd=46 [" + p.readInt() + ", " + p.readInt() + "]");
                    break;
                case 55:
                    record("recv 81 cmd=55 [" + p.readByte() + ", " + p.readInt() + "]");
                    break;
                default:
                    record("recv 81 cmd=" + cmd + " unknown, " + p.available() + " bytes");
            }
        }

        private void toggle(boolean on, DataInputStream p) throws IOException {
            int sub = p.readUnsignedByte();
            if (sub == 1) {
                record("recv 81 attack");
                if (inBattle) {
                    hitEnemy(0, "Attack", 6);
                }
            } else if (sub == 3) {
                record("recv 81 item arg=" + p.readInt());
                inBattle = false;
            } else if (sub == 4) {
                int id = p.readInt();
                int skill = -1;
                for (int i = 0; inBattle && hasSkills && i < SKILL_IDS.length; i++) {
                    skill = SKILL_IDS[i] == id ? i : skill;
                }
                if (skill >= 0) {
                    record("recv 81 skill id=" + id);
                    useSkill(skill);
                } else {
                    record("recv 81 flag id=" + id + (on ? " on" : " off"));
                    setFlag(id, on);
                }
            } else {
                record("recv 81 " + (on ? 15 : 37) + " sub=" + sub + " unknown, " + p.available() + " bytes");
            }
        }

        private void setFlag(int id, boolean on) {
            if (id >= 1 && id < FLAG_NAMES.length) {
                flags[id] = on;
            }
        }

        private void sendOptions() throws IOException {
            Packet p = new Packet(9).ints(FLAG_NAMES.length - 1 + 2);
            for (int id = 1; id < FLAG_NAMES.length; id++) {
                p.utf(FLAG_NAMES[id] + (flags[id] ? ": on" : ": off")).b(flags[id] ? 3 : 2).ints(id);
            }
            p.utf("Website").b(1).utf("http://" + HOST + ":" + httpPort() + "/site");
            send(p.utf("Close").b(0));
        }

        private void startBattle(int kind) throws IOException {
            battles++;
            hasSkills = battles % 2 == 1;
            inBattle = true;
            turn = 0;
            petHp = 30;
            petMp = 20;
            enemyHp = 24;
            Packet p = new Packet(3).b(kind).ints(PET);
            p.ints(PET).utf("/pet/1.png").ints(petHp, 30, petMp, 20, hasSkills ? SKILL_IDS.length : 0);
            for (int i = 0; hasSkills && i < SKILL_IDS.length; i++) {
                p.ints(SKILL_IDS[i]).utf(SKILL_NAMES[i], SKILL_TEXTS[i]).ints(SKILL_COSTS[i]);
            }
            p.ints(ENEMY).utf("/pet/2.png").ints(enemyHp, 24, 10, 10, 0);
            send(p);
            send(new Packet(4).ints(PET));
        }

        private void useSkill(int index) throws IOException {
            int cost = SKILL_COSTS[index];
            if (petMp + cost < 0) {
                return;
            }
            petMp += cost;
            hitEnemy(101 + index, SKILL_NAMES[index], 4 + 2 * -cost);
        }

        /** The player's move lands on the enemy; then the enemy strikes back unless it is down. */
        private void hitEnemy(int kind, String text, int damage) throws IOException {
            turn++;
            enemyHp = Math.max(0, enemyHp - damage);
            sendAction(ENEMY, kind, text, -damage);
            if (enemyHp == 0) {
                endBattle(PET, 10, 25, "Gem", "+10", "Exp", "+25");
                return;
            }
            send(new Packet(6).ints(ENEMY, 0).b(1));
            int enemyDamage = 4 + turn % 3;
            petHp = Math.max(0, petHp - enemyDamage);
            sendAction(PET, 0, "Bite", -enemyDamage);
            if (petHp == 0) {
                endBattle(ENEMY, 0, 5, "Exp", "+5");
            } else {
                send(new Packet(4).ints(PET));
            }
        }

        private void sendAction(int actorId, int kind, String text, int hpDelta) throws IOException {
            send(new Packet(5).ints(1, actorId, kind).utf(text).ints(0, 0, 0, hpDelta, 0, 0, 0));
        }

        /** slots are (label, detail) pairs. */
        private void endBattle(int winnerId, int gems, int exp, String... slots) throws IOException {
            inBattle = false;
            send(new Packet(7).ints(winnerId).b(0).ints(gems, exp).b(slots.length / 2).utf(slots));
        }
    }
}
