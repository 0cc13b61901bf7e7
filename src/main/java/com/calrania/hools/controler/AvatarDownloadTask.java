/*
 * Downloads one avatar image in the background into a buffer folder on external storage, and skips
 * the network when the file is already there. The caller sets code and type before execute.
 * doInBackground returns the relative path it was given. onPostExecute decodes the stored file and
 * puts it, both full-size and scaled to 50x50, into AvatarFactory's club or fan caches under that
 * code, replacing whatever was cached there before.
 */
package com.calrania.hools.controler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.calrania.solen.Game;
import com.calrania.solen.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class AvatarDownloadTask extends AsyncTask<String, Integer, String> {
	private final String baseurl = Game.avatarUrl;
	int type; // 0 klub 1 fan
	String code; // kody

	@Override
	protected String doInBackground(String... sUrl) {
		File file = null;
		InputStream input = null;
		OutputStream output = null;
		try {
			// The same relative path is appended to both the base URL and the buffer folder:
			// "/clubs/ab" is fetched from baseurl + "/clubs/ab" and stored as
			// .../hool/buffer/clubs/ab.
			URL url = new URL(baseurl + sUrl[0]);
			Logger.putLocError("avatar download 1");

			file = new File(Game.getExtStore().getPath() + "/hool/buffer"
					+ sUrl[0]);
			Logger.putLocError("avatar download 1.1");

			if (!file.exists()) {
				Logger.putLocError("avatar download 1.2");
				// This connection is used only to read the content length; the body is read
				// through a separate stream opened by url.openStream below.
				URLConnection connection = url.openConnection();
				Logger.putLocError("avatar download 1.3");
				connection.connect();
				// this will be useful to display download percentage
				// might be -1: server did not report the length
				int fileLength = connection.getContentLength();
				Logger.putLocError("avatar download 2");

				Logger.putLocError(Game.getExtStore().getAbsolutePath() + "/hool/buffer"
								+ sUrl[0]);
				// download the file
				input = new BufferedInputStream(url.openStream());
				output = new FileOutputStream(Game
						.getExtStore().getPath()
						+ "/hool/buffer" + sUrl[0]);
				Logger.putLocError("avatar download 3");

				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress....
					publishProgress((int) (total * 100 / fileLength));
					output.write(data, 0, count);
				}
				Logger.putLocError("avatar download 4");

				// These closes run only when the loop ends normally; on an exception the catch
				// block closes the streams instead.
				output.flush();
				output.close();
				input.close();
			} // it was earlier downloaded
			Logger.putLocError("avatar download 5");

		} catch (Exception e) {
			e.printStackTrace();
			// a download cut short leaves no partial file that would pass for a finished one
			try {
				if (input != null)
					input.close();
			} catch (IOException x) {
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException x) {
				}
				file.delete();
			}
		}
		Logger.putLocError("avatar download 8");

		// The path is returned whether or not the download worked, so onPostExecute checks for the
		// file itself rather than trusting the result.
		return sUrl[0];
	}

	public String getCode() {
		return code;
	}

	public int getType() {
		return type;
	}

	/**
	 * Runs on the UI thread after the download. A missing file leaves the caches untouched, so a
	 * stock image cached earlier by AvatarFactory stays until a later call.
	 */
	@Override
	protected void onPostExecute(String message) {
		File path = Game.getExtStore();
		File file = new File(path+"/hool/buffer"+message);
		Bitmap downloadedOne;
		if(file.exists()){
			downloadedOne = BitmapFactory.decodeFile(path+"/hool/buffer"+message);
			if (downloadedOne == null)
				return; // not an image: the stock avatar stays

			// Only type 0 goes to the club maps; every other value is stored as a fan avatar.
			if (type == 0) {
				AvatarFactory.BMPClub.remove(code);
				AvatarFactory.BMPClub.put(code,downloadedOne);
				AvatarFactory.smallBMPClub.remove(code);
				AvatarFactory.smallBMPClub.put(code, Bitmap.createScaledBitmap(downloadedOne, 50,
						50, false));
			} else {
				AvatarFactory.BMPFan.remove(code);
				AvatarFactory.BMPFan.put(code, downloadedOne);
				AvatarFactory.smallBMPFan.remove(code);

				AvatarFactory.smallBMPFan.put(code, Bitmap.createScaledBitmap(downloadedOne, 50,
						50, false));
			}
		}

	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setType(int type) {
		this.type = type;
	}
}
