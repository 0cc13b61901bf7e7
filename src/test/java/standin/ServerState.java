package standin;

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
}
