/*
 * Copies strings into fixed-width byte fields of a buffer and reads such fields back as strings.
 * Values shorter than the field are padded with spaces, and longer ones are cut to the field size.
 */
package axis.form.customs.data;

import java.io.UnsupportedEncodingException;

public class ByteUtils
{
	public ByteUtils()
	{
	}
	
	/**
	 * Pads or cuts str to exactly len characters. For example, "AB" with len 4 gives "AB  ".
	 */
	public static String ConvertStringToNString(String str, int len)
	{
		 StringBuffer temp = new StringBuffer();
		 
		 int i;
		 for(i=0; i < len; ++i)
		 {
			if(str.length() <= i)
				temp.append(' ');
			else
				temp.append(str.charAt(i));
		 }
		 
		 return temp.toString();
	}

	/**
	 * @param trs : true이면 KSC5601로 변환, false이면 각 문자를 바이트로 그대로 변환
	 */
	public static byte[] SetTRByte(byte[] data, String param, int start_position, int size, boolean trs)
	{
		 if (trs)
		 {
			 byte[] temp = new byte[0];
			 try
			 {
				 // If the encoding is unsupported, temp stays empty and the whole field is filled
				 // with spaces.
				 temp = param.getBytes("KSC5601");
			 }
			 catch(UnsupportedEncodingException e)
			 {
				 e.printStackTrace();
			 }			 
			 for (int i = 0; i < size; i++)
			 {
				 if(i < temp.length)
				     data[start_position + i] = temp[i];
				 else
					 data[start_position + i] = ' ';
			 }
		 }
		 else
		 {
			 String temp = ConvertStringToNString(param, size);

			 for (int i = 0; i < size; i++)
			 {
				 if(temp.charAt(i) == ' ')
				 {
					 data[start_position + i] = ' ';
				 }
				 else
				 {
					 // Each char is narrowed to its low byte.
					 data[start_position + i] = (byte) temp.charAt(i);
				 }
			 }
		 }
		 
		 return data;
	}
	
	public static String getSubByteToString(byte[] data, int start_position, int size)
	{
		// Returns null when the field would run past the end of data or when size is below 1.
		if (data.length < start_position+size || size < 1){
			return null;
		}
		byte[] temp = new byte[size];
		for (int i = start_position; i < start_position+size; i++){
			temp[i-start_position] = data[i];
		}
		
		String str = "";
		try{
			str = new String(temp, "MS949");
		} catch( UnsupportedEncodingException e){
			 e.printStackTrace();	
		}
		
		return str;
	}
}
