/*
 * Checked exception for protocol and file failures, holding no message, a text message, or a
 * numeric state as text.
 */
package app.cert;

public class ProtocolException2
        extends Exception {

    public ProtocolException2() {
        super();
    }

    public ProtocolException2(int state) {
        super(Integer.toString(state));
    }

    public ProtocolException2(String message) {
        super(message);
    }
}
