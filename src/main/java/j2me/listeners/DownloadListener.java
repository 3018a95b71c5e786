package j2me.listeners;

/**
 * Told when a requested image download ends or is cancelled.
 */
public interface DownloadListener {

	public void downloadFinished();

	public void downloadCanceled(String message);
}
