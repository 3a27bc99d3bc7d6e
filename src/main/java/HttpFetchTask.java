/*
 * Runs a single HTTP GET against Connection.url, with the current time appended as the query
 * string so that each request URL differs. On a 200 response it reads a body of the advertised
 * length, passes it to Connection.handleResponse, refreshes Game.display and then gives the
 * success action Connection.response. A different status code or an IOException falls through to a
 * message and the failure action instead. The finally block closes whatever stream and connection
 * were opened on either path.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

// HttpFetchTask — fetches Connection.url via HTTP and hands the response to Connection
final class HttpFetchTask implements Runnable {

    // Called on success
    private final Action onSuccess;
    // Called on failure
    private final Action onFailure;

    /**
     * Either action may be null; run() checks each one before calling it.
     */
    HttpFetchTask(Action onSuccess, Action onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    public final void run() {
        HttpConnection connection = null;
        InputStream stream = null;
        try {
            (connection = (HttpConnection) Connector.open(Connection.url + "?" + System.currentTimeMillis()))
                    .setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "text/plain");
            connection.setRequestProperty("Connection", "close");
            int length;
            if (connection.getResponseCode() == 200) {

                String body = "";

                stream = connection.openInputStream();
                // When the server reports no length (-1), body stays the empty string and is still
                // passed to handleResponse.
                if ((length = (int) connection.getLength()) != -1) {
                    byte[] bytes = new byte[length];
                    new DataInputStream(stream).readFully(bytes);
                    body = new String(bytes);
                }

                Connection.handleResponse(body);
                Game.display.refresh();
                if (this.onSuccess != null) {
                    this.onSuccess.handleCommand(Connection.response);
                    // Returning here skips the failure path below, though the finally block still
                    // runs first.
                    return;
                }
                return;
            }

        } catch (IOException e) {
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
            }
        }

        // Reached when the response code is not 200 or an IOException was thrown inside the try
        // block.
        Game.showMessage(AnimatedImage.getString(553));
        if (this.onFailure != null) {
            this.onFailure.handleCommand(null);
        }

    }
}
