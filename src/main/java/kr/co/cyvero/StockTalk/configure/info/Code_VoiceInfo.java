/*
 * Holds one voice-list entry: a code, its name, and the input name under which Code_VoiceList
 * stores and looks it up; toString prints the three as "[code, name, input]".
 */
package kr.co.cyvero.StockTalk.configure.info;

public class Code_VoiceInfo
{
	public String strCode;
	public String strCodeName;
	public String strInputName;
	public Code_VoiceInfo()
	{
		strCode = "";
		strCodeName = "";
		strInputName = "";
	}
	
	@Override
	public String toString()
	{
		StringBuffer sbBuf = new StringBuffer();
		sbBuf.append("[");
		sbBuf.append(strCode);
		sbBuf.append(", ");
		sbBuf.append(strCodeName);
		sbBuf.append(", ");
		sbBuf.append(strInputName);
		sbBuf.append("]");
		return sbBuf.toString();
	}
}
