// Stand-in server (not part of the app): the one program that plays every server the app talks
// to, on 127.0.0.1 at the code's ports — main TR server 15217 (MainService), asset server 15701
// (AssetService, serving src/main/assets). Other servers join through listen(): the push/cloud
// server on 15801, the chat-image HTTP server on 15910, the certificate relay and the
// pattern-search server (PatternService, 30831 and 30824) each add their Service there (and
// their TRs through main().addTr). Start alone with the README's command, or in-process from a
// test: new StandInServer(assets).start(0, 0) takes free ports. Run alone, it
// ticks the quotes of the real-time codes clients ask for (startTicks).
package standin;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {

	public static final String HOST = "127.0.0.1";
	public static final int MAIN_PORT = 15217;
	public static final int ASSET_PORT = 15701;
	public static final int PUSH_PORT = 15801;
	public static final int CHAT_IMAGE_PORT = 15910;

	/** Serves one accepted connection until it ends. */
	public interface Service {
		void serve( Socket socket ) throws IOException;
	}

	public final ServerState state = new ServerState();
	/** The custom screens' TRs and their state (market, alarms, interest groups, content). */
	public final CustomTrs custom;
	/** The paid services' TRs (AlphaGo report, voucher, pass use) and the order packets received. */
	public final PaidTrs paid;
	private final MainService m_main = new MainService();
	private final AssetService m_asset;
	private final Map<String, ServerSocket> m_listeners = new ConcurrentHashMap<String, ServerSocket>();
	private final List<Socket> m_connections = new CopyOnWriteArrayList<Socket>();

	public StandInServer( File assetRoot ) {
		m_asset = new AssetService( assetRoot, state );
		AccountTrs.install( m_main, state );
		custom = new CustomTrs( assetRoot, state, m_main );
		ChartTrs.install( m_main, custom.market );
		QuoteTrs.install( m_main, custom.market );
		paid = new PaidTrs( custom.market );
		paid.install( m_main );
	}

	public MainService main() {
		return m_main;
	}

	/** Opens the main and asset servers; a port of 0 takes a free one (see port()). */
	public StandInServer start( int mainPort, int assetPort ) throws IOException {
		listen( "main", mainPort, m_main );
		listen( "asset", assetPort, m_asset );
		return this;
	}

	/** Accepts connections on HOST:port, each served by service on a thread of its own. */
	public int listen( final String name, int port, final Service service ) throws IOException {
		final ServerSocket server = new ServerSocket( port, 50, InetAddress.getByName( HOST ) );
		m_listeners.put( name, server );
		Thread acceptor = new Thread( "standin-" + name ) {
			@Override
			public void run() {
				while( !server.isClosed() ) {
					try {
						final Socket socket = server.accept();
						m_connections.add( socket );
						Thread worker = new Thread( "standin-" + name + "-" + socket.getPort() ) {
							@Override
							public void run() {
								try {
									service.serve( socket );
								} catch( IOException e ) {
									// the client went away
								} finally {
									m_connections.remove( socket );
									try {
										socket.close();
									} catch( IOException e ) {
										// closed
									}
								}
							}
						};
						worker.setDaemon( true );
						worker.start();
					} catch( IOException e ) {
						// closed by stop()
					}
				}
			}
		};
		acceptor.setDaemon( true );
		acceptor.start();
		return server.getLocalPort();
	}

	/**
	 * Every periodMs, each real-time code a client asked for trades -2..+2 price steps away (Market.tick, from
	 * the seeded quote), which publishes the new quote to those clients.
	 */
	public void startTicks( final long periodMs ) {
		Thread ticker = new Thread( "standin-ticks" ) {
			@Override
			public void run() {
				Random random = new Random();
				while( !m_listeners.isEmpty() ) {
					for( String code : m_main.registered() )
						custom.market.tick( code, random.nextInt( 5 ) - 2, 1 + random.nextInt( 500 ) );
					try {
						Thread.sleep( periodMs );
					} catch( InterruptedException e ) {
						return;
					}
				}
			}
		};
		ticker.setDaemon( true );
		ticker.start();
	}

	/** The port the named server listens on. */
	public int port( String name ) {
		return m_listeners.get( name ).getLocalPort();
	}

	public void stop() {
		for( ServerSocket server : m_listeners.values() ) {
			try {
				server.close();
			} catch( IOException e ) {
				// closed
			}
		}
		m_listeners.clear();
		for( Socket socket : m_connections ) {
			try {
				socket.close();
			} catch( IOException e ) {
				// closed
			}
		}
	}

	/** args: [asset folder, default src/main/assets] */
	public static void main( String[] args ) throws Exception {
		File assets = new File( args.length > 0 ? args[0] : "src/main/assets" );
		StandInServer server = new StandInServer( assets ).start( MAIN_PORT, ASSET_PORT );
		server.listen( "cert", CertRelay.PORT, new CertRelay() );
		server.listen( "push", PUSH_PORT, new PushService() );
		server.listen( "chatimg", CHAT_IMAGE_PORT, server.custom.chat.images );
		PatternService pattern = new PatternService( server.custom.market );
		server.listen( "pattern-day", PatternService.DAY_PORT, pattern );
		server.listen( "pattern-minute", PatternService.MINUTE_PORT, pattern );
		server.startTicks( 1000 );
		System.out.println( "stand-in server on " + HOST + ": main " + server.port( "main" ) + ", asset "
				+ server.port( "asset" ) + " (assets from " + assets.getAbsolutePath() + ")" );
		Thread.currentThread().join();
	}
}
