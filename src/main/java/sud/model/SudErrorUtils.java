package sud.model;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

public abstract class SudErrorUtils {

    // Wraps a message into a JSON error object with retCode -1
    public static String toErrorJson(String msg) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("retCode", -1);
            jo.put("retMsg", msg);
            return jo.toString();
        } catch (Exception e) {
            // On failure this returns the exception text, which is not JSON.
            return e.toString();
        }
    }

    // Maps a network failure to an error code; the order of checks matters for subclasses
    public static int toErrorCode(Throwable throwable) {
        // SocketTimeoutException extends InterruptedIOException, so it must be tested first to
        // keep -10402.
        if (throwable instanceof SocketTimeoutException) {
            return -10402;
        } else if (throwable instanceof InterruptedIOException) {
            return -10403;
        } else if (throwable instanceof ConnectException) {
            // ConnectException extends SocketException, so it must be tested before it to keep
            // -10406.
            return -10406;
        } else if (throwable instanceof SocketException) {
            return -10403;
        } else if (throwable instanceof SSLHandshakeException) {
            return -10404;
        } else if (throwable instanceof UnknownHostException) {
            return -10405;
        } else if (throwable instanceof SSLException) {
            return -10406;
        }
        // A null or unmatched throwable falls through to -1.
        return -1;
    }

}
