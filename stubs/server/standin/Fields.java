// Stand-in server (not part of the app): fixed-width field helpers for TR bodies, MS949 text.
package standin;

import java.nio.charset.Charset;

final class Fields {

	static final Charset MS949 = Charset.forName( "MS949" );

	private Fields() {
	}

	/** The trimmed text of body[off, off+len), cut at the end of body. */
	static String get( byte[] body, int off, int len ) {
		if( body == null || off >= body.length )
			return "";
		int n = Math.min( len, body.length - off );
		return new String( body, off, n, MS949 ).trim();
	}

	/** A record builder: each field space padded (or cut) to its width. */
	static final class Out {
		private final java.io.ByteArrayOutputStream m_out = new java.io.ByteArrayOutputStream();

		Out put( String value, int width ) {
			byte[] b = (value == null ? "" : value).getBytes( MS949 );
			int n = Math.min( b.length, width );
			m_out.write( b, 0, n );
			for( int i = n; i < width; i++ )
				m_out.write( ' ' );
			return this;
		}

		/** A number right-aligned in width characters. */
		Out num( long value, int width ) {
			return num( Long.toString( value ), width );
		}

		/** A number's text right-aligned in width. */
		Out num( String s, int width ) {
			StringBuilder sb = new StringBuilder();
			for( int i = s.length(); i < width; i++ )
				sb.append( ' ' );
			return put( sb.append( s ).toString(), width );
		}

		byte[] bytes() {
			return m_out.toByteArray();
		}
	}
}
