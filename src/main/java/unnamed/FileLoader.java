/*
 * Reads whole files through the MIDP file connection API and serves as the FIRE callback of
 * MessageDialog. refresh passes the owner canvas to SplashCanvas.startDismissTimer and
 * clearDialog, then repaints it; the no-argument constructor leaves owner null.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;

public class FileLoader {
	public void refresh() {
		SplashCanvas.startDismissTimer(owner);
		SplashCanvas.clearDialog(owner, null);
		owner.repaint();
	}

	SplashCanvas owner;
	FileLoader(
			SplashCanvas owner) {
		this.owner = owner;
	}

	public FileLoader() {
	}

	/**
	 * Reads byte by byte and returns an empty array, never null, on any failure; the stack trace
	 * is printed except for an IOException. The stream and then the connection are closed in
	 * finally.
	 */
	public static byte[] readFile(String filename) {
		byte[] data = new byte[0];
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream in = null;
		Connection con = null;

		try {
			FileConnection fc = (FileConnection) Connector.open(filename,
					Connector.READ);

			con = fc;
			in = fc.openInputStream();
			int ch;

			while ((ch = in.read()) != -1) {
				out.write(ch);
			}

			data = out.toByteArray();
		} catch (IOException e) {
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}

			try {
				if (con != null) {
					con.close();
				}
			} catch (IOException e) {
			}
		}

		return data;
	}
}
