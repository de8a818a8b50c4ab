package axis.services.define;

/**
 * Certification of the session: the login's certificate step (onCertify) and the signature of flagged TRs (certify).
 */
public interface piAxisCertify {
	/**
	 * Reports of the certification to the session layer.
	 * type 2: certification state error, 3: message for the user, 4: the user declined to go on without certificate.
	 */
	public interface OnCertifyEventListener {
		void OnCertify(int type, String msg, int arg, int session);
	}

	/** Signs a TR: writes the signature into idByte, returns its length, 0 for none, -1 on error. */
	int certify(byte[] bytesMessage, byte[] idByte, int session);

	boolean certifyErr(String msg);

	/** Asks the user whether to go on without certificate. */
	void certifyEx();

	/** The user id (12 bytes) the certificate is for. */
	void certifyId(byte[] idByte);

	/** Answers the server's certification request of the login; null when there is nothing to send. */
	byte[] onCertify(byte[] bytesMessage, int nCount, String pswd, int session);

	void setOnCertifyEventListener(OnCertifyEventListener oncertify);
}
