import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's only Displayable. Its thread runs the frames: the Dispatcher queue, then tick() of the
 * current screen, then a repaint. Keys go to the top popup, or else to the current screen.
 */
public final class MainCanvas extends Canvas implements Runnable {
    public static final int LEFT_SOFT_KEY = -6;
    public static final int RIGHT_SOFT_KEY = -7;
    public static final int CLEAR_KEY = -8;
    /** Held by each frame, each paint, each key and each server packet. */
    public static final Object lock = new Object();
    public static Graphics graphics;
    public static int width;
    public static int height;
    public static int halfWidth;
    public static int halfHeight;
    public static int tick;
    static Screen current;
    boolean running = true;

    public MainCanvas() {
        this.setFullScreenMode(true);
        width = this.getWidth();
        height = this.getHeight();
        halfWidth = width >> 1;
        halfHeight = height >> 1;
        new Thread(this).start();
    }

    public static Screen getCurrentScreen() {
        return current;
    }

    public final void run() {
        while (this.running) {
            long start = System.currentTimeMillis();
            synchronized (lock) {
                try {
                    Dispatcher.run();
                    if (current != null) {
                        current.tick();
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                tick++;
            }
            this.repaint();
            this.serviceRepaints();
            try {
                Thread.sleep(Math.max(5L, 50L - (System.currentTimeMillis() - start)));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected final void paint(Graphics g) {
        synchronized (lock) {
            graphics = g;
            try {
                paintScreen();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /** Paints the current screen into graphics: body, effects, popups, ticker, soft keys. */
    static void paintScreen() {
        Screen screen = current;
        if (screen == null) {
            return;
        }
        screen.paintBackground();
        screen.paint();
        screen.root.draw();
        graphics.setColor(16777215);
        for (int i = 0; i < screen.effects.size(); i++) {
            Effect effect = (Effect) screen.effects.elementAt(i);
            if (effect.visible) {
                effect.paint();
            }
        }
        for (int i = 0; i < screen.popups.size(); i++) {
            ((Widget) screen.popups.elementAt(i)).draw();
        }
        if (Screen.labels != null) {
            Screen.labels.draw();
        }
        Event left = Widget.commandOf(focusOf(target(screen)));
        Event right = panel(screen) == null ? null : panel(screen).rightCommand;
        graphics.setColor(14737632);
        graphics.fillRect(0, height - Theme.bottomMargin, width, Theme.bottomMargin);
        if (left != null) {
            Resources.fade.drawString(graphics, left.text, 2, height - 2, 36);
        }
        if (right != null) {
            Resources.fade.drawString(graphics, right.text, width - 2, height - 2, 40);
        }
    }

    /** The top popup, or the body of the screen. */
    static Widget target(Screen screen) {
        return screen.popups.isEmpty() ? screen.root : (Widget) screen.popups.lastElement();
    }

    /** The panel whose right command and afterEvent go with the target. */
    private static BaseScreen panel(Screen screen) {
        Widget target = target(screen);
        return target == screen.root ? screen : target instanceof BaseScreen ? (BaseScreen) target : null;
    }

    /** The deepest focused widget under the given one. */
    static Widget focusOf(Widget widget) {
        while (widget instanceof Container && ((Container) widget).focusedItem != null) {
            widget = ((Container) widget).focusedItem;
        }
        return widget;
    }

    protected final void keyPressed(int keyCode) {
        synchronized (lock) {
            int gameAction = 0;
            try {
                gameAction = this.getGameAction(keyCode);
            } catch (IllegalArgumentException e) {
                gameAction = 0;
            }
            try {
                keyPressed(current, keyCode, gameAction);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Soft keys fire the left command of the focus or the right command; FIRE acts on the focus.
     * A popup's afterEvent follows the command that it fired.
     */
    static void keyPressed(Screen screen, int keyCode, int gameAction) {
        if (screen == null) {
            return;
        }
        Widget target = target(screen);
        BaseScreen panel = panel(screen);
        if (keyCode == LEFT_SOFT_KEY || keyCode == RIGHT_SOFT_KEY) {
            Event event = keyCode == LEFT_SOFT_KEY ? Widget.commandOf(focusOf(target)) : panel == null ? null : panel.rightCommand;
            if (event == null) {
                return;
            }
            event.fire();
        } else if (target.keyPressed(keyCode, gameAction)) {
            return;
        } else if (gameAction == FIRE) {
            focusOf(target).onAction();
        } else {
            return;
        }
        if (panel != null && panel != screen && panel.afterEvent != null) {
            panel.afterEvent.fire();
        }
    }
}
