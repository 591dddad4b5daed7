/*
 * Fetches data from an HTTP host in two ways: it downloads a JAR and copies named entries into
 * dbEntry answers, or it issues a GET under /isc/ and returns the body as text. Both paths read
 * through one shared 32 KB buffer and decode bytes as ISO-8859-1. Each read loop stops at end of
 * stream, at a "[/datastart]" marker, or once 30 seconds have passed. Network work is serialized
 * both by the instance monitor and by a static lock shared by every instance.
 */
package BellaTra;

import Miscellaneous.JTagEntry;
import Miscellaneous.JTagList;
import Miscellaneous.dbEntry;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import org.apache.http.util.ByteArrayBuffer;

public class BellaTraConnector {
	final int READBUFSIZE = 32768;
	private String HostName;
	/**
	 * Reused by every read, and all of those reads happen while syncObject is held.
	 */
	private byte[] readBuffer;
	/**
	 * Static, so requests from different connector instances also run one at a time.
	 */
	private static final Object syncObject = new Object();

	public BellaTraConnector(String HostName) {
		this.HostName = HostName;
		this.readBuffer = new byte[READBUFSIZE];
	}

	private void showError(String txt) {
		System.out.println("Connector: " + txt);
	}

	/**
	 * 
	 * @return true om kommunikationen gick bra men resultatet kan innehålla fel
	 *         medelande eller ej
	 */

	private synchronized boolean readJARfiles(String JARName, ArrayList<dbEntry> dbs) {
		// Returns false on any exception. Matching entries put their text in Answer, while
		// dbEntries with no matching entry keep whatever Answer they had.
		URL url;
		try {
			url = new URL("http://" + HostName + JARName);
		} catch (IndexOutOfBoundsException ex) {
			ex.printStackTrace();
			showError(ex.getLocalizedMessage());
			return false;
		} catch (IOException ex) {
			ex.printStackTrace();
			showError(ex.getLocalizedMessage());
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
			showError(ex.getLocalizedMessage());
			return false;
		}

		int current;
		String retString;
		boolean rc = true;
		InputStream is = null;
		JarInputStream jis = null;

		synchronized (syncObject) {
			try {
				URLConnection ucon = url.openConnection();
				ucon.setReadTimeout(30000); // 30 sek
				is = ucon.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayBuffer baf = new ByteArrayBuffer(512);
				// The whole response is buffered in memory one byte at a time, so the JAR is
				// parsed only after the download finishes.
				while (true) {
					current = bis.read();
					if (current == -1) {
						break;
					}
					baf.append((byte) current);
				}

				jis = new JarInputStream(new ByteArrayInputStream(baf.toByteArray()));
				while (true) {
					JarEntry je = jis.getNextJarEntry();
					if (je == null)
						break;
					String entryPath = je.getName();
					for (dbEntry db : dbs) {
						// Entry names are compared with filenames ignoring case, and only the
						// first matching dbEntry receives an entry's contents.
						if (entryPath.compareToIgnoreCase(db.getFilename()) == 0) {
							retString = "";
							// Läs ZIP-entryn
							if (jis != null) {
								// A separate 30-second deadline for each matched entry, checked
								// after every read.
								long timedout = Calendar.getInstance().getTimeInMillis() + 30000L;
								int readlen;
								while (true) {
									readlen = jis.read(readBuffer, 0, READBUFSIZE);
									// The whole buffer is decoded, so substring trims it to the
									// bytes just read. ISO-8859-1 maps each byte to one char, so
									// readlen chars equal readlen bytes.
									if (readlen > 0)
										retString = retString + new String(readBuffer, "ISO-8859-1").substring(0, readlen);
									if (readlen <= 0)
										break;
									if (retString.indexOf("[/datastart]") != -1)
										break;
									if (timedout <= Calendar.getInstance().getTimeInMillis())
										break; // Timeout
								}
								db.Answer = retString;
							}
							break;
						}
					}
				}
				jis.close();
			} catch (IndexOutOfBoundsException ex) {
				ex.printStackTrace();
				showError(ex.getLocalizedMessage());
				rc = false;
			} catch (IOException ex) {
				ex.printStackTrace();
				showError(ex.getLocalizedMessage());
				rc = false;
			} catch (Exception ex) {
				ex.printStackTrace();
				showError(ex.getLocalizedMessage());
				rc = false;
			} finally {
				try {
					if (is != null)
						is.close();
					if (jis != null)
						jis.close();
				} catch (IOException ex) {
				}
			}
		} // synchronized
		return rc;
	}

