package kr.co.cyvero.StockTalk.external.billing;

/**
 * Outcome of a billing operation: the billing response code (0 = success, IabHelper's codes
 * below 0 for errors found on this side) and a message.
 */
public class IabResult {
	int mResponse;
	String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		if (message == null || message.trim().length() == 0)
			mMessage = IabHelper.getResponseDesc(response);
		else
			mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
	}

	public int getResponse() { return mResponse; }

	public String getMessage() { return mMessage; }

	public boolean isSuccess() { return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK; }

	public boolean isFailure() { return !isSuccess(); }

	@Override
	public String toString() { return "IabResult: " + getMessage(); }
}
