/*
 * Sends one DataHeader transaction off the UI thread and receives replies over a lazily created
 * AxisAnyTimeSocket. Each outgoing header is stamped with this instance's transaction code and
 * session number. The instance is also the socket's listener: received headers go to onReceiveTR,
 * and a disconnect closes the socket before calling onDisconnect, both empty here. Server address
 * and port are static, so setServerIp affects every instance.
 */
package axis.anytime.service.socket;

import android.os.AsyncTask;
import android.util.Log;

import axis.anytime.socket.AxisAnyTimeSocket;
import axis.anytime.socket.DataHeader;

public class AxisAnyTimeServiceMgr extends AsyncTask<DataHeader, Integer, Boolean> implements AxisAnyTimeSocket.SocketEventListener {
    private int m_nSess = 0;
    /**
     * Static, shared by all instances, and read again on each socketConnect call.
     */
    private static String m_strServerIP = "";
    private static int m_nPort = 0;
    private String m_strTranCode = "";
    public AxisAnyTimeSocket m_pSocket = null;

    public AxisAnyTimeServiceMgr() {
        m_nSess = 0;
    }

    @Override
    protected Boolean doInBackground(DataHeader... params) {
        // Only params[0] is sent, and true is returned whatever sendTR reports.
        sendTR( params[0] );
        return true;
    }

    public AxisAnyTimeServiceMgr( int nSess, String strTranCode ) {
        m_strTranCode = strTranCode;
        m_nSess = nSess;
    }

    public void onReceiveTR( DataHeader header ){

    }

    public void onDisconnect() {

    }

    @Override
    public void onSocketReceive(DataHeader dataProtocolReceive) {
        onReceiveTR(dataProtocolReceive);
    }

    @Override
    public void onSocketDisconnect() {
        socketClose();

        onDisconnect();
    }

    @Override
    protected void onPostExecute(Boolean result) {

    }

    public boolean isConnected() {
        if( this.m_pSocket == null ) {
            return false;
        }
        return this.m_pSocket.isConnected();
    }

    public boolean sendTR( DataHeader header ) {
        header.strTranCode = m_strTranCode;
        // The session is cast to a byte, so values over 127 wrap; for example, 200 becomes -56.
        header.byteSess = (byte)m_nSess;

        Log.d("aytime", "sendTR in ServiceMgr");

        if (!isConnected()) {
            // A failed connect runs the disconnect path, which closes and nulls the socket, so the
            // next send builds a fresh one.
            if (!socketConnect()) {

                onSocketDisconnect();

                return false;
            }
        }

        if( m_pSocket != null ) {
            m_pSocket.sendTr( header );
        }

        return true;
    }

    public void setServerIp( String strServerIP, int nPort ){
        m_strServerIP = strServerIP;
        m_nPort = nPort;
    }

    public void socketClose() {

        if( m_pSocket != null ) {
            m_pSocket.close();
        }

        m_pSocket = null;
    }

    public boolean socketConnect(){
        // An existing socket object is reused, but the server info is applied again before every
        // connect.
        if( m_pSocket == null ) {
            m_pSocket = new AxisAnyTimeSocket( this );
        }

        m_pSocket.setServerInfo( m_strServerIP, m_nPort );

        return m_pSocket.connect();
    }
}
