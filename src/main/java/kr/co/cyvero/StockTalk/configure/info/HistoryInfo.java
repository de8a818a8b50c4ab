/*
 * Records one history entry as a code plus a numeric type string and turns it into a tab-separated
 * line, looking the code up in the code list that MainActivity.getConfigure() supplies.
 */
package kr.co.cyvero.StockTalk.configure.info;

import axis.form.util.ObjectUtils;

import kr.co.cyvero.StockTalk.main.MainActivity;

public class HistoryInfo
{
	public String strCode;
	public String strType;

	public HistoryInfo(String p_strCode, String p_strType)
	{
		strCode = "";
		strType = "";

		String strCheckCode = "";
		if (strCheckCode.trim().length() > 1) return;

		strCode = p_strCode;
		strType = p_strType;
	}
	
	public String getInfoString(boolean bNewCodeChange)
	{
		// type 8 is resolved to the code's actual type
		if (strType.equals(String.valueOf(8)))
		{
			// The resolved type is stored back into strType, so later calls skip this lookup.
			strType = String.valueOf(MainActivity.getConfigure().getCodeList().getCodeType(strCode));
		}
		
		// strType must parse as an int, or NumberFormatException escapes; a code the list does not
		// know yields an empty string.
		CodeInfo pCodeInfo = MainActivity.getConfigure().getCodeList().getCodeInfo(Integer.parseInt(strType), strCode);
		if (pCodeInfo == null) return "";
		
		String strCodeName = pCodeInfo.strCodeName;
		String strNewCode = pCodeInfo.strBaseCode;
		String strTempCode = ObjectUtils.convertStringToNString(strCode.trim(), 12, true);
		// true gives seven fields (code, type, name, base code, strGubn, strSubGubn, new key),
		// false gives only code, type and base code; both forms end in a newline.
		if (bNewCodeChange == true)
		{
			return String.format("%s\t%s\t%s\t%s\t%s\t%s\t%s\n", strTempCode,  strType, strCodeName, strNewCode, pCodeInfo.strGubn,pCodeInfo.strSubGubn,pCodeInfo.strNewKey );
		} 
		else
		{
			return String.format("%s\t%s\t%s\n", strTempCode,  strType, strNewCode );
		}

	}
}
