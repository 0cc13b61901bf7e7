/*
 * Tests the request layer against the test server: batched sync requests through DataSyncService,
 * asynchronous MultiRequest batches, failed logins, and replies that can't be used. In every
 * failure case asserted here, the result is a JSON holder with status "F" rather than an
 * exception. The tests that change the static DataSyncService.readyToSync or Game.serwerURL set
 * them back, because those values carry over into later tests.
 */
package com.calrania.hools;

import static com.calrania.hools.AccountJobsTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrania.hools.controler.Connection;
import com.calrania.hools.controler.DataSyncService;
import com.calrania.hools.controler.MultiRequest;
import com.calrania.hools.model.Wall;
import com.calrania.hools.model.elements.User;
import com.calrania.solen.Game;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;

public class ConnectionTest extends AppTest {
	/**
	 * Wraps a command string under the "oldrequest" key, the form that both the sync requester and
	 * the MultiRequest pieces are given here.
	 */
	static JSONObject old(String cmd) throws JSONException {
		return new JSONObject().put("oldrequest", cmd);
	}

	/** A piece that keeps the answer it is handed. */
	static class Piece implements MultiRequest.MultiRequestPiece {
		final JSONObject req;
		/**
		 * Stays null until processResponse runs, which is what the async test polls for.
		 */
		JSONHolder got;

		Piece(JSONObject req) {
			this.req = req;
		}

		public JSONObject getRequest() {
			return req;
		}

		public void processResponse(JSONHolder h) {
			got = h;
		}
	}

	@Test
	public void syncBatchHandsEachAnswerToItsPiece() throws JSONException {
		launch(null, null);
		User.login("test@example.com", "test");
		// Wall is cleared first, so more than one message afterwards can only have come from this
		// sync.
		Wall.messages.clear();
		// The sync requester is only exercised with this flag set, and the test clears it again at
		// the end.
		DataSyncService.readyToSync = true;
		JSONHolder r = DataSyncService.withSyncMultiRequester(old("Gu Pitt"), true, true, false, null);
		// The returned holder is the answer to the piece passed in (Pitt's profile), while the
		// logged user stays Tester.
		assertEquals("Pitt", r.getString("nick"));
		assertEquals("Tester", User.getLoggedUser().getNick());
		assertTrue(Wall.messages.size() > 1);
		assertEquals("S", Connection.getLastResponse().getString("status"));
		DataSyncService.readyToSync = false;
	}

	@Test
	public void asyncBatchRoutesAnswersByPosition() throws JSONException {
		launch(null, null);
		Piece pitt = new Piece(old("Gu Pitt")), nobody = new Piece(old("Gu Nobody at all"));
		MultiRequest mr = new MultiRequest();
		mr.addRequest(pitt);
		// A null slot sits between the two pieces; answers are still matched by position, so the
		// third answer reaches nobody.
		mr.addRequest(null);
		mr.addRequest(nobody);
		mr.processRequests(false, false, null);
		// Only the last piece is polled, and pitt's answer is read without a wait of its own.
		until(() -> nobody.got != null);
		assertEquals("Pitt", pitt.got.getString("nick"));
		assertEquals("There is no such player", nobody.got.getString("communication"));
	}

	@Test
	public void failedLoginLeavesAnErrorUserAndTheServerAnswer() {
		launch(null, null);
		JSONHolder r = User.login("test@example.com", "nope");
		assertEquals("F", r.getString("status"));
		// A rejected login leaves an unauthorized placeholder user with the nick "Error" instead
		// of the previous user.
		assertEquals("Error", User.getLoggedUser().getNick());
		assertFalse(User.getLoggedUser().isAuthorized());
		assertEquals("wrong password", Connection.getLastResponse().getString("error"));
		assertEquals("F", User.login("n/a", "n/a").getString("status"));
	}

	@Test
	public void brokenAnswersBecomeFailureObjects() throws Exception {
		launch(null, null);
		String comm = Game.getString(R.string.connection_error_try_again_or_chceck_your_internet_connection_);
		// Port 0 on loopback lets the system pick a free port, read back through getAddress().
		HttpServer bad = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		bad.createContext("/", ex -> {
			// Every path gets a bare {"status":"S"}. The assertions require the client to turn
			// this reply to "AU a b" into status F with "connection error".
			byte[] b = "{\"status\":\"S\"}".getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		bad.start();
		try {
			Game.serwerURL = "http://127.0.0.1:" + bad.getAddress().getPort() + "/";
			JSONHolder r = Connection.sendMessage("AU a b");
			assertEquals("F", r.getString("status"));
			assertEquals("connection error", r.getString("error"));
			assertEquals(comm, r.getString("communication"));
			DataSyncService.readyToSync = true;
			r = DataSyncService.withSyncMultiRequester(old("Gu Pitt"), true, true, false, null);
			assertEquals("F", r.getString("status"));
			assertEquals(comm, r.getString("communication"));
			// Stopping the server first means the next call meets a closed port. The finally block
			// stops it again, so a failed assertion still frees the port.
			bad.stop(0);
			assertEquals("connection error", Connection.sendMessageNoAssync(old("Gu Pitt")).getString("error"));
		} finally {
			bad.stop(0);
			// Points the client back at the test server for later tests.
			Game.serwerURL = server.getUrl();
			DataSyncService.readyToSync = false;
		}
		// A null message still gives status F, but with no "error" key, unlike the connection
		// failures above.
		JSONHolder none = Connection.sendMessageFinal(null, true, false, null);
		assertEquals("F", none.getString("status"));
		assertNull(none.getObject().opt("error"));
	}
}
