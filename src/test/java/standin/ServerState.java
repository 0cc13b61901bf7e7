package standin;

import java.util.ArrayList;
import java.util.List;

/** What the tests put in or read from the stand-in server's state, where the game has no say. */
public class ServerState {
	/** A token as the store issues it for a paid purchase: the server credits it once. */
	public static String paidToken(GameServer s) {
		synchronized (s) {
			String t = "token" + System.nanoTime();
			s.st.tokens.add(t);
			return t;
		}
	}

	/** The texts Logger sent to the server. */
	public static List<String> logs(GameServer s) {
		synchronized (s) {
			return new ArrayList<String>(s.st.logs);
		}
	}
}
