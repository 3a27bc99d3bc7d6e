/*
 * The home screen: a two-column menu of four buttons, the player's name, an avatar and a cursor
 * that are both updated and drawn each frame. Each time it is laid out without a running
 * connection it starts a fetch thread, and handleCommand turns the answer into a Connection that
 * delivers packets to Game.instance. It also keeps the peer list that the welcome packet fills.
 */
import java.util.Vector;

/**
 * The home screen: the four buttons, the player's name and avatar, and the wandering cursor. When
 * it opens without a connection it asks the HTTP front for the socket address.
 */
public final class HomeScreen extends Screen {
    /**
     * Filled by Game on each WELCOME packet; findPeer searches it from the start and returns null
     * when no id matches.
     */
    Vector peers = new Vector();
    private SpriteMenu avatar = new SpriteMenu();
    private Cursor cursor = new Cursor();
    private ImageTextLabel nameLabel = new ImageTextLabel("");

    public HomeScreen() {
        super(true);
        Game.display = this;
        this.backColor = 1585232;
        String[] labels = { "Đấu thú", "Bảng", "Tin nhắn", "Tùy chọn" };
        // Two columns and four buttons make two rows, which is why the height is two item heights
        // plus one gap.
        Container menu = new Container(0, Theme.spacing, this.root.width, 2 * Theme.itemHeight + Theme.spacing);
        menu.columns = 2;
        menu.fillWidth = true;
        menu.wrapAround = true;
        menu.setGap(Theme.spacing);
        for (int i = 0; i < labels.length; i++) {
            TitledButton button = new TitledButton(labels[i]);
            // Each button is half the body width less one gap: with a body width of 240 and
            // spacing 4, that is 116 px.
            button.setBounds(0, 0, (this.root.width >> 1) - Theme.spacing, Theme.itemHeight);
            // Only the first button takes the focus.
            menu.add(button, i == 0);
        }
        this.root.add(menu, true);
        // The name label sits one gap below the menu's bottom edge.
        this.nameLabel.setBounds(0, menu.y + menu.height + Theme.spacing, this.root.width, this.nameLabel.height);
        this.nameLabel.alignment = 17;
        this.root.add(this.nameLabel, false);
        this.avatar.posX = MainCanvas.halfWidth;
        this.avatar.posY = this.root.y + this.root.height - 4;
        this.cursor.maxX = MainCanvas.width - 9;
        this.cursor.maxY = this.root.y + this.root.height;
        // The cursor starts at rest, with its target equal to its position, at a third of the
        // width on the bottom edge of the body.
        this.cursor.posX = this.cursor.targetX = MainCanvas.width / 3;
        this.cursor.posY = this.cursor.targetY = this.cursor.maxY;
    }

    public final void layout(int index, boolean shown) {
        super.layout(index, shown);
        if (Connection.current == null || !Connection.current.running) {
            // The fetch runs on its own thread; this screen is passed in, so its handleCommand
            // receives the answer.
            new Thread(new HttpFetchTask(this, null)).start();
        }
    }

    /** The fetch succeeded: connect to the socket address that it answered. */
    public final void handleCommand(Object response) {
        try {
            // Game.instance is the listener that will get the connection's packets and its close.
            // If the address cannot be used, the ticker shows a message.
            new Connection((String) response, Game.instance);
        } catch (Exception e) {
            Game.showMessage(AnimatedImage.getString(553));
        }
    }

    public final void refresh() {
        super.refresh();
        // The name is read again on each refresh, so a refresh after a WELCOME shows the new
        // player's name.
        this.nameLabel.setText(Game.player.name);
        this.nameLabel.setSize(this.root.width, this.nameLabel.height);
    }

    public final void tick() {
        super.tick();
        // One time value drives both the avatar and the cursor in the same frame.
        long now = System.currentTimeMillis();
        this.avatar.update(now);
        this.cursor.update(now);
    }

    public final void paint() {
        super.paint();
        this.avatar.paint(0, 0);
        this.cursor.paint(0, 0);
    }

    public final PeerInfo findPeer(int id) {
        for (int i = 0; i < this.peers.size(); i++) {
            PeerInfo peer = (PeerInfo) this.peers.elementAt(i);
            if (peer.id == id) {
                return peer;
            }
        }
        return null;
    }

    /** Names the peer in the ticker. */
    public final void showPeer(PeerInfo peer) {
        if (peer != null) {
            Game.showMessage(peer.name);
        }
    }
}
