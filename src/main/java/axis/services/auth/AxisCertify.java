/*
 * Runs a certification state machine for one shared instance, keyed on cState. onCertify takes a
 * server message of the form type, tab, DN while in caNO. It either reports a certificate status
 * through the listener or signs "user(password)" into m_bytes and returns a "key"- or
 * "pswd"-prefixed request, moving to caOK or caPWD. certify then copies signed bytes into the
 * caller's buffer only in caOK. certifyId must supply the user before onCertify builds its
 * request, and the listener must be set before any reporting path runs.
 */
package axis.services.auth;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import axis.common.util.axMisc;
import axis.services.define.piAxisCertify;

public class AxisCertify implements piAxisCertify {
	private Context m_context;
	private cState m_state;
	private String m_user = null;
	private String m_pass = null;
	private String m_dn = null;
	/**
	 * Capacity of m_bytes; certify and onCertify copy up to the returned size out of it.
	 */
	private static final int L_DEST = 8192;
	/**
	 * The constructor also assigns this, so creating another instance replaces the shared one that
	 * sharedService hands out.
	 */
	private static AxisCertify g_certify = null;
	/**
	 * Static, so one listener serves every instance; it is dereferenced directly and must be set
	 * before any status is reported.
	 */
	private static OnCertifyEventListener m_onWizard = null;
	private byte[] m_bytes = null;		
	/**
	 * Last "key" request built by onCertify, returned again from the caNOTCERT state.
	 */
	private byte[] arrTempByteData = null;
	private static enum cState {
		caNO, caOK, caRUN, caPWD, caNOTCERT
	}

	private int fullCertify(byte[] blob, String pass) {
		int size = -1;
		return size;
	}

	private int simpleCertify(byte[] blob, String pass) {
		int size = -1;
		return size;
	}

	public AxisCertify(Context context) {
		m_context = context;
		m_bytes = new byte[L_DEST];
		m_state = cState.caNO;
		g_certify = this;
	}

	/**
	 * Lazily creates the shared instance; the context from the first call is the one kept.
	 */
	public static AxisCertify sharedService(Context context) {
		if (g_certify == null) {
			g_certify = new AxisCertify(context);
		}
		return g_certify;
	}

	@Override
	public int certify(byte[] bytesMessage, byte[] idByte, int session) {
		switch (m_state) {
		case caNO:
			return 0;
		case caOK:
			// Session bits: 0 in both low bits means nothing to sign, bit value 4 adds the stored
			// password, and bit value 2 picks fullCertify over simpleCertify. E.g. session 6 signs
			// in full with the password.
			if ((session & 3) == 0)
				return 0;
			String pass = "";
			if ((session & 4) != 0)
				pass = m_pass;
			int copySize = 0;
			if ((session & 2) != 0)
				copySize = fullCertify(bytesMessage, pass);
			else
				copySize = simpleCertify(bytesMessage, pass);
			if (copySize > 0) {
				// idByte must hold at least copySize bytes.
				axMisc.copyMemory(idByte, 0, m_bytes, 0, copySize);
				return copySize;
			} else if (copySize == 0) {
				m_onWizard.OnCertify(3,
								"전자서명 비밀번호가 틀립니다", 0,
								0);
			}

			return -1;

		case caRUN:
		case caPWD:
		case caNOTCERT:
		default:
			// Any state other than caNO or caOK reports code 2, asking to check the certification
			// status.
			m_onWizard.OnCertify(2,
					"인증상태를 확인하십시오", 0, 0);
			break;
		}
		return -1;
	}

	@Override
	public boolean certifyErr(String arg1) {
		// Back in caNO, certify returns 0 and onCertify treats the next message as a fresh status
		// message.
		m_state = cState.caNO;
		return true;
	}

