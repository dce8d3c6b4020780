/*
 * Handles a timeout on one socket. j closes the socket and logs any failure at WARNING instead of
 * throwing. k builds the SocketTimeoutException to report and chains the given IOException as its
 * cause when one is passed.
 */
package cb;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;

public final class g_2 extends bb.e_2 {
    public final Socket m;

    public g_2(Socket socket) {
        this.m = socket;
    }

    @Override
    public final void j() {
        Socket socket = this.m;
        try {
            socket.close();
        } catch (AssertionError e) {
            // An AssertionError is rethrown unless l_2.a accepts it; an accepted one is logged
            // like the other exceptions.
            if (!l_2.a(e)) {
                throw e;
            }
            l_2.a.log(Level.WARNING, "Failed to close timed out socket " + socket, e);
        } catch (Exception e2) {
            l_2.a.log(Level.WARNING, "Failed to close timed out socket " + socket, e2);
        }
    }

    public final IOException k(IOException iOException) {
        SocketTimeoutException socketTimeoutException = new SocketTimeoutException("timeout");
        // A null argument leaves the new exception without a cause.
        if (iOException != null) {
            socketTimeoutException.initCause(iOException);
        }
        return socketTimeoutException;
    }
}
