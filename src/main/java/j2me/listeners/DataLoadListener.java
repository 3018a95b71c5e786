package j2me.listeners;

/**
 * Told about the course of an HTTP request: connect, progress, the returned bytes (may be null) or an error.
 */
public interface DataLoadListener {

	public void onHttpConnect(String url);

	public void onProgress(int progress);

	public void onReturn(byte[] data);

	public void onError(Exception e, boolean isWarning);
}
