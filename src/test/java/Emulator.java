/*
 * Test harness shared by every test class: it sets up MicroEmulator's device with in-memory record
 * stores, then drives the game's static MainCanvas directly, with a fixed 176x220 size, key
 * presses and painting done under MainCanvas.lock, and a poll that waits for a condition. Its
 * state is static and lasts for the JVM, so tests reset Game.instance and the screen themselves.
 */
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/** Installs MicroEmulator's default device once per JVM, without a window, as Headless does. */
final class Emulator {
    /**
     * Non-null once install has built it, which makes later installs return at once.
     */
    static GameMIDlet midlet;
    static String lastRequest;

    static synchronized void install() throws Exception {
        if (midlet != null) {
            return;
        }
        // Each device part is built once per context and handed out on every call.
        EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent display = new NoUiDisplayComponent();
            private final InputMethod inputMethod = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fontManager = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
                return this.display;
            }

            public InputMethod getDeviceInputMethod() {
                return this.inputMethod;
            }

            public DeviceDisplay getDeviceDisplay() {
                return this.deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
                return this.fontManager;
            }

            public InputStream getResourceAsStream(String name) {
                // Resources come from the test classpath.
                return Emulator.class.getResourceAsStream(name);
            }

            // Records the URL for a test to read and opens nothing.
            public boolean platformRequest(String url) {
                lastRequest = url;
                return false;
            }
        };
        Common common = new Common(context);
        // Record stores live in memory only, so nothing written lasts past the JVM.
        common.setRecordStoreManager(new MemoryRecordStoreManager());
        common.setDevice(DeviceImpl.create(context, Emulator.class.getClassLoader(), DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
        midlet = new GameMIDlet();
        MIDletBridge.setCurrentMIDlet(midlet);
    }

    /** The device without the canvas thread: the screen size, then the splash's loading. */
    static void loadGame() throws Exception {
        install();
        // Sets the sizes straight on MainCanvas, halves included, instead of reading them from a
        // display.
        MainCanvas.width = 176;
        MainCanvas.height = 220;
        MainCanvas.halfWidth = 88;
        MainCanvas.halfHeight = 110;
        // Runs the splash's loading on the calling thread, so it is done when this returns.
        new SplashScreen(0).run();
    }

    /** Opens the home screen without fetching the server address. */
    static HomeScreen home() {
        HomeScreen home = new HomeScreen();
        MainCanvas.current = home;
        return home;
    }

    static void key(int keyCode, int gameAction) {
        synchronized (MainCanvas.lock) {
            // Taking the lock keeps key handling from overlapping other lock holders such as
            // waitFor's checks.
            MainCanvas.keyPressed(MainCanvas.getCurrentScreen(), keyCode, gameAction);
        }
    }

    /** Paints the current screen into an image and returns its pixels. */
    static int[] render() {
        javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(MainCanvas.width, MainCanvas.height);
        int[] pixels = new int[MainCanvas.width * MainCanvas.height];
        synchronized (MainCanvas.lock) {
            // Points the shared graphics at the new image, where it stays after this returns.
            MainCanvas.graphics = image.getGraphics();
            MainCanvas.paintScreen();
        }
        image.getRGB(pixels, 0, MainCanvas.width, 0, 0, MainCanvas.width, MainCanvas.height);
        return pixels;
    }

    static void waitFor(java.util.concurrent.Callable condition) throws Exception {
        // 200 polls 50 ms apart, about ten seconds; the condition runs under the lock, and
        // anything but Boolean.TRUE, null included, counts as not yet.
        for (int i = 0; i < 200; i++) {
            synchronized (MainCanvas.lock) {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