	/**
	 * 
	 * @return true om kommunikationen gick bra men resultatet kan innehålla fel
	 *         medelande eller ej
	 */

	public synchronized boolean readDatabases(ArrayList<dbEntry> dbs) {
		// Fixed path of the database archive on the host.
		return readJARfiles("/db/EnSysDB.jar", dbs);
	}

	/**
	 * @return svaret på en GET-förfrågan till serverns /isc/-katalog, tom
	 *         sträng vid fel
	 */

	public synchronized String postRequest(String RequestName, JTagList jetlHeader) throws IOException {
		// Issues a GET to /isc/RequestName and returns the body, or an empty string on any
		// failure. When jetlHeader is given, the response headers are appended to it before the
		// body is read.
		HttpURLConnection urlConn = null;
		/* Construct data */
		URL url = null;
		String retString = "";
		try {
			// A malformed URL leaves url null; openConnection then throws, and the catch-all below
			// returns an empty string.
			url = new URL("http://" + HostName + "/isc/" + RequestName);
		} catch (MalformedURLException me) {
			showError(me.getLocalizedMessage());
		}
		synchronized (syncObject) {
			try {
				int i;

				urlConn = (HttpURLConnection) url.openConnection();
				urlConn.setConnectTimeout(10000);
				urlConn.setDoInput(true);
				urlConn.setRequestMethod("GET");
				urlConn.setDoOutput(false);
				urlConn.setUseCaches(false);
				urlConn.connect();

				if (jetlHeader != null) // Læs headers
				{
					// Header index 0 normally has a null key with the status line as its value, so
					// it is stored as "HTTPversion". The loop ends when both key and value are
					// null.
					for (i = 0; true; i++) {
						String headerName = urlConn.getHeaderFieldKey(i);
						String headerValue = urlConn.getHeaderField(i);
						if ((headerName == null) && (headerValue == null))
							break;
						else if (headerName == null)
							jetlHeader.add(new JTagEntry("HTTPversion", headerValue));
						else
							jetlHeader.add(new JTagEntry(headerName, headerValue));
					}
				}

				BufferedInputStream bips = new BufferedInputStream(urlConn.getInputStream());
				if (bips != null) {
					long timedout = Calendar.getInstance().getTimeInMillis() + 30000L;
					int readlen;
					while (true) {
						readlen = bips.read(readBuffer, 0, READBUFSIZE);
						if (readlen > 0)
							retString = retString + new String(readBuffer, "ISO-8859-1").substring(0, readlen);
						if (readlen <= 0)
							break;
						if (retString.indexOf("[/datastart]") != -1)
							break;
						if (timedout <= Calendar.getInstance().getTimeInMillis())
							break;
					}
					bips.close();
				}

			} catch (IndexOutOfBoundsException ex) {
				retString = "";
				showError(ex.getLocalizedMessage());
			} catch (IOException ex) {
				retString = "";
				showError(ex.getLocalizedMessage());
			} catch (Exception ex) {
				retString = "";
				showError(ex.getLocalizedMessage());
			}
		}
		
		// Runs after the lock is released; any exception from fetching or closing the stream here
		// discards the result.
		if (urlConn != null) 
		{
			try 
			{
				urlConn.getInputStream().close();
			} 
			catch (Exception e) 
			{
				retString = "";
				showError(e.getLocalizedMessage());
			}
		}

		return retString;
	}
}
