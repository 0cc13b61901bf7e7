/*
 * Supplies club, fan and item bitmaps from static in-memory caches. On a cache miss it reads the
 * image from the buffer folder, starts an AvatarDownloadTask, or falls back to a stock drawable.
 * Club and fan lookups turn a code into a relative path, and getAvatar picks between a stock image
 * and the file. The result is cached under the code, and the small map variants cache a scaled
 * copy of the full-size lookup. The download task writes into the same maps when it finishes,
 * replacing any stock image cached in the meantime.
 */
package com.calrania.hools.controler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.calrania.hools.R;
import com.calrania.solen.Game;
import com.calrania.solen.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AvatarFactory extends Activity {
	/**
	 * Keyed by the club or fan code; AvatarDownloadTask also writes these maps from its
	 * onPostExecute.
	 */
	public static HashMap<String, Bitmap> smallBMPClub = new HashMap<String, Bitmap>();
	public static HashMap<String, Bitmap> BMPClub = new HashMap<String, Bitmap>();
	public static HashMap<String, Bitmap> smallBMPFan = new HashMap<String, Bitmap>();
	public static HashMap<String, Bitmap> BMPFan = new HashMap<String, Bitmap>();

	// mapa itemów
	public static HashMap<String, Bitmap> items = new HashMap<String, Bitmap>();

	/**
	 * Decoded lazily from resources on first need and then shared by every code that has no image
	 * of its own.
	 */
	static Bitmap noavatar = null;
	static Bitmap avatar = null;
	static Bitmap police = null;

	public static void clearCashe() {

	}

	private static Bitmap getAvatar(String dir, String code, int type) {
		return getAvatar(dir, code, type, false);
	}

	/**
	 * Returns a 200x200 copy of the buffered file when one exists and decodes. Otherwise it
	 * returns the stock club logo for type 0 or the stock avatar for other types, starting a
	 * download first if the file is absent.
	 */
	private static Bitmap getAvatar(String dir, String code, int type,
			boolean fromabstractasync) {
		Bitmap tmp;
		if (noavatar == null)
			noavatar = BitmapFactory.decodeResource(Game.getContext()
					.getResources(), R.drawable.logo_club_standard);
		if (avatar == null)
			avatar = BitmapFactory.decodeResource(Game.getContext()
					.getResources(), R.drawable.avatar);
		// The codes "default" and "rror", or having no external storage at all, go straight to the
		// stock image without touching the buffer.
		if (code.equals("default") || code.equals("rror")
				|| Game.getExtStore() == null) {
			if (type == 0) {
				tmp = noavatar;
			} else {
				tmp = avatar;
			}
		} else {
			// first trying to download it
			File file = new File(Game.getExtStore()
					+ "/hool/buffer" + dir);
			if (!file.exists()) {
				AvatarDownloadTask m;
				m = new AvatarDownloadTask();
				
				
				m.setCode(code);
				m.setType(type);
				// Outside an async caller, this thread waits up to 1000 ms so that a fast download
				// can be shown at once. A timeout or failure is only printed, and the stock image
				// is used below.
				if (!fromabstractasync) {
					m.execute(dir);
					try {
						m.get(1000, TimeUnit.MILLISECONDS);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					} catch (TimeoutException e) {
						e.printStackTrace();
					}
				} else {
					m.execute(dir);
				}

			}
			// checking if download of this photo have finished

			if ((new File(Game.getExtStore()
					.getPath()
					+ "/hool/buffer"
					+ dir)).exists()) {
				Bitmap downloadedOne = BitmapFactory.decodeFile(Game.getExtStore().getPath()+ "/hool/buffer"+ dir);
				if (downloadedOne != null) {
					return Bitmap.createScaledBitmap(downloadedOne, 200, 200, false);
				}
			}
			if (type == 0) {
				if (noavatar == null)
					noavatar = BitmapFactory.decodeResource(Game.getContext()
							.getResources(), R.drawable.logo_club_standard);
				tmp = noavatar;
			} else {
				if (avatar == null)
					avatar = BitmapFactory.decodeResource(Game.getContext()
							.getResources(), R.drawable.avatar);
				tmp = avatar;
			}
		}
		return tmp;
	}

	/**
	 * Fills im when both it and the bitmap are non-null, and returns the bitmap either way.
	 */
	public static Bitmap getClubAvatar(String kod, ImageView im) {
		return getClubAvatar(kod, im, false);
	}

	public static Bitmap getClubAvatar(String kod, ImageView im,
			boolean fromabstractasync) {
		Bitmap b = BMPClub.get(kod);
		if (b == null) {
			// A null code or "0" gets the police drawable instead of a club avatar.
			if ((kod != null) && !kod.equals("0")) {
				// The first character of the code is dropped to form the path: "c42" looks in
				// /clubs/42.
				String x = "/clubs/" + kod.substring(1); // 4 foldery na avatarer
				b = getAvatar(x, kod, 0, fromabstractasync);
			} else {
				if (police == null) {
	                BitmapFactory.Options options = new BitmapFactory.Options();
	                options.inPreferredConfig = Bitmap.Config.RGB_565;
	                options.outHeight = 50;
	                options.outWidth = 50;
					police = BitmapFactory.decodeResource(Game.getContext()
							.getResources(), R.drawable.police,options);
				}
				b = police;
			}
			// The result is cached even when it is only the stock image, so later calls skip the
			// file check until the download task replaces the entry.
			BMPClub.put(kod, b);
		}
		if ((im != null) && (b != null))
			im.setImageBitmap(b);
		return b;
	}

	/**
	 * Unlike the club lookup, this has no branch for null or "0" codes, and it always waits for
	 * the download.
	 */
	public static Bitmap getFanAvatar(String kod) {
		Bitmap b = BMPFan.get(kod);
		if (b == null) {
			String x = "/fans/" + kod.substring(1);
			b = getAvatar(x, kod, 1);
			BMPFan.put(kod, b);
		}
		return b;
	}

	/**
	 * Caches a 30x30 copy on little screens and a 50x50 copy otherwise. When the full-size lookup
	 * gives null, the stock logo is returned without being cached.
	 */
	public static Bitmap getMapClubAvatar(String kod) {
		Bitmap b = smallBMPClub.get(kod);
		if (b == null) {
			Bitmap tmp = getClubAvatar(kod, null);
			if (tmp == null) {
				if (noavatar == null)
					noavatar = BitmapFactory.decodeResource(Game.getContext()
							.getResources(), R.drawable.logo_club_standard);
				b = noavatar;
			} else {
				if(Game.littleEkran){
					Logger.putLocError("ther is little ekran");
					b = Bitmap.createScaledBitmap(tmp, 30, 30, false);
				}
				else
					b = Bitmap.createScaledBitmap(tmp, 50, 50, false);
				smallBMPClub.put(kod, b);
			}
		}
		return b;
	}

	/**
	 * The small fan copy is always 50x50, whatever the screen size.
	 */
	public static Bitmap getMapFanAvatar(String kod) {
		Bitmap b = smallBMPFan.get(kod);
		if (b == null) {
			Bitmap tmp = getFanAvatar(kod);

			b = Bitmap.createScaledBitmap(tmp, 50, 50, false);
			smallBMPFan.put(kod, b);
		}
		return b;
	}

	/**
	 * Looks up a drawable whose resource name equals kod and caches the decoded bitmap by that
	 * name.
	 */
	public static Bitmap getIcon(Context context, String kod) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.outHeight = 50;
        options.outWidth = 50;

        Bitmap b = items.get(kod);
		if (b == null) {
			int id = context.getResources().getIdentifier(kod, "drawable",
					context.getPackageName());
			// getIdentifier returns 0 when no drawable has that name, so the item_none image
			// stands in and is cached under kod.
			if (id == 0) {
				b = BitmapFactory.decodeResource(Game.getContext()
						.getResources(), R.drawable.item_none,options);
			} else {
				b = BitmapFactory.decodeResource(Game.getContext()
						.getResources(), id,options);
			}

			items.put(kod, b);
		}
		return b;
	}

	public static void itemsclear() {
		items.clear();
	}

}
