/*
 * Holds one fixed-width 136-byte chart grid record as separate byte-array fields, laid out in
 * declaration order. The no-argument constructor fills each field with a default (count "000200",
 * daily index, today's date). getGridH concatenates the fields as text in that same order, and the
 * byte-array constructor copies a received buffer back into the fields in that order. Because of
 * this, the field list, both constructors and getGridH must be changed together when a field is
 * added or resized.
 */
package app.text.format;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TrGridRecord
{
    /**
     * Equals the sum of all field lengths (6+6+1+1+8+1+1+4+4+1+1+16+1+1+4+80 = 136). The parsing
     * constructor checks against it so that reading every field cannot run past the buffer.
     */
    public static int    LENGTH = 136;

    public static byte	GUI_DEF	= (byte)' ';	/* Default option	*/
    public static byte	GUI_MOD	= (byte)'!';	/* Modified option	*/
    public static byte	GUI_TODAY = (byte)'"';	/* Today's chart	*/
    public static byte	GUI_YDAY = (byte)'#';	/* Yesterday's chart	*/

    // ---< STATE >-----------------------------------------------------------------------------------------
    public static byte	statPREV = 0x01;	// if you want to get a previous chart
    public static byte	statNEXT = 0x02;	// if you want to get a next chart
    public static byte	statSORT = 0x04;	// if you want to get a sorting chart
    public static byte	statEND  = 0x40;	// if you want to get the most up-to-date chart

    // ---< CHART INDEX >---------------------------------------------------------------------------------------------
    public static byte	GI_DAY	 = 1;	/* daily chart	*/
    public static byte	GI_WEEK = 2;	/* weekly chart	*/
    public static byte	GI_MONTH = 3;	/* monthly chart	*/
    public static byte	GI_MINUTE = 4;	/* minute chart	*/
    public static byte	GI_TICK  = 5;	/* tick chart   */

    public byte[]	count	= new byte[6];	/* # of Data(ASC:0-999999)	*/
    public byte[]   	dummy   = new byte[6];
    public byte[]	dkind	= new byte[1];	/*   chart types (GUI_DEF)	*/
    public byte[]	dkey	= new byte[1];
    /**
     * Holds eight ASCII characters in yyyyMMdd form, matching the date the default constructor
     * writes.
     */
    public byte[]	pday	= new byte[8];
    public byte[]	dunit	= new byte[1];
    public byte[]       dindex  = new byte[1];
    public byte[]       lgap	= new byte[4];
    public byte[]   	ltic    = new byte[4];
    public byte[]   	option1 = new byte[1];
    public byte[]   	option2 = new byte[1];
    public byte[]	rcode	= new byte[16];

    public byte[]   	ikey    = new byte[1];
    public byte[]   	xpos    = new byte[1];
    public byte[]   	page    = new byte[4];
    public byte[]	save = new byte[80];


    public TrGridRecord()
    {
        // Each default is converted to the field's own length, so the replaced array keeps the
        // size that the layout and LENGTH assume; "000200" fills all six count bytes.
        this.count	= PriceTextUtil.ConvertStringToBytes("000200", this.count.length);
        this.dummy	= PriceTextUtil.ConvertStringToBytes("", this.dummy.length);
        this.dkind[0]       = GUI_DEF;
        this.dkey[0]        = 1;

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpDate = new SimpleDateFormat("yyyyMMdd");
        String date = simpDate.format(cal.getTime());

        // The yyyyMMdd string is eight characters long, matching pday, and comes from the device's
        // current date in the default time zone.
        this.pday	= PriceTextUtil.ConvertStringToBytes(date, this.pday.length);
        this.dunit[0]       = 1;
        this.dindex[0]      = GI_DAY;
        this.lgap	= PriceTextUtil.ConvertStringToBytes("0010", this.lgap.length);
        this.ltic	= PriceTextUtil.ConvertStringToBytes("", this.ltic.length);
        // Both options are set to '!', the same byte value as GUI_MOD.
        this.option1[0]     = '!';
        this.option2[0]     = '!';
        this.rcode	= PriceTextUtil.ConvertStringToBytes("", this.rcode.length);
        this.ikey[0]        = ' ';
        this.xpos[0]        = ' ';
        this.page	= PriceTextUtil.ConvertStringToBytes("", this.page.length);
        this.save	= PriceTextUtil.ConvertStringToBytes("", this.save.length);
    }

    /**
     * Builds the text form by appending every field in layout order. If an encoding is
     * unsupported, the stack trace is printed and the returned string holds only the fields
     * appended before the failure.
     */
    public String getGridH()
    {
        StringBuffer buf = new StringBuffer();

        buf.append("");
        try
        {
            buf.append(PriceTextUtil.GetString(this.count, 0, this.count.length, false));
            buf.append(PriceTextUtil.GetString(this.dummy, 0, this.dummy.length, false));
            buf.append(PriceTextUtil.GetString(this.dkind, 0, this.dkind.length, false));
            buf.append(PriceTextUtil.GetString(this.dkey, 0, this.dkey.length, false));
            buf.append(PriceTextUtil.GetString(this.pday, 0, this.pday.length, false));
            buf.append(PriceTextUtil.GetString(this.dunit, 0, this.dunit.length, false));
            buf.append(PriceTextUtil.GetString(this.dindex, 0, this.dindex.length, false));
            buf.append(PriceTextUtil.GetString(this.lgap, 0, this.lgap.length, false));
            buf.append(PriceTextUtil.GetString(this.ltic, 0, this.ltic.length, false));
            buf.append(PriceTextUtil.GetString(this.option1, 0, this.option1.length, false));
            buf.append(PriceTextUtil.GetString(this.option2, 0, this.option2.length, false));
            buf.append(PriceTextUtil.GetString(this.rcode, 0, this.rcode.length, false));
            buf.append(PriceTextUtil.GetString(this.ikey, 0, this.ikey.length, false));
            buf.append(PriceTextUtil.GetString(this.xpos, 0, this.xpos.length, false));
            buf.append(PriceTextUtil.GetString(this.page, 0, this.page.length, false));
            buf.append(PriceTextUtil.GetString(this.save, 0, this.save.length, false));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return buf.toString();
    }

    /**
     * Copies a received buffer field by field with one running offset, consuming exactly LENGTH
     * bytes. A buffer shorter than LENGTH is ignored and leaves every field as its freshly
     * allocated zero-filled array. Bytes after LENGTH are never read.
     */
    public TrGridRecord(byte[] buff)
    {
        if (buff.length < LENGTH)
        {
            return;
        }

        int offset = 0;
        for (int i = 0; i < this.count.length; i++)
        {
            this.count[i] = buff[offset++];
        }

        for (int i = 0; i < this.dummy.length; i++)
        {
            this.dummy[i] = buff[offset++];
        }
        this.dkind[0] = buff[offset++];
        this.dkey[0] = buff[offset++];

        for (int i = 0; i < this.pday.length; i++)
        {
            this.pday[i] = buff[offset++];
        }
        this.dunit[0] = buff[offset++];
        this.dindex[0] = buff[offset++];

        for (int i = 0; i < this.lgap.length; i++)
        {
            this.lgap[i] = buff[offset++];
        }

        for (int i = 0; i < this.ltic.length; i++)
        {
            this.ltic[i] = buff[offset++];
        }
        this.option1[0] = buff[offset++];
        this.option2[0] = buff[offset++];

        for (int i = 0; i < this.rcode.length; i++)
        {
            this.rcode[i] = buff[offset++];
        }
        this.ikey[0] = buff[offset++];
        this.xpos[0] = buff[offset++];

        for (int i = 0; i < this.page.length; i++)
        {
            this.page[i] = buff[offset++];
        }

        // save is the last field and takes the final 80 bytes, so the offset ends at 136.
        for (int i = 0; i < this.save.length; i++)
        {
            this.save[i] = buff[offset++];
        }
    }
}
