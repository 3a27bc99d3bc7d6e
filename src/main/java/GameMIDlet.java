/*
 * Sets up the application: on the first startApp it stores the instance, reads the Server-Url
 * property into Connection, shows a new MainCanvas and opens the splash screen. destroyApp stops
 * the canvas loop and disconnects any open connection.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: reads the Server-Url setting, shows MainCanvas and opens the splash screen.
 */
public final class GameMIDlet extends MIDlet {
    static GameMIDlet instance;
    private MainCanvas canvas;

    protected final void startApp() {
        // startApp can run again after a pause; because canvas is non-null after the first run,
        // setup happens only once.
        if (this.canvas == null) {
            instance = this;
            Connection.url = this.getAppProperty("Server-Url");
            this.canvas = new MainCanvas();
            Display.getDisplay(this).setCurrent(this.canvas);
            new SplashScreen(0).open(0);
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        this.canvas.running = false;
        if (Connection.current != null) {
            Connection.current.disconnect();
        }
    }
}
