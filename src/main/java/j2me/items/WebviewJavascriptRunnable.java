/*
 * Runnable that enables JavaScript on the Webview's embedded browser when it runs.
 */
package j2me.items;

class WebviewJavascriptRunnable implements Runnable {
	final Webview webview;
	
	WebviewJavascriptRunnable(Webview webview) {
		this.webview = webview;
	}
	
	public void run() {				
		webview.webBrowser.setJavascriptEnabled(true);				
	}
}
