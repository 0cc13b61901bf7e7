// Plain stand-in for the game's server: one loopback HTTP endpoint answering the client's JSON requests.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.State.Club;
import standin.State.District;
import standin.State.Item;
import standin.State.Match;
import standin.State.Msg;
import standin.State.User;

public class GameServer {
	private final HttpServer http;
	private final ExecutorService pool;
	final State st = new State();
	private final Fights fights = new Fights(st);

	private GameServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "standin-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
	}

	public static GameServer start(int port) {
		try {
			return new GameServer(port);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).getUrl());
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "text/plain; charset=UTF-8";
		String path = ex.getRequestURI().getPath();
		if ("GET".equals(ex.getRequestMethod()) && path.matches("/avatars/(clubs|fans)/[^/]+")) {
			out = png(avatarColor(path.substring(path.lastIndexOf('/') + 1), path.contains("/clubs/")));
			type = "image/png";
		} else {
			InputStream in = ex.getRequestBody();
			String body = new String(in.readAllBytes(), "UTF-8");
			JSONObject r;
			try {
				r = answer(new JSONObject(body));
			} catch (JSONException e) {
				r = fail("Bad request", "bad request");
			}
			out = r.toString().getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	synchronized JSONObject answer(JSONObject q) {
		try {
			if ("MR".equals(q.optString("order"))) {
				JSONArray orders = q.getJSONArray("orders"), rs = new JSONArray();
				for (int i = 0; i < orders.length(); i++)
					rs.put(answer(orders.getJSONObject(i)));
				JSONObject first = rs.length() > 0 ? rs.getJSONObject(0) : ok(), r = new JSONObject();
				for (String k : new String[] {"oldresponse", "status", "error", "communication"})
					r.put(k, first.getString(k));
				return r.put("responses", rs);
			}
			if (q.has("order"))
				return order(q.getString("order"), q);
			if (q.has("oldrequest")) {
				String s = q.getString("oldrequest");
				int sp = s.indexOf(' ');
				return old(sp < 0 ? s : s.substring(0, sp), sp < 0 ? "" : s.substring(sp + 1), q);
			}
			return fail("Bad request: no order", "bad request");
		} catch (Exception e) {
			return fail("Bad request: " + e, "bad request");
		}
	}

	static JSONObject ok() throws JSONException {
		return result("S", "");
	}

	static JSONObject result(String old, String comm) throws JSONException {
		return State.put(new JSONObject(), "oldresponse", old, "status", old.substring(0, 1), "error", "no error", "communication", comm);
	}

	static JSONObject fail(String comm, String error) {
		try {
			return State.put(result("F", comm), "error", error);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject notLogged() {
		return fail("You are not logged in", "not logged");
	}

	private JSONObject order(String name, JSONObject q) throws Exception {
		switch (name) {
		case "GU": {
			User u = st.byLogin(q.optString("login"), q.optString("password"));
			if (u == null)
				return fail("Wrong login or password", "wrong password");
			JSONObject r = ok();
			if (u.club == null)
				State.put(r, "error", "pick a club", "communication", "You haven't picked the club you support yet");
			return merge(r, st.userJson(st.touch(u), true));
		}
		case "UU": {
			User u = st.byLogin(q.getString("oldlogin"), q.getString("oldpass"));
			if (u == null)
				return notLogged();
			String login = q.getString("newlogin");
			for (User o : st.users)
				if (o != u && login.equalsIgnoreCase(o.login))
					return fail("This e-mail is already registered", "login taken");
			u.login = login;
			u.hash = q.getString("newpass");
			u.supporter = q.optInt("pick");
			return ok();
		}
		case "RU": {
			User u = st.auth(q.getString("code"), q.getString("pass"));
			if (u == null)
				return notLogged();
			if (u.money < 2000)
				return fail("Resetting the limit costs 2000", "enough money");
			u.money -= 2000;
			u.upsUsed = 0;
			return ok();
		}
		case "GivePopracie": {
			User u = st.auth(q.getString("code"), q.getString("pass")), o = st.byNick(q.getString("reciever"));
			if (u == null)
				return notLogged();
			if (o == null || o == u || o.club != u.club)
				return fail("You can only back a mate from your club", "");
			u.popierany = o.nick;
			return result("S", "You back " + o.nick);
		}
		case "CT": {
			User u = st.byCode(q.getString("code"));
			if (u == null)
				return notLogged();
			if (u.payout <= 0)
				return fail("There is no loot to collect", "");
			int p = u.payout;
			u.money += p;
			u.payout = 0;
			return result("S", "You collected " + p + " from the club loot");
		}
		case "FaceShared": {
			User u = st.byCode(q.getString("code"));
			if (u == null)
				return notLogged();
			if (u.fbTaken != 0)
				return fail("The bonus was already taken", "");
			u.fbTaken = 1;
			u.supermoney += 10;
			return ok();
		}
		case "PC":
			return pickClub(q);
		case "ClubRelation": {
			User u = st.auth(q.getString("code"), q.getString("pass"));
			Club c = st.club(q.getString("reciever"));
			if (u == null)
				return notLogged();
			if (u.club == null || u.club.president != u || c == null || c == u.club)
				return fail("Only the president can declare pacts with another club", "");
			if (q.getInt("isadd") == 1)
				u.club.pacts.put(c.name, q.getInt("type"));
			else
				u.club.pacts.remove(c.name);
			return ok();
		}
		case "CL":
			return clubList(q.getInt("position"), State.un(q.optString("searchfrase", "0")));
		case "GMatch":
			return matches(q.optString("clubcode"));
		case "MS":
			return sendMessage(q);
		case "GetAchivmentList": {
			User u = st.byCode(q.optString("userCode"));
			JSONArray a = new JSONArray();
			for (int k = 0; u != null && k < State.ACH.length; k++) {
				int lvl = u.ach[k], next = Math.min(lvl, State.ACH_REQ[k].length - 1);
				a.put(State.put(new JSONObject(), "name", State.ACH[k], "description", new String[] {"Duels won", "Districts conquered",
						"Level reached"}[k], "icon", "achivment_" + k, "req", State.ACH_REQ[k][next], "level", lvl, "value",
						st.achValue(u, k), "bonus", 5 * (next + 1)));
			}
			return ok().put("achivments", a);
		}
		case "GM":
		case "getFabula":
			return fights.map(q.getInt("x"), q.getInt("y"));
		case "DistrictsList":
			return fights.districtsList(q);
		case "getMultiKickasses":
			return fights.multiList();
		case "registerInMultiKickass":
			return fights.register(q);
		case "RefreshMultiFightState":
			return fights.refresh(q);
		case "LOG":
			st.logs.add(q.getString("log"));
			return ok();
		default:
			return fail("Unknown order " + name, "unknown order");
		}
	}

	private JSONObject old(String cmd, String rest, JSONObject q) throws Exception {
		String[] a = rest.split(" ");
		switch (cmd) {
		case "AU": {
			int sp = rest.lastIndexOf(' ');
			User u = sp < 0 ? null : st.byLogin(rest.substring(0, sp), rest.substring(sp + 1));
			if (u == null)
				return fail("Wrong login or password", "wrong password");
			st.touch(u);
			return ok();
		}
		case "Gu": {
			User u = st.byNick(State.un(rest));
			if (u == null)
				return fail("There is no such player", "");
			return merge(ok(), st.userJson(u, false));
		}
		case "QR":
			return quickRegister(a[0], State.un(rest.substring(rest.indexOf(' ') + 1)));
		case "RG": {
			User u = st.auth(a[0], a[2]);
			if (u == null)
				return notLogged();
			u.regId = a[1];
			return ok();
		}
		case "LV": {
			User u = st.auth(a[0], a[5]);
			if (u == null)
				return notLogged();
			int at = Integer.parseInt(a[1]), de = Integer.parseInt(a[2]), hp = Integer.parseInt(a[3]), en = Integer.parseInt(a[4]);
			int sum = at + de + hp + en;
			if (Math.min(Math.min(at, de), Math.min(hp, en)) < 0 || sum > (st.level(u) - 1) * 5 - u.pointsUsed)
				return fail("You don't have so many points", "");
			u.attack += at;
			u.defence += de;
			u.maxhp += hp * 10;
			u.maxEnergy += en * 10;
			u.pointsUsed += sum;
			return ok();
		}
		case "TR":
			return train(a);
		case "BI": {
			User u = st.auth(a[0], a[3]);
			if (u == null)
				return notLogged();
			if (!ITEMS.containsKey(a[1]))
				return fail("There is no such item", "");
			if (item(a[1], 6) != 0 && item(a[1], 6) - 1 != u.supporter)
				return fail("This item is only for the other supporters", "");
			if (u.money < item(a[1], 4) || u.supermoney < item(a[1], 5))
				return fail("You don't have enough money", "enough money");
			u.money -= item(a[1], 4);
			u.supermoney -= item(a[1], 5);
			st.addItem(u, a[1], 1);
			return ok();
		}
		case "EQ":
			return equip(a);
		case "ME": {
			User u = st.auth(a[1], a[2]);
			int n = Integer.parseInt(a[0]);
			if (u == null)
				return result("FYou are not logged in", "You are not logged in");
			if (n <= 0 || n > u.supermoney)
				return result("FYou don't have so many pi-coins", "You don't have so many pi-coins");
			u.supermoney -= n;
			u.money += n * 200;
			return ok();
		}
		case "BM": {
			User u = st.auth(a[1], a[2]);
			int n = Integer.parseInt(a[0]);
			if (u == null)
				return notLogged();
			if (!java.util.Arrays.asList(10, 25, 60, 140, 300, 1000).contains(n))
				return fail("Unknown pack", "");
			if (!st.tokens.remove(a[3]))
				return fail("No paid purchase has this token", "");
			u.supermoney += n;
			return ok();
		}
		case "AO": {
			User u = st.auth(a[0], a[1]);
			if (u == null)
				return notLogged();
			if (u.supermoney < 50)
				return fail("Turning ads off costs 50 pi-coins", "enough money");
			u.supermoney -= 50;
			u.ad = 0;
			return result("S", "Ads are off");
		}
		case "DL":
			return fights.players(rest.split("!", -1));
		case "GC": {
			Club c = st.club(State.un(rest));
			if (c == null)
				return fail("There is no such club", "");
			return clubJson(c);
		}
		case "ML":
			return messages(a[0], Integer.parseInt(a[1]));
		case "DA":
			return fights.duel(a, q.optInt("dmgmod", 100));
		case "AT":
			return fights.attack(a);
		default:
			return fail("Unknown command " + cmd, "unknown command");
		}
	}

	static JSONObject merge(JSONObject r, JSONObject o) throws JSONException {
		for (java.util.Iterator<String> it = o.keys(); it.hasNext();) {
			String k = it.next();
			r.put(k, o.get(k));
		}
		return r;
	}

	private JSONObject quickRegister(String hash, String nick) throws JSONException {
		if (nick.trim().isEmpty() || st.byNick(nick) != null)
			return fail("This nick is already taken, pick another one", "nick taken");
		User u = st.newUser(nick, null, hash, 1);
		u.login = "q" + u.id + ".tempuser@game.example";
		st.msg(u.code, "Welcome to the game, " + nick, 0, System.currentTimeMillis());
		return result("S" + u.login, "").put("userinfo", st.userJson(u, true));
	}

	// training is free once a day, later it costs energy 10+skill and money sqrt(skill)*3*skill
	private JSONObject train(String[] a) throws JSONException {
		User u = st.auth(a[0], a[2]);
		int id = Integer.parseInt(a[1]);
		if (u == null)
			return notLogged();
		if (id < 2 || id > 13)
			return fail("Unknown skill", "");
		int skill = u.sk[id], eng = 0, money = 0;
		if (u.trainedDay.equals(st.day(System.currentTimeMillis()))) {
			eng = 10 + skill;
			money = (int) (Math.sqrt(skill) * skill * 3);
		}
		if (u.energy < eng)
			return fail("You don't have enough energy", "enough energy");
		if (u.money < money)
			return fail("You don't have enough money", "enough money");
		boolean fav = u.supporter == 0 ? id == 2 || id == 7 || id == 12 : id == 3 || id == 4 || id == 8 || id == 9;
		u.energy -= eng;
		u.money -= money;
		u.sk[id] += fav ? 7 : 5;
		u.trainedDay = st.day(System.currentTimeMillis());
		return ok();
	}

	// the client's item catalogue: code -> its fields
	static final Map<String, String[]> ITEMS = new HashMap<String, String[]>();
	static {
		try {
			for (String l : Files.readAllLines(Paths.get("src/main/assets/itemsen.dat")))
				if (l.startsWith("!"))
					ITEMS.put(l.split("!")[1], l.split("!"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// field k of an item: 4 price, 5 pi-coin price, 6 only for supporter type + 1, 25 hp and 26 energy it gives
	static int item(String code, int k) {
		return Integer.parseInt(ITEMS.get(code)[k]);
	}

	private JSONObject equip(String[] a) throws JSONException {
		User u = st.auth(a[0], a[3]);
		int slot = Integer.parseInt(a[2]);
		if (u == null)
			return notLogged();
		Item it = null;
		for (Item i : u.items)
			if (i.code.equals(a[1]))
				it = i;
		if (it == null || slot < 1 || slot > 15)
			return fail("You don't have this item", "");
		if (slot < 14) {
			for (Item i : u.items)
				if (i.slot == slot)
					i.slot = 0;
			it.slot = slot;
			return ok();
		}
		if (u.upsUsed >= 10)
			return fail("You used too many ups today", "too many ups");
		u.hp = Math.min(u.maxhp, u.hp + item(it.code, 25));
		u.energy = Math.min(u.maxEnergy, u.energy + item(it.code, 26));
		u.upsUsed++;
		if (--it.amount <= 0)
			u.items.remove(it);
		return ok();
	}

	private JSONObject pickClub(JSONObject q) throws JSONException {
		User u = st.auth(q.getString("user"), q.getString("pass"));
		Club c = st.club(q.getString("clubcode"));
		if (u == null)
			return notLogged();
		if (c == null || c == u.club)
			return fail(c == null ? "There is no such club" : "You already support this club", "");
		if (u.club != null) {
			if (u.supermoney < 100)
				return fail("Changing the club costs 100 pi-coins", "enough money");
			u.supermoney -= 100;
			u.deserts++;
			if (u.club.president == u)
				for (User m : st.members(u.club))
					if (m != u)
						u.club.president = m;
		}
		u.club = c;
		u.popierany = "";
		u.lastClubChange = st.date(System.currentTimeMillis());
		st.msg(c.code, u.nick + " from " + c.name + " joined the club", 100, System.currentTimeMillis());
		return result("S", "You support " + c.name + " now");
	}

	int owned(Club c) {
		int n = 0;
		for (District d : st.districts.values())
			if (d.owner == c && d.x > 0)
				n++;
		return n;
	}

	int points(Club c) {
		return st.members(c).size() + 10 * owned(c);
	}

	List<Club> ranking() {
		List<Club> l = new ArrayList<Club>(st.clubs);
		Collections.sort(l, Comparator.comparingInt(c -> -points(c)));
		return l;
	}

	private JSONObject clubJson(Club c) throws JSONException {
		int dist = owned(c), income = 0, won = 0, lost = 0, last = 0, crime = 0;
		for (District d : st.districts.values())
			if (d.owner == c && d.x > 0)
				income += d.value * 10;
		for (Match m : st.matches)
			if ((m.home == c || m.away == c) && m.start + State.MATCH_TIME < System.currentTimeMillis()) {
				int[] s = fights.score(m);
				last = Integer.signum(m.home == c ? s[0] - s[1] : s[1] - s[0]);
				won += last > 0 ? 1 : 0;
				lost += last < 0 ? 1 : 0;
			}
		List<User> mem = st.members(c);
		for (User u : mem)
			crime += u.crime;
		int pos = ranking().indexOf(c) + 1;
		JSONObject r = State.put(ok(), "name", c.name, "code", c.code, "color1", c.c1, "color2", c.c2, "color3", c.c3,
				"full_name", c.name + " Supporters", "description", "Supporters of " + c.name + " from " + c.city, "city", c.city,
				"country", "", "creation_date", st.date(c.created), "district_count", dist, "max_district_count", dist, "fan_count",
				mem.size(), "max_fan_count", mem.size(), "income", income, "maxincome", income, "money", income * 10, "points",
				points(c), "able_to_join", 1, "match_won", won, "match_lost", lost, "last_match_result", last, "default_avatar", 1,
				"clubs_position", pos, "championship_position", pos, "president_nick", c.president.nick, "president_code",
				c.president.code, "total_dmg", crime, "curent_dmg", crime, "best_cities", "," + c.city, "best_countries", "");
		JSONArray pacts = new JSONArray();
		for (java.util.Map.Entry<String, Integer> e : c.pacts.entrySet()) {
			Club o = st.club(e.getKey());
			pacts.put(relation(new JSONObject(), c, o).put("type", "" + e.getValue()));
		}
		return r.put("pacts", pacts);
	}

	static JSONObject relation(JSONObject o, Club c1, Club c2) throws JSONException {
		return State.put(o, "c1_name", c1.name, "c1_code", c1.code, "c1_color1", c1.c1, "c1_color2", c1.c2, "c1_color3", c1.c3,
				"c2_name", c2.name, "c2_code", c2.code, "c2_color1", c2.c1, "c2_color2", c2.c2, "c2_color3", c2.c3);
	}

	// position 1 is the ranking, -1 the clubs with the most crimes, 0 a name search
	private JSONObject clubList(int position, String search) throws JSONException {
		List<Club> l = ranking();
		if (position == -1)
			Collections.sort(l, Comparator.comparingInt(c -> {
				int crime = 0;
				for (User u : st.members(c))
					crime -= u.crime;
				return crime;
			}));
		StringBuilder s = new StringBuilder("S");
		JSONArray entries = new JSONArray();
		for (Club c : l) {
			if (position == 0 && !search.equals("0") && !search.equals("for club joining")
					&& !c.name.toLowerCase().contains(search.toLowerCase()))
				continue;
			s.append("!").append(State.esc(c.name)).append("!").append(c.c1).append("!").append(c.c2).append("!").append(c.c3)
					.append(c.code).append("!").append(st.members(c).size()).append("!").append(owned(c)).append("!")
					.append(ranking().indexOf(c) + 1);
			entries.put(State.put(new JSONObject(), "default_avatar", 1));
		}
		return result(entries.length() == 0 ? "S!" : s.toString(), "").put("entries", entries);
	}

	// newest first; seconds count up to the match end: -10800..0 is the live window; the stands count once it is over
	private JSONObject matches(String club) throws JSONException {
		Club c = st.club(club);
		long now = System.currentTimeMillis();
		JSONArray a = new JSONArray();
		List<Match> l = new ArrayList<Match>(st.matches);
		Collections.sort(l, Comparator.comparingLong((Match m) -> -m.start));
		for (Match m : l) {
			if (c == null ? !club.equals("system") || m.start > now : m.home != c && m.away != c)
				continue;
			boolean over = now > m.start + State.MATCH_TIME;
			int[] s = over ? fights.score(m) : new int[2];
			a.put(relation(State.put(new JSONObject(), "id", m.id, "home_id", m.home.id, "away_id", m.away.id, "state",
					over ? 2 : 0, "home_dmg", m.homeDmg, "away_dmg", m.awayDmg, "home_districts", s[0],
					"away_districts", s[1], "season", 1, "league", 1, "kolejka", m.round, "seconds", (now - m.start - State.MATCH_TIME) / 1000,
					"match_day", st.date(m.start)), m.home, m.away));
		}
		return ok().put("matches", a);
	}

	// types: 0..99 own feed, 100 club shouts (owner is the club code), 101/200/201 for everybody, 300 private
	private JSONObject messages(String owner, int type) throws JSONException {
		User u = st.byCode(owner);
		Club c = st.club(owner);
		StringBuilder s = new StringBuilder("S");
		int n = 0;
		List<Msg> all = new ArrayList<Msg>(st.msgs);
		Collections.sort(all, Comparator.comparingLong(m -> -m.date));
		for (Msg m : all) {
			boolean mine = u != null && m.owner.equals(u.code) || c != null && m.owner.equals(c.code)
					|| u != null && u.club != null && m.type == 100 && m.owner.equals(u.club.code)
					|| m.owner.equals("*");
			boolean kind = type == -1 ? m.type != 1000 : type == 0 ? m.type < 100 : m.type == type;
			if (!mine || !kind)
				continue;
			s.insert(1, "!" + State.esc(m.text) + "!" + st.date(m.date) + "!" + m.type);
			if (++n == 60)
				break;
		}
		return result(n == 0 ? "S!" : s.toString(), "");
	}

	private JSONObject sendMessage(JSONObject q) throws JSONException {
		User u = st.auth(q.getString("sendercode"), q.getString("pass"));
		if (u == null)
			return notLogged();
		int type = q.getInt("type");
		String to = State.un(q.optString("towho")), text = State.un(q.getString("message"));
		String from = u.nick + (u.club == null ? "" : " from " + u.club.name);
		long now = System.currentTimeMillis();
		if (type == 300) {
			User o = to.equals("admin") ? null : st.byNick(to);
			if (o == null && !to.equals("admin"))
				return fail("There is no such player", "");
			st.msg(o == null ? "admin" : o.code, from + ": " + text, 300, now);
			return result("S", st.msg(u.code, u.nick + " to " + to + ": " + text, 300, now).text);
		}
		if (type == 100 && (u.club == null || !u.club.code.equals(to)))
			return fail("You can only shout to your own club", "");
		Msg m = st.msg(type == 100 ? u.club.code : "*", from + ": " + text, type == 100 || type == 1000 ? type : 200, now);
		// a chat line is pushed, as nick!club!text, to each device registered with RG
		if (type == 1000) {
			String push = State.esc(u.nick) + "!" + (u.club == null ? "" : State.esc(u.club.name)) + "!" + State.esc(text);
			java.util.Set<String> ids = new java.util.HashSet<String>();
			for (User o : st.users)
				if (!o.regId.isEmpty() && ids.add(o.regId))
					com.google.android.gms.gcm.GoogleCloudMessaging.deliver(o.regId, push);
		}
		return result("S", m.text);
	}

	synchronized int avatarColor(String code, boolean club) {
		for (Club c : st.clubs)
			if (c.code.substring(1).equals(code))
				return Integer.parseInt(c.c1, 16);
		for (User u : st.users)
			if (!club && u.code.substring(1).equals(code) && u.club != null)
				return Integer.parseInt(u.club.c2, 16);
		return code.hashCode() & 0xffffff;
	}

	// a 32x32 solid-colour PNG: signature, IHDR, one deflated IDAT, IEND
	static byte[] png(int rgb) throws IOException {
		int w = 32;
		byte[] raw = new byte[w * (1 + 3 * w)];
		for (int y = 0; y < w; y++)
			for (int x = 0; x < w; x++)
				for (int k = 0; k < 3; k++)
					raw[y * (1 + 3 * w) + 1 + 3 * x + k] = (byte) (rgb >> (16 - 8 * k));
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		d.write(raw);
		d.close();
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(b);
		o.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(o, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
		chunk(o, "IDAT", z.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return b.toByteArray();
	}

	private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes("US-ASCII"));
		crc.update(data);
		o.writeInt(data.length);
		o.writeBytes(type);
		o.write(data);
		o.writeInt((int) crc.getValue());
	}
}
