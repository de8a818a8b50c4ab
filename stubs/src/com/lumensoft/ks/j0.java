// Stand-in for the certificate kit com.lumensoft.ks (not served by any registry): j0, the TCP connection to the
// certificate relay. a(byte[]) reads the 44-byte index, c(byte[]) the body, b(byte[]) writes a request, a() closes.
package com.lumensoft.ks;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class j0 {
	private static final int TIMEOUT = 30000;
	private final Socket m_socket;
	private final DataInputStream m_in;
	private final OutputStream m_out;

	public j0(String host, int port) throws k0 {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), TIMEOUT);
			socket.setSoTimeout(TIMEOUT);
			m_in = new DataInputStream(socket.getInputStream());
			m_out = socket.getOutputStream();
		} catch (IOException e) {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
			throw new k0("connect " + host + ":" + port, e);
		}
		m_socket = socket;
	}

	// reads the index: exactly index.length bytes
	public void a(byte[] index) throws IOException {
		m_in.readFully(index);
	}

	// reads the body: exactly body.length bytes
	public void c(byte[] body) throws IOException {
		m_in.readFully(body);
	}

	public void b(byte[] data) throws IOException {
		m_out.write(data);
		m_out.flush();
	}

	public void a() throws k0 {
		try {
			m_socket.close();
		} catch (IOException e) {
			throw new k0("close", e);
		}
	}
}
