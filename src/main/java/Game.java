/*
 * Turns server packets into game state and screens, and gives the other screens static helpers for
 * the ticker, dialogs, URLs and the home screen. onPacket takes MainCanvas.lock and hands the
 * packet to read, which switches on its type. A welcome resets the player, the cell, the peers and
 * the three inventory lists. A battle start builds the PetBattleScreen that the later turn,
 * action, result and end packets all go to. onClose stops the connection and returns to the home
 * screen.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The game's state: the player, the home screen, the default events, and the server packets
 * turned into screens. The packet numbers are listed here once; README has the same table.
 */
public final class Game implements PacketListener {
    /**
     * Packet types matched against packet.packetType in read; each value must match what the
     * server sends for that packet.
     */
    static final int WELCOME = 1;
    static final int BOARDS = 2;
    static final int BATTLE_START = 3;
    static final int TURN = 4;
    static final int ACTIONS = 5;
    static final int RESULT = 6;
    static final int BATTLE_END = 7;
    static final int MESSAGE = 8;
    static final int OPTIONS = 9;
    static final byte OPTION_URL = 1;
    static final byte OPTION_ENABLE = 2;
    static final byte OPTION_DISABLE = 3;

    public static Game instance;
    /**
     * Set by the HomeScreen constructor; leaveBattle, showScreen, onClose and the welcome packet
     * all use it, so a HomeScreen must exist first.
     */
    public static HomeScreen display;
    /**
     * Id 0 and an empty name until a WELCOME packet replaces it; HomeScreen.refresh shows its
     * name.
     */
    public static PeerInfo player = new PeerInfo(0, "");
    /** The event that only closes: it cancels the popups of the current screen. */
    public static Event backCommand = new Event(-1, AnimatedImage.getString(0), new CancelListener());
    public static int backgroundColor = 1056816;
    public static int defaultStyle = 0;
    public int cellX;
    public int cellY;
    PetBattleScreen battle;

    /** Shows the text in the ticker at the bottom of every screen. */
    public static void showMessage(String text) {
        // Each call builds a new label and replaces Screen.labels, so only the latest message
        // shows. It sits just above the soft-key bar, at height - bottomMargin - label.height.
        ImageTextLabel label = new ImageTextLabel(text, Resources.regular);
        label.layoutMode = 1;
        label.setBounds(0, MainCanvas.height - Theme.bottomMargin - label.height, MainCanvas.width, label.height);
        label.onShow();
        Screen.labels = label;
    }

    public static void openDialog(String title, Event yesEvent, Event noEvent, int maxLength) {
        new MessageDialog(title, yesEvent, noEvent, maxLength).setVisible(true);
    }

    /** Closes the popups of the current screen. */
    public static void flush() {
        Screen.show(MainCanvas.getCurrentScreen());
    }

    public static void leaveBattle() {
        display.open(0);
    }

    public static void openUrl(String url) {
        try {
            // If the platform refuses the request and throws, the URL goes to the ticker instead.
            GameMIDlet.instance.platformRequest(url);
        } catch (Exception e) {
            showMessage(url);
        }
    }

    /** Opens the home screen at index with the title in the ticker. */
    public static void showScreen(int id, int index, String title) {
        display.open(index);
        showMessage(title);
    }

    public final void onPacket(DataPacket packet) {
        // The frame loop, painting and key handling take the same lock, so reading a packet and
        // the screen changes it makes never interleave with them. An IOException is printed and
        // the rest of that packet is dropped.
        synchronized (MainCanvas.lock) {
            try {
                this.read(packet);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void read(DataPacket packet) throws IOException {
        DataInputStream input = packet.getInput();
        switch (packet.packetType) {
        // Fields are read in a fixed order: player id and name, cellX, cellY, a peer count, then
        // that many id and name pairs. The lists are emptied first so a repeated welcome does not
        // add duplicates; a count of zero or less leaves no peers.
        case WELCOME: {
            player = new PeerInfo(input.readInt(), input.readUTF());
            this.cellX = input.readInt();
            this.cellY = input.readInt();
            display.peers.removeAllElements();
            InventoryScreen.primaryItems.removeAllElements();
            InventoryScreen.secondaryItems.removeAllElements();
            InventoryScreen.tertiaryItems.removeAllElements();
            for (int count = input.readInt(); count > 0; count--) {
                display.peers.addElement(new PeerInfo(input.readInt(), input.readUTF()));
            }
            // run() is called directly, so the task runs on this thread while the lock is still
            // held.
            new AsyncDispatchTask(this).run();
            break;
        }
        case BOARDS: {
            // Reads a title, a count, then one int id per board. The screen is opened before
            // layoutBoards runs, so the boards are laid out on the current screen.
            BoardListScreen screen = new BoardListScreen(input.readUTF());
            Vector boards = new Vector();
            for (int count = input.readInt(); count > 0; count--) {
                boards.addElement(new Board(input.readInt()));
            }
            screen.open(0);
            screen.layoutBoards(boards);
            break;
        }
        case BATTLE_START: {
            this.battle = new PetBattleScreen(input.readByte(), Config.effects);
            this.battle.ownerId = input.readInt();
            this.battle.petData = new UnitStats(input);
            this.battle.enemyData = new UnitStats(input);
            int ground = MainCanvas.height - 50;
            this.battle.fighters[0] = new UnitSprite(this.battle, MainCanvas.width / 4, ground, this.battle.petData, 2);
            this.battle.fighters[1] = new UnitSprite(this.battle, 3 * MainCanvas.width / 4, ground, this.battle.enemyData, 0);
            this.battle.open(0);
            break;
        }
        // TURN, ACTIONS, RESULT and BATTLE_END all act on this.battle, so a BATTLE_START must come
        // before them.
        case TURN:
            this.battle.selectFighter(input.readInt());
            break;
        case ACTIONS:
            this.battle.readActions(packet);
            break;
        case RESULT:
            this.battle.readResult(packet);
            break;
        case BATTLE_END:
            this.battle.readBattleEnd(packet);
            break;
        case MESSAGE: {
            // List 0 is the primary list and 1 the secondary; any other value goes to the tertiary
            // list.
            int list = input.readByte();
            Item item = new Item(input.readInt(), input.readByte(), input.readUTF(), input.readUTF());
            (list == 0 ? InventoryScreen.primaryItems : list == 1 ? InventoryScreen.secondaryItems : InventoryScreen.tertiaryItems).addElement(item);
            break;
        }
        case OPTIONS:
            new Dispatcher().showOptions(packet);
            break;
        // Unknown types are ignored and their bytes are left unread.
        default:
            break;
        }
    }

    /** The server went away: back to the home screen with a message. */
    public final void onClose() {
        synchronized (MainCanvas.lock) {
            // running is cleared before the home screen opens, so HomeScreen.layout sees no
            // running connection and starts a new HTTP fetch.
            Connection.current.running = false;
            display.open(0);
            showMessage(AnimatedImage.getString(553));
        }
    }
}
