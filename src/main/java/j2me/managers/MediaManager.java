package j2me.managers;

import j2me.MediaResource;
import j2me.ResourceItem;
import j2me.listeners.DownloadListener;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * Images by address for the canvas: a project resource reference ("RESOURCE;id;" or a resource
 * name) or a local file is read at once; a URL is fetched in the background and kept. Until it
 * has arrived loadImage returns null, and the listener is told (on the event thread) when the
 * download finished or failed.
 */
public class MediaManager {

	private Component owner;
	private Hashtable<String, BufferedImage> images = new Hashtable<String, BufferedImage>();
	/** address -> listeners waiting for its download */
	private Hashtable<String, Vector<DownloadListener>> waiting = new Hashtable<String, Vector<DownloadListener>>();
	/** addresses whose download failed; not tried again until stopAll */
	private Vector<String> failed = new Vector<String>();

	/** owner is repainted when a download arrives. */
	public MediaManager(Component owner) {
		this.owner = owner;
	}

	public synchronized Image loadImage(String address, DownloadListener listener) {
		if (address == null || address.length() == 0)
			return null;
		MediaResource reference = new MediaResource(-1);
		reference.setValue(address);
		if (reference.type == MediaResource.TYPE_RESOURCE) {
			ResourceItem item = ResourceManager.getResource(reference.resourceId);
			return item == null ? null : item.getImage();
		}
		BufferedImage image = images.get(address);
		if (image != null || failed.contains(address))
			return image;
		if (new File(address).isFile()) {
			try {
				image = ImageIO.read(new File(address));
				if (image != null)
					images.put(address, image);
			} catch (Exception e) {
			}
			return image;
		}
		Vector<DownloadListener> listeners = waiting.get(address);
		if (listeners == null) {
			listeners = new Vector<DownloadListener>();
			waiting.put(address, listeners);
			startDownload(address);
		}
		if (listener != null && !listeners.contains(listener))
			listeners.addElement(listener);
		return null;
	}

	private void startDownload(final String address) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				BufferedImage image = null;
				String error = null;
				try {
					image = ImageIO.read(new URL(address.startsWith("www") ? "http://" + address : address));
					if (image == null)
						error = "No image at " + address;
					else
						image = argb(image);
				} catch (Exception e) {
					error = e.toString();
				}
				finished(address, image, error);
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * The image redrawn as TYPE_INT_ARGB: a 24-bit PNG or a JPEG as read draws nothing on the
	 * intro window in the default (XRender) pipeline on Linux.
	 */
	private static BufferedImage argb(BufferedImage image) {
		BufferedImage copy = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = copy.createGraphics();
		g.drawImage(image, 0, 0, null);
		g.dispose();
		return copy;
	}

	private synchronized void finished(String address, BufferedImage image, final String error) {
		final Vector<DownloadListener> listeners = waiting.remove(address);
		if (listeners == null)
			return; // stopped meanwhile
		if (image != null)
			images.put(address, image);
		else
			failed.addElement(address);
		final boolean ok = image != null;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (int i = 0; i < listeners.size(); i++)
					if (ok)
						listeners.elementAt(i).downloadFinished();
					else
						listeners.elementAt(i).downloadCanceled(error);
				if (owner != null)
					owner.repaint();
			}
		});
	}

	/** Forgets the pending downloads (their results are dropped, nobody is told) and the failures. */
	public synchronized void stopAll() {
		waiting.clear();
		failed.clear();
	}
}
