// Stand-in server (not part of the app): the asset (resource) server. It serves the files under
// its root — the app's src/main/assets — to a client logged in with a known service id:
// TR AXRSLIST lists them ("path\tsize\tcrc32 hex" lines, UTF-8), TR AXRSFILE returns one by path.
package standin;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

import axis.anytime.socket.DataHeader;
import axis.session.socket.axSocket;

public class AssetService implements StandInServer.Service {

	private final File m_root;
	private final ServerState m_state;

	AssetService( File root, ServerState state ) {
		m_root = root;
		m_state = state;
	}

	@Override
	public void serve( Socket socket ) throws IOException {
		Session session = new Session( socket );
		DataInputStream in = new DataInputStream( socket.getInputStream() );
		DataHeader request;
		while( (request = axSocket.readMessage( in )) != null ) {
			DataHeader reply = new DataHeader();
			reply.byteCtrl = request.byteCtrl;
			reply.byteSess = request.byteSess;
			reply.strTranCode = request.strTranCode;
			reply.nTrKey = request.nTrKey;
			try {
				reply.byteData = answer( session, request );
			} catch( MainService.TrException e ) {
				reply.strErrorCode = e.code;
				reply.byteData = e.getMessage().getBytes( Fields.MS949 );
			}
			session.send( reply );
		}
	}

	private byte[] answer( Session session, DataHeader request ) throws MainService.TrException, IOException {
		if( request.byteCtrl == axSocket.CTRL_LOGIN ) {
			String service = Fields.get( request.byteData, 0, 8 );
			if( !m_state.serviceId.equals( service ) )
				throw new MainService.TrException( "0110", "알 수 없는 서비스입니다: " + service );
			session.serviceId = service;
			return service.getBytes( Fields.MS949 );
		}
		if( session.serviceId == null )
			throw new MainService.TrException( "0111", "로그인이 필요합니다" );

		if( "AXRSLIST".equals( request.strTranCode ) ) {
			StringBuilder sb = new StringBuilder();
			List<String> paths = new ArrayList<String>();
			list( m_root, "", paths );
			Collections.sort( paths );
			for( String path : paths ) {
				byte[] data = Files.readAllBytes( new File( m_root, path ).toPath() );
				CRC32 crc = new CRC32();
				crc.update( data );
				sb.append( path ).append( '\t' ).append( data.length ).append( '\t' )
						.append( Long.toHexString( crc.getValue() ) ).append( '\n' );
			}
			return sb.toString().getBytes( StandardCharsets.UTF_8 );
		}
		if( "AXRSFILE".equals( request.strTranCode ) ) {
			String path = new String( request.byteData, StandardCharsets.UTF_8 ).trim();
			File file = new File( m_root, path );
			if( path.contains( ".." ) || !file.isFile() )
				throw new MainService.TrException( "0112", "없는 파일입니다: " + path );
			return Files.readAllBytes( file.toPath() );
		}
		throw new MainService.TrException( "9999", "unknown TR " + request.strTranCode );
	}

	private static void list( File dir, String prefix, List<String> out ) {
		File[] files = dir.listFiles();
		if( files == null )
			return;
		for( File f : files ) {
			if( f.isDirectory() )
				list( f, prefix + f.getName() + "/", out );
			else
				out.add( prefix + f.getName() );
		}
	}
}
