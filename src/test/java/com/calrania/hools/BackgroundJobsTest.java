/*
 * Checks the game's off-screen work: push messages turned into reloads, notifications and chat
 * lines, push registration reaching the server, user syncs by DataSyncService, looping music, and
 * the download and caching of club avatars. init initializes Game after AppTest has stored the
 * server URL, so each test starts logged in on the test server. syncOff and names built from
 * System.nanoTime keep one test's state from steering another.
 */
package com.calrania.hools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import com.calrania.hools.controler.AvatarFactory;
import com.calrania.hools.controler.Connection;
import com.calrania.hools.controler.DataSyncService;
import com.calrania.hools.controler.HoolsMusicService;
import com.calrania.hools.model.Chat;
import com.calrania.hools.model.elements.User;
import com.calrania.hools.view.HoolActivityWithMenu.HoolPlacesIDs;
import com.calrania.solen.Game;
import com.calrania.solen.Navigation;
import com.calrania.solen.SolenActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;

public class BackgroundJobsTest extends AppTest {
	@Before
	public void init() {
		Game.initialize(RuntimeEnvironment.getApplication());
		User.login("test@example.com", "test");
	}

	/** As after a fresh start (Splash), so no later test inherits a switched-on sync. */
	@After
	public void syncOff() {
		DataSyncService.readyToSync = false;
	}

