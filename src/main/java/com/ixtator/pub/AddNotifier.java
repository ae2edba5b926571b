package com.ixtator.pub;

/**
 * Callback for an add request: channel and amount, or an error message.
 */
public interface AddNotifier {

	public void GetAddResponse(String channel_number, float amount);

	public void GetAddResponseFailed(String errorMessage);

}
