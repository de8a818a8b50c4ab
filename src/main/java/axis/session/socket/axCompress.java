package axis.session.socket;

import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * The body codec of the sessions (zlib through java.util.zip). Both calls return the number of
 * bytes written to dst, or -1 when the result does not fit in dstCap bytes or the input is not
 * valid.
 */
public class axCompress {

	private static axCompress g_compress = null;

	public static synchronized axCompress getInstance() {
		if( g_compress == null )
			g_compress = new axCompress();

		return g_compress;
	}

	public int axCompress( byte[] src, int srcLen, byte[] dst, int dstCap ) {
		Deflater deflater = new Deflater();
		try {
			deflater.setInput( src, 0, srcLen );
			deflater.finish();

			int nLen = 0;
			while( !deflater.finished() ) {
				if( nLen >= dstCap )
					return -1;
				nLen += deflater.deflate( dst, nLen, dstCap - nLen );
			}
			return nLen;
		} finally {
			deflater.end();
		}
	}

	public int axDecompress( byte[] src, int srcLen, byte[] dst, int dstCap ) {
		Inflater inflater = new Inflater();
		try {
			inflater.setInput( src, 0, srcLen );

			int nLen = 0;
			while( !inflater.finished() ) {
				if( nLen >= dstCap || inflater.needsInput() || inflater.needsDictionary() )
					return -1;
				nLen += inflater.inflate( dst, nLen, dstCap - nLen );
			}
			return nLen;
		} catch( DataFormatException e ) {
			return -1;
		} finally {
			inflater.end();
		}
	}
}
