/*
 * Receives an HttpClient request's outcome: onResponse gets the request ID and body, and each
 * error method gets a ready-made message text.
 */
package unnamed;

public interface ResponseCallback
{
	
	
	void onTimeout(String timeOut);
	void onSecurityError(String securityError);
	void onConnectionNotFound(String gprsNotFound);
	void onGeneralError(String generalError);
	void onUnknownError(String generalError);
	void onInterrupted(String interrupted);
	
    void onResponse(String requestId, byte[] response);
}