	@Override
	public void certifyEx() {
		// Asks whether to continue without certification; OK only dismisses, and Cancel reports
		// code 4 to the listener.
		AlertDialog.Builder ad = new AlertDialog.Builder(m_context);
		ad.setIcon(android.R.drawable.ic_dialog_alert);
		ad.setTitle("공인인증 미사용 동의 확인");
		ad.setMessage("공인인증 절차를 수행할 수 없습니다.\r\n공인인증을 사용하지 않고 진행을 계속하시겠습니까?");
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				m_onWizard.OnCertify(4, null, 0, 0);
				dialog.dismiss();
			}
		}).show();
	}

	@Override
	public void certifyId(byte[] idByte) {
		// While caRUN, the user id is frozen.
		if (m_state == cState.caRUN)
			return;
		// The first 12 bytes, trimmed, are the user id.
		m_user = axMisc.getString(idByte, 0, 12).trim();
	}
	
	public String getDn() {
		return m_dn;
	}

	@Override
	public byte[] onCertify(byte[] bytesMessage, int nCount, String pswd,
			int session) {
		String szMsg, type, msg;
		int enc = -1;
		int nSize = 0;

		if (bytesMessage == null) {
			// A null message with session 0 resets to caNO.
			if (session == 0)
				m_state = cState.caNO;
			return null;
		}

		switch (m_state) {
		case caNO:
			szMsg = axMisc.getString(bytesMessage, 0, nCount);
			// Without a tab the message is ignored.
			nSize = szMsg.indexOf('\t');
			if (nSize == -1)
				return null;
			type = szMsg.substring(0, nSize);
			m_dn = szMsg.substring(nSize + 1);
			// "S" plus a number sets the status code, e.g. "S3" gives enc 3, which is reported and
			// returns null. An empty type throws on charAt.
			if (type.charAt(0) == 'S') {
				enc = Integer.parseInt(type.substring(1));
				type = "";
			} else {
				// A type starting with 'E', or a nonzero number, keeps the DN in type so the block
				// below aborts. "0" clears it, and other text throws NumberFormatException.
				if (type.charAt(0) == 'E' || Integer.parseInt(type) != 0) {
					type = m_dn;
				} else {
					type = "";
				}
				enc = -1;
			}
			// divide UserDN
			nSize = m_dn.indexOf('\0');
			// The substring keeps the NUL itself, and trim then strips it along with spaces.
			if (nSize != -1)
				m_dn = m_dn.substring(nSize);
			m_dn = m_dn.trim();

			// Codes 5 and 20 fall through to the five-errors report. Any other code, including -1
			// with a nonempty type, returns null.
			if (enc > 0 || type.length() > 0) {
				switch (enc) {
				case 1:// 폐지
					m_onWizard.OnCertify(3, "폐지", 0,
							session);
					return null;
				case 2:// 정지
					m_onWizard.OnCertify(3, "정지", 0,
							session);
					return null;
				case 3:// 만료
					m_onWizard.OnCertify(3, "만료", 0,
							session);
					return null;
				case 4:// 미등록
					m_onWizard.OnCertify(3, "미등록", 0,
							session);
					return null;
				case 5:
					m_onWizard.OnCertify(3, "신규발급", 0,
							session);
					break;
				case 20:
					break;
				default:
					return null;
				}
				m_onWizard.OnCertify(3,
						"비밀번호 5회 오류", 0, session);
				return null;
			}

			// 공인인증서 비밀번호 입력
			m_pass = pswd;
			String msgResID = m_user + "(" + pswd + ")";
			byte[] bytesResAccID = axMisc.getBytes(msgResID);
			int nSizeResAccID = 0;

			nSizeResAccID = fullCertify(bytesResAccID, m_pass);
			if (nSizeResAccID > 0) {
				// The 4-byte "key\t" prefix is followed by the signed bytes.
				byte[] bytesRsquest = new byte[4 + nSizeResAccID];
				byte[] bytesRequestCheck = axMisc
						.getBytes("key" + (char) 0x09);

				axMisc.copyMemory(bytesRsquest, 0, bytesRequestCheck, 0,
						bytesRequestCheck.length);
				axMisc.copyMemory(bytesRsquest, bytesRequestCheck.length,
						m_bytes, 0, nSizeResAccID);

				m_state = cState.caOK;
				arrTempByteData = bytesRsquest;
				return bytesRsquest;

			} else if (nSizeResAccID == 0) {
				// "pswd\t" fills all 5 bytes.
				byte[] bytesRsquest = new byte[5];
				byte[] bytesRequestCheck = axMisc.getBytes("pswd"
						+ (char) 0x09);
				axMisc.copyMemory(bytesRsquest, 0, bytesRequestCheck, 0,
						bytesRequestCheck.length);
				m_state = cState.caPWD;
				return bytesRsquest;
			} else if (nSizeResAccID < 0) {
				m_onWizard.OnCertify(3,
								"공인인증서가 없습니다.\n공인인증서를 발급해주시기 바랍니다.",
						0, session);
			}
			break;

		case caOK:
			break;

		case caRUN:
			m_onWizard.OnCertify(3,
							"공인인증서가 없습니다.\n공인인증서를 발급해주시기 바랍니다.", 0,
					session);
			break;

		case caPWD:
			// The first message byte is read as a one-digit failure count; a non-digit throws.
			msg = String.format("%d회 전자서명 비밀번호가 바르지 못합니다\n", Integer
					.parseInt(axMisc.getString(bytesMessage, 0, 1)));
			msg += "전자서명 비밀번호를 확인하신후 재시도 하시기 바랍니다.\n\n";
			msg += "[주의사항]\n";
			msg += "고객님의 안전한 금융거래를 위해\n";
			msg += "전자서명 비밀번호가 연속해서 5회 오류시 접속이 제한됩니다.\n\n";
			msg += "문의사항은 가까운 영업점 또는 고객지원(콜)센터(☎ 1500-0000)로 연락주시기 바랍니다.";
			m_onWizard.OnCertify(3, msg, 0,
					session);
			break;

		case caNOTCERT:
			// Resends the last key request and moves to caRUN.
			m_state = cState.caRUN;
			return arrTempByteData;

		default:
			break;
		}
		return null;
	}

	@Override
	public void setOnCertifyEventListener(OnCertifyEventListener oncertify) {
		m_onWizard = oncertify;
	}

}