	static SolenActivity screen() {
		// Opens MORE and jumps to its place, giving the pushes a screen that has the resource
		// panel.
		SolenActivity m = start(new Intent("com.calrania.hools.view.MORE"));
		Navigation.jump(HoolPlacesIDs.MORE, m, false);
		return m;
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** A GCM delivery: the data field (its key sorts before "from") and the sender. */
	static void push(String payload) {
		Intent i = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", payload);
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(payload.contains("@") ? i : i.putExtra("from", "1234"), null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static List<Notification> notes() {
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getAllNotifications();
	}

	static JSONObject pittRequest() throws Exception {
		return new JSONObject().put("oldrequest", "Gu Pitt");
	}

	@Test
	public void pushReloadNotificationAndChat() {
		SolenActivity m = screen();
		User.getLoggedUser().setMoney(1);
		push("reload");
		assertEquals("1", ((TextView) m.findViewById(R.id.PanelKasa).findViewById(R.id.resourcesValue)).getText().toString());
		// The text before the first "!" becomes the title and the rest the text. &#33; is decoded
		// only after splitting, so it does not split the text again.
		push("New private message!From Bob: hi&#33;");
		Notification n = notes().get(0);
		assertEquals("New private message", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("From Bob: hi!", n.extras.getString(Notification.EXTRA_TEXT));
		// Three "!"-separated parts make a chat line whose message is the last part.
		push("Bob!Red Wolves!hello all");
		assertEquals("hello all", Chat.getMessages().get(0).getMess());
	}

	@Test
	public void pushPayloadEndsAtTheFirstComma() {
		screen();
		// The text stops at the first comma, so "Red Wolves, Iron Lions at 20:00" shows "Red
		// Wolves".
		push("Match!Red Wolves, Iron Lions at 20:00");
		assertEquals("Red Wolves", notes().get(0).extras.getString(Notification.EXTRA_TEXT));
		// A payload containing "@" goes out without the sender extra, and no second notification
		// appears.
		push("Lone!field@");
		assertEquals(1, notes().size());
	}

	@Test
	public void gcmIdRegisteredWithTheServer() throws Exception {
		Game.initGCM();
		// The first wait covers initGCM's thread storing the id. The second reads the server's
		// users by reflection until the logged nick carries that id.
		until(() -> !prefs().getString("google-id", "").isEmpty());
		String id = prefs().getString("google-id", "");
		until(() -> {
			try {
				for (Object u : (List<?>) field(field(server, "st"), "users"))
					if ("Tester".equals(field(u, "nick")))
						return id.equals(field(u, "regId"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return false;
		});
	}

	@Test
	public void timedSyncReloadsTheUser() throws Exception {
		screen();
		// Zeroing lastupdate by reflection, with readyToSync on, lets the new service reload the
		// user, which replaces the local money of 1.
		Field last = DataSyncService.class.getDeclaredField("lastupdate");
		last.setAccessible(true);
		last.setLong(null, 0);
		DataSyncService.readyToSync = true;
		User.getLoggedUser().setMoney(1);
		ServiceController<DataSyncService> s = Robolectric.buildService(DataSyncService.class).create();
		until(() -> User.getLoggedUser().getMoney() != 1);
		s.destroy();
	}

	@Test
	public void whenASyncRides() throws Exception {
		screen();
		DataSyncService.readyToSync = false;
		User.getLoggedUser().setMoney(1);
		// With readyToSync off, the answer comes back but money stays 1; with it on, the same call
		// also reloads the user.
		assertEquals("Pitt", DataSyncService.withSyncMultiRequester(pittRequest(), true, true, false, null).getString("nick"));
		assertEquals(1, User.getLoggedUser().getMoney());
		DataSyncService.readyToSync = true;
		assertEquals("Pitt", DataSyncService.withSyncMultiRequester(pittRequest(), true, true, false, null).getString("nick"));
		assertNotEquals(1, User.getLoggedUser().getMoney());
		User.getLoggedUser().setMoney(1);
		// Connection.sendMessage returns the answer without reloading the user.
		assertEquals("Pitt", Connection.sendMessage(pittRequest()).getString("nick"));
		assertEquals(1, User.getLoggedUser().getMoney());
		// With the TUTORIAL_PROFIL screen started, the call reloads nothing even though
		// readyToSync is on.
		start(new Intent("com.calrania.hools.view.TUTORIAL_PROFIL"));
		DataSyncService.withSyncMultiRequester(pittRequest(), true, true, false, null);
		assertEquals(1, User.getLoggedUser().getMoney());
	}

	@Test
	public void musicLoopsWhileBound() throws Exception {
		// Every data source is reported as 1000 ms long with no preparation delay, so the player
		// can start.
		ShadowMediaPlayer.setMediaInfoProvider(d -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ServiceController<HoolsMusicService> c = Robolectric.buildService(HoolsMusicService.class).create().bind();
		MediaPlayer p = (MediaPlayer) field(c.get(), "player");
		assertTrue(p.isPlaying());
		assertTrue(p.isLooping());
		// Unbinding and then destroying the service must release the player, leaving it in the END
		// state.
		c.unbind().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
	}

	@Test
	public void avatarFetchedFromTheServerAndCached() {
		String code = User.getLoggedUser().getMyClub().getCode();
		// Clearing the memory cache forces a download. The file is named by the code without its
		// first character, and a second call returns the same Bitmap.
		AvatarFactory.BMPClub.clear();
		Bitmap b = AvatarFactory.getClubAvatar(code, null);
		assertTrue(new File(Game.getExtStore(), "hool/buffer/clubs/" + code.substring(1)).exists());
		assertEquals(Integer.parseInt(User.getLoggedUser().getMyClub().getColor1(), 16), b.getPixel(5, 5) & 0xffffff);
		assertSame(b, AvatarFactory.getClubAvatar(code, null));
	}

	/** A download cut short leaves no file, so the avatar is fetched again. */
	@Test
	public void aBrokenAvatarDownloadIsNotKept() throws Exception {
		// Port 0 picks a free loopback port. Each request is promised 1000 bytes but gets only
		// 100, and then a zero-linger close resets the connection.
		ServerSocket cut = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (!cut.isClosed())
				try (Socket s = cut.accept()) {
					s.getInputStream().read(new byte[4096]);
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n".getBytes("US-ASCII"));
					s.getOutputStream().write(new byte[100]);
					s.getOutputStream().flush();
					Thread.sleep(100);
					s.setSoLinger(true, 0); // the connection drops
				} catch (Exception e) {
				}
		}).start();
		prefs().edit().putString("avatar_url", "http://127.0.0.1:" + cut.getLocalPort() + "/avatars").commit();
		Game.initialize(RuntimeEnvironment.getApplication());
		// A new code on each run means no file can be cached from earlier.
		String code = "#cut" + System.nanoTime();
		File file = new File(Game.getExtStore(), "hool/buffer/clubs/" + code.substring(1));
		AvatarFactory.getClubAvatar(code, null);
		shadowOf(Looper.getMainLooper()).idle();
		// Closing the socket makes accept throw, which ends the server thread's loop.
		cut.close();
		assertFalse(file.exists());
		// Without avatar_url, the default base from the server URL applies again. Removing the
		// memory entry forces a second download, which now keeps the file.
		prefs().edit().remove("avatar_url").commit();
		Game.initialize(RuntimeEnvironment.getApplication());
		AvatarFactory.BMPClub.remove(code);
		AvatarFactory.getClubAvatar(code, null);
		assertTrue(file.exists());
	}

	@Test
	public void avatarBaseComesFromTheSetting() {
		// Port 1 on loopback yields no file, which shows that the base URL is read from the
		// avatar_url setting.
		prefs().edit().putString("avatar_url", "http://127.0.0.1:1/avatars").commit();
		Game.initialize(RuntimeEnvironment.getApplication());
		String code = "#unseen" + System.nanoTime();
		AvatarFactory.getClubAvatar(code, null);
		assertFalse(new File(Game.getExtStore(), "hool/buffer/clubs/" + code.substring(1)).exists());
	}
}
