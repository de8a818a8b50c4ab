/*
 * Reports Google Play in-app purchases to a server and consumes purchases the server names in
 * reply. requestInAppPurchaseList caches the purchase JSON strings from the VoucherBilling that
 * MainActivity's interface exposes. requestPurchaseDataList packs that cache into one fixed-field
 * packet and sends it through the wizard. dispatchPurchaseDataList parses a server reply, looks up
 * each named product's purchase token in the same cache, and asks VoucherBilling to consume it.
 * The cache must therefore be filled by a request call before a reply is dispatched. requestTR
 * forwards a transaction request to the Axis form as a message.
 */
package kr.co.cyvero.StockTalk.connect;

import android.os.Message;

import axis.common.AxisEvents;
import axis.core.define.piAxisWizard;
import axis.custom.define.AxisFormInterface;
import axis.form.util.ObjectUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.co.cyvero.StockTalk.billing.VoucherBilling;
import kr.co.cyvero.StockTalk.main.MainActivity;
import kr.co.cyvero.StockTalk.main.inter.AxisMainInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectGoogleInAppBilling {
	
	private AxisFormInterface m_Interface = null;

	/**
	 * Purchase JSON strings from VoucherBilling.getPurchases(); null until a request call fills
	 * it, and reset on every refresh.
	 */
	private ArrayList<String> m_arrPurchaseDataList = null;

	private AxisMainInterface m_pMainInterface = null;
	
	public ConnectGoogleInAppBilling()
	{
		m_pMainInterface = MainActivity.getMainInterface();
	}
	/**
	 * Scans the cached purchases for one whose trimmed productId equals _strProductID and returns
	 * its purchaseToken. Returns an empty string when the cache is null, nothing matches, or a
	 * JSON entry lacks a required key, because getString throws and the catch falls through to the
	 * empty result.
	 */
	private String getPurchaseToken(String _strProductID)
	{
		String strRes = "";
		
		try
		{
			if(m_arrPurchaseDataList == null)
			{
				return strRes;
			}
		
			StringBuffer buffer = new StringBuffer();
			buffer.append(String.format("%04d", m_arrPurchaseDataList.size()));
		
			for(int i=0;i<m_arrPurchaseDataList.size();i++)
			{
				String strValue = m_arrPurchaseDataList.get(i);
				JSONObject jor = new JSONObject(strValue);
						
				String strProductID = jor.getString("productId");
				if(strProductID!=null && strProductID.trim().equals(_strProductID))
				{
					String strToken = jor.getString("purchaseToken");
					return strToken;
				}	
			}										
		}catch(JSONException e)
		{
			e.printStackTrace();
		}			
		
		return strRes;
	}

	/**
	 * Items parsed by dispatchPurchaseDataList; nothing here clears it, so items from earlier
	 * calls stay in it and are walked again.
	 */
	private	ArrayList<String> m_arrListData = new ArrayList<String>();
	/**
	 * Copies _nDataSize bytes starting at _nStartPos and decodes them as MS949. Returns null when
	 * the range runs past the array or the size is below 1.
	 */
	private String getSubByteToString(byte[] _bData, int _nStartPos, int _nDataSize)
	{
		if(_bData.length < (_nStartPos+_nDataSize) || _nDataSize < 1)
		{
			return null;
		}
		
		byte[] bRes=new byte[_nDataSize];		
		for(int i=_nStartPos;i<(_nStartPos+_nDataSize);i++)
		{
			bRes[(i-_nStartPos)] = _bData[i];
		}
			
		try {
			return new String(bRes, "MS949");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return null;		
	}
	
	/**
	 * Reply layout: 1 byte packet type, 80 reserved bytes, a 4-digit count, then count items of 26
	 * bytes each. For example, count "0002" needs 85 + 2 × 26 = 137 bytes. A short buffer makes an
	 * item null, and the later trim throws into the outer catch.
	 */
	public void dispatchPurchaseDataList(byte[] bData)
	{		
		try
		{
			if(bData == null || bData.length < 1)
			{				
				return ;
			}
										
			int nPos=0;
			//Header
			String strPacketType = getSubByteToString(bData, nPos, 1);	//결제요청여부[0->일괄요청 1->아니오]-string
			nPos+=1;
			getSubByteToString(bData, nPos, 80);	//reserved
			nPos+=80;
			String strValue = getSubByteToString(bData, nPos, 4);		//결제 요청 갯수
			int nPacketCount = Integer.parseInt(strValue.trim()+"");
			nPos+=4;
			
			for(int i=0;i<nPacketCount;i++)
			{
				String strItem = getSubByteToString(bData, nPos, 26);	
				m_arrListData.add(strItem);
				nPos+=26;
			}
			
			if(strValue == null || strValue.trim().length() < 1)
			{
				return ;
			}
			
			// Each item, after trimming, holds a 1-character type, a 9-character user ID in
			// positions 1 to 9, and the product code from position 10. Only type "4" is consumed.
			for(int i=0;i<m_arrListData.size();i++)
			{
				String strStkCode = m_arrListData.get(i).trim();				
				
				if(strStkCode == null)
				{
					continue;
				}

				//통신구분 4--> 소모비요청
				String strCommSep = strStkCode.substring(0, 1).trim();
				if(strCommSep == null || strCommSep.trim().length() < 1 || !strCommSep.trim().equals("4"))
				{
					continue;
				}
				
				//사용자id
				String strUserID = strStkCode.substring(1, 10).trim();
				if(strUserID == null || strUserID.trim().length() < 1)
				{
					continue;
				}
				
				//완전체코드
				String strFullCode = strStkCode.substring(10);
				if(strFullCode == null || strFullCode.trim().length() < 1)
				{
					continue;
				}
						
				m_strFullCode = strFullCode.trim();
				
				// Depends on m_arrPurchaseDataList being filled beforehand; an empty token means
				// the product has no cached purchase, so the item is skipped.
				String strPurchaseToken = getPurchaseToken(m_strFullCode);
				if(strPurchaseToken == null || strPurchaseToken.trim().length() < 1)
				{
					continue;
				}				
				
				VoucherBilling pVoucherBilling = m_pMainInterface.getListener().getVoucherBilling();
				
				if(strFullCode != null)
				{
					pVoucherBilling.ConsumePurchaseItem(strPurchaseToken);
				}
			}
			
			
			if(strPacketType.trim().equals("0"))
			{
				//일괄요청
				
			}
			else
			{
				//당건 요청
			}
			
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	

	/**
	 * Refreshes the cache, fetching the main interface lazily if the constructor got none. The
	 * cache stays null when no VoucherBilling is available.
	 */
	public void requestInAppPurchaseList()
	{
		m_arrPurchaseDataList = null;
		
		if(m_pMainInterface == null)
		{
			m_pMainInterface = MainActivity.getMainInterface();
		}
		
		if(m_pMainInterface.getListener().getVoucherBilling() != null)
		{
			m_arrPurchaseDataList = m_pMainInterface.getListener().getVoucherBilling().getPurchases();
		}			
	}
	
	/**
	 * Last product code that dispatchPurchaseDataList matched.
	 */
	private String m_strFullCode = "";
	/**
	 * Refreshes the cache and sends it as one "PIAOGPAY" packet: a 4-digit count, then per
	 * purchase the state, user ID, product ID, order ID, time and token, with widths 1, 9, 16, 37,
	 * 12 and 1024 (1099 in total). Returns false only when there are no purchases. A JSON error
	 * stops the packet from being sent but still returns true.
	 */
	public boolean requestPurchaseDataList(piAxisWizard _pWizard)
	{
		try
		{
			requestInAppPurchaseList();
		
			if(m_arrPurchaseDataList == null)
			{
				m_arrPurchaseDataList = new ArrayList<String>();
			}
			
			if(m_arrPurchaseDataList.size() == 0)
			{				
				return false;
			}
			
			StringBuffer buffer = new StringBuffer();
			buffer.append(String.format("%04d", m_arrPurchaseDataList.size()));
		
			for(int i=0;i<m_arrPurchaseDataList.size();i++)
			{
				String strValue = m_arrPurchaseDataList.get(i);
				JSONObject jor = new JSONObject(strValue);
				
				String strPurchaseState = jor.getString("purchaseState");
				// Shifts the purchase state up by one, so 0→1, 1→2 and 2→3; any other value passes
				// through unchanged.
				if(strPurchaseState!=null)
				{
					if(strPurchaseState.equals("0"))
					{
						strPurchaseState = "1";
					}
					else if(strPurchaseState.equals("1"))
					{
						strPurchaseState = "2";
					}
					else if(strPurchaseState.equals("2"))
					{
						strPurchaseState = "3";
					}  
				}
				if(strPurchaseState!=null && strPurchaseState.trim().length()>0)
				{
					buffer.append(ObjectUtils.convertStringToNString(strPurchaseState.trim(), 1, true));
				}
				else
				{
					buffer.append(ObjectUtils.convertStringToNString("", 1, true));
				}
				
				String strDeveloperPayLoad = jor.getString("developerPayload");
				if(strDeveloperPayLoad!=null && strDeveloperPayLoad.trim().length()>0)
				{
					// The user ID is the part of developerPayload before the first underscore; for
					// example "abc_123" gives "abc".
					String str[] = strDeveloperPayLoad.split("_");
					if(str!=null && str.length>0)
					{
						String strUserID = str[0];
						
						if(strUserID!=null && strUserID.trim().length()>0)
						{
							buffer.append(ObjectUtils.convertStringToNString(strUserID.trim(), 9, true));
						}
						else
						{
							buffer.append(ObjectUtils.convertStringToNString("", 9, true));
						}
					}
					else
					{
						buffer.append(ObjectUtils.convertStringToNString("", 9, true));
					}
				}
				else
				{
					buffer.append(ObjectUtils.convertStringToNString("", 9, true));
				}
				
				String strProductID = jor.getString("productId");
				if(strProductID!=null && strProductID.trim().length()>0)
				{
					buffer.append(ObjectUtils.convertStringToNString(strProductID.trim(), 16, true));
				}
				else
				{
					buffer.append(ObjectUtils.convertStringToNString("", 16, true));
				}
				
				String strOrderID = null; 
				// orderId is read only when present, so its absence fills the field with an empty
				// value instead of throwing.
				if(jor.has("orderId")==true)
				{
					strOrderID = jor.getString("orderId");
				}
				
				if(strOrderID!=null && strOrderID.trim().length()>0)
				{
					buffer.append(ObjectUtils.convertStringToNString(strOrderID.trim(), 37, true));
				}
				else
				{
					buffer.append(ObjectUtils.convertStringToNString("", 37, true));					
				}
			
				
				// Converts the millisecond purchaseTime to yyMMddHHmmss in the device's default
				// time zone.
				SimpleDateFormat sdf = new SimpleDateFormat("yyMMddHHmmss");
				String strPurchaseTime = sdf.format(new Date(Long.parseLong(jor.getString("purchaseTime"))));			
								
				if(strPurchaseTime!=null && strPurchaseTime.trim().length()>0)
				{
					buffer.append(ObjectUtils.convertStringToNString(strPurchaseTime.trim(), 12, true));
				}
				else
				{
					buffer.append(ObjectUtils.convertStringToNString("", 12, true));
				}
				
				String strPurchaseToken = jor.getString("purchaseToken");
				
				
				if(strPurchaseToken!=null && strPurchaseToken.trim().length()>0)
				{
					buffer.append(ObjectUtils.convertStringToNString(strPurchaseToken.trim(), 1024, true));
				}
				else
				{
					buffer.append(ObjectUtils.convertStringToNString("", 1024, true));
				}								
			}

			// Encoded with the platform default charset.
			byte[] Send = buffer.toString().getBytes();	
		
			if(_pWizard != null)
			{
				_pWizard.sendPacket("PIAOGPAY", 10, Send, Send.length, 0, 0);
			}			
		}catch(JSONException e)
		{
			e.printStackTrace();
		}
		
		return true;
	}
	
	/**
	 * Builds message 134 with the event, event name, key, key length and TR ID length in argument
	 * slots 1 to 5, and delivers it to the form interface's OnMessage.
	 */
	public void requestTR(int kEvent, String strAdditionalEventName, byte[] requestKey, int TrIDLength)
	{
		Message message = new Message();
		message.what = 134;
		AxisEvents.evArgs arg = new AxisEvents.evArgs();
		arg.m_countObj = 6;
		arg.m_obj = new Object[arg.m_countObj];
		arg.m_obj[1] = kEvent;
		arg.m_obj[2] = strAdditionalEventName;
		arg.m_obj[3] = requestKey;
		arg.m_obj[4] = requestKey.length;
		arg.m_obj[5] = TrIDLength;
		message.obj = arg;
		// Axis Form Event 연결
		m_Interface.m_FormInterface.OnMessage(message);
	}
}
