import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Runs queued actions on the canvas thread, and builds the commands for the options that the
 * server sends.
 */
public final class Dispatcher {
    private static Vector queue = new Vector();

    public static void dispatch(Action action, Object argument) {
        queue.addElement(new Object[] { action, argument });
    }

    /** Runs everything queued so far; the canvas calls it once a frame. */
    static void run() {
        while (!queue.isEmpty()) {
            Object[] entry = (Object[]) queue.elementAt(0);
            queue.removeElementAt(0);
            ((Action) entry[0]).handleCommand(entry[1]);
        }
    }

    /**
     * Reads the options (count, then label, kind and argument each) into one Event per option and
     * shows them on the current screen.
     */
    final void showOptions(DataPacket packet) throws IOException {
        DataInputStream input = packet.getInput();
        Screen screen = MainCanvas.getCurrentScreen();
        Vector commands = new Vector();
        int count = input.readInt();
        for (int i = 0; i < count; i++) {
            String label = input.readUTF();
            Action action;
            switch (input.readByte()) {
            case Game.OPTION_URL:
                action = new OpenUrlAction(this, input.readUTF());
                break;
            case Game.OPTION_ENABLE:
                action = new EnableAction(this, input.readInt(), screen);
                break;
            case Game.OPTION_DISABLE:
                action = new DisableAction(this, input.readInt(), screen);
                break;
            default:
                action = new NoOpAction(this);
                break;
            }
            commands.addElement(new Event(i, label, action));
        }
        screen.showCommands(commands, 0);
    }
}
