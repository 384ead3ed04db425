package com.evvolia.google;

// The response code of a billing call: 0 (BILLING_RESPONSE_RESULT_OK) is success.
public class IabResult {
	private final int mResponse;

	public IabResult(int response) {
		mResponse = response;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	/**
	 * Any nonzero code, the negative local ones included, is failure.
	 */
	public boolean isFailure() {
		return !isSuccess();
	}
}
