import java.util.Vector;

/**
 * A full screen: the body container root, the popups shown over it, the
 * effects that run in it and the ticker label shared by all screens.
 */
public abstract class Screen extends BaseScreen implements Action {
    public static ImageTextLabel labels;
    public String title;
    public String name;
    public int backColor;
    public boolean active;
    public Container root;
    public BaseScreen currentDialog;
    public TextInput activeInput;
    public Vector popups = new Vector();
    public Vector effects = new Vector();

    /** The body fills the screen above the soft keys. */
    public Screen(boolean fullScreen) {
        this.setBounds(0, 0, MainCanvas.width, MainCanvas.height);
        this.root = new Container(0, 0, MainCanvas.width, MainCanvas.height - Theme.bottomMargin);
        this.root.parent = this;
    }

    /** Makes this the current screen and lays it out. */
    public void open(int index) {
        MainCanvas.current = this;
        this.layout(index, true);
    }

    /** Show hook: starts the title marquee and shows the body. */
    public void layout(int index, boolean shown) {
        if (this.title != null) {
            this.addEffect(new MarqueeText(this.title));
        }
        this.root.onShow();
    }

    public final void addEffect(Effect effect) {
        effect.start();
        this.effects.addElement(effect);
    }

    /** Per frame: the body, the popups, the effects and the ticker. */
    public void tick() {
        this.root.update();
        for (int i = this.popups.size() - 1; i >= 0; i--) {
            Widget popup = (Widget) this.popups.elementAt(i);
            if (popup instanceof BaseScreen && ((BaseScreen) popup).dismissed) {
                destroyScreen((BaseScreen) popup);
            } else {
                popup.update();
            }
        }
        long now = System.currentTimeMillis();
        for (int i = this.effects.size() - 1; i >= 0; i--) {
            Effect effect = (Effect) this.effects.elementAt(i);
            effect.update(now);
            if (!effect.active) {
                this.effects.removeElementAt(i);
            }
        }
        if (labels != null) {
            labels.update();
        }
    }

    /** A screen without commands of its own treats any as cancel. */
    public void handleCommand(Object param) {
        show(this);
    }

    /** Opens the screen, or the home screen for null. */
    public void switchTo(Screen screen) {
        (screen == null ? Game.display : screen).open(0);
    }

    /** Shows a list of commands; choosing one fires it and closes the list. */
    public void showCommands(Vector commands, int selected) {
        BaseScreen list = new BaseScreen();
        list.padding = Theme.defaultPadding;
        list.columns = 1;
        for (int i = 0; i < commands.size(); i++) {
            Event event = (Event) commands.elementAt(i);
            MenuItem item = new MenuItem(event.text);
            item.leftCommand = event;
            list.add(item, false);
        }
        list.rightCommand = new Event(-1, AnimatedImage.getString(0), new CancelListener());
        list.afterEvent = Game.backCommand;
        list.setPosition(0, MainCanvas.height - Theme.bottomMargin - list.height);
        list.select(selected);
        list.setVisible(true);
    }

    public void addPopup(Widget popup) {
        this.popups.addElement(popup);
        if (popup instanceof BaseScreen) {
            this.currentDialog = (BaseScreen) popup;
        }
        popup.onShow();
    }

    /** A Screen becomes current with its popups closed; any other panel is shown. */
    public static void show(BaseScreen screen) {
        if (screen instanceof Screen) {
            ((Screen) screen).closePopups();
            MainCanvas.current = (Screen) screen;
        } else {
            screen.setVisible(true);
        }
    }

    public static void destroyScreen(BaseScreen popup) {
        Screen screen = MainCanvas.getCurrentScreen();
        screen.popups.removeElement(popup);
        popup.onHide();
        screen.currentDialog = null;
        for (int i = screen.popups.size() - 1; i >= 0 && screen.currentDialog == null; i--) {
            if (screen.popups.elementAt(i) instanceof BaseScreen) {
                screen.currentDialog = (BaseScreen) screen.popups.elementAt(i);
            }
        }
    }

    private void closePopups() {
        for (int i = this.popups.size() - 1; i >= 0; i--) {
            ((Widget) this.popups.elementAt(i)).onHide();
        }
        this.popups.removeAllElements();
        this.currentDialog = null;
    }

    /** Closes the popups and lays the body out again. */
    public void refresh() {
        this.closePopups();
        this.root.refresh();
    }

    public void paintBackground() {
        MainCanvas.graphics.setColor(this.backColor);
        MainCanvas.graphics.fillRect(0, 0, MainCanvas.width, MainCanvas.height);
    }
}
