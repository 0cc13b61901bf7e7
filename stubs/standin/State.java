// Plain stand-in for the game's server: its in-memory game data, seeded by code at start.
package standin;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the whole game world in memory as users, clubs, districts keyed by "x:y:sid", messages,
 * league matches and group fights, and the constructor fills it from a Random with seed 7 and
 * timestamps relative to the current time. Users are found by linear scans by code, nick, login or
 * club. touch brings a user up to date before use: per-minute hp and energy regeneration, full hp
 * for bots not in a fight, and a reset of daily points when the GMT day changes. auth, gain and
 * userJson all pass through touch. userJson then builds the answer object, in which put turns
 * every value except nested JSON into a string.
 */
class State {
	static final String[] SKILLS = {"", "", "dodge", "attack_fist", "attack_street", "attack_blade", "attack_gun",
			"attack_district", "defence_fist", "defence_street", "defence_blade", "defence_gun", "defence_district", "strength"};
	static final String[] UPS = {"#2kzwtywayy8z4dg", "#d99eiguqyekduse", "#du7e94lkd7ru45i"};
	static final String[] ACH = {"Brawler", "Conqueror", "Veteran"};
	static final int[][] ACH_REQ = {{1, 10, 50, 200}, {1, 10, 100, 500}, {5, 10, 20, 40}};
	static final long MIN = 60000, HOUR = 60 * MIN, MATCH_TIME = 3 * HOUR;

	static class Item {
		String code;
		int amount, state = 100, slot;
	}

	static class User {
		int id, exp, hp, maxhp = 100, energy, maxEnergy = 50, money, supermoney, respect = 100, attack, defence, pointsUsed,
				supporter, duelsWon, duelsLost, conquered, crime, stadiumCrime, dayPoints, upsUsed, ad = 1, fbTaken, payout,
				deserts, maxDmg, totalDmg;
		int[] sk = new int[14], ach = new int[3];
		long[] bonusUntil = new long[4];
		long lastClick, regenAt;
		String code, nick, login, hash, regId = "", popierany = "", day = "", trainedDay = "", lastClubChange = "";
		boolean bot;
		Club club;
		User fightWith;
		LinkedList<String> attackers = new LinkedList<String>();
		List<Item> items = new ArrayList<Item>();
	}

	static class Club {
		int id;
		String name, code, c1, c2, c3, city;
		long created;
		User president;
		Map<String, Integer> pacts = new LinkedHashMap<String, Integer>();
	}

	static class District {
		int x, y, sid, value, wall = 10, attacks;
		Club owner;
		User conqueror;
		long date;
	}

	static class Msg {
		String owner, text;
		long date;
		int type;
	}

	static class Match {
		int id, round, homeDmg, awayDmg;
		Club home, away;
		long start;
	}

	static class Multi {
		int id, type;
		long start;
		List<User> fighters = new ArrayList<User>();
		Map<User, Integer> hp;
		User winner;
		boolean done;
	}

	final Random rnd = new Random(7);
	final List<User> users = new ArrayList<User>();
	final List<Club> clubs = new ArrayList<Club>();
	final Map<String, District> districts = new HashMap<String, District>();
	final List<Msg> msgs = new ArrayList<Msg>();
	final List<Match> matches = new ArrayList<Match>();
	final List<Multi> multis = new ArrayList<Multi>();
	// tokens of the paid purchases the store issued and BM has not credited yet
	final Set<String> tokens = new HashSet<String>();
	// what Logger sent: bug reports and error tails
	final List<String> logs = new ArrayList<String>();
	private final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	int nextId = 1;

	State() {
		fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
		long now = System.currentTimeMillis();
		String[] adj = {"Red", "Iron", "North", "Old", "Royal", "Wild"}, noun = {"Lions", "Wolves", "Eagles", "Dockers", "Rovers", "Bulldogs"};
		String[] cities = {"Cape Town", "Gdansk", "Leeds", "Porto", "Napoli", "Hamburg"};
		for (int i = 0; i < adj.length; i++) {
			Club c = new Club();
			c.id = nextId++;
			c.name = adj[i] + " " + noun[(i * 5 + 1) % noun.length];
			c.code = newCode();
			c.c1 = color();
			c.c2 = color();
			c.c3 = color();
			c.city = cities[i];
			c.created = now - (i + 1) * 40 * 24 * HOUR;
			clubs.add(c);
			for (int j = 0; j < 5; j++) {
				User u = newUser(syllables(2 + j % 2) + (j == 4 ? "" + (10 + rnd.nextInt(90)) : ""), null, null, 1 + rnd.nextInt(15));
				u.bot = true;
				u.club = c;
				u.dayPoints = rnd.nextInt(500);
				u.day = day(now);
				if (j == 0) {
					c.president = u;
					u.lastClick = now;
				}
			}
		}
		User pitt = newUser("Pitt", null, null, 1);
		pitt.bot = true;
		pitt.club = clubs.get(1);
		pitt.maxhp = pitt.hp = 200;
		for (int s = 2; s < 14; s++)
			pitt.sk[s] = 0;
		User t = newUser("Tester", "test@example.com", md5("test"), 5);
		t.club = clubs.get(0);
		clubs.get(0).president = t;
		t.payout = 300;
		t.supermoney = 50;
		t.money = 5000;
		t.bonusUntil[0] = now + HOUR;
		for (String code : UPS)
			addItem(t, code, 2);
		int[][] around = {{1191, 1427}, {1080, 1020}};
		for (int[] p : around)
			for (int dx = -2; dx <= 2; dx++)
				for (int dy = -2; dy <= 2; dy++) {
					if (rnd.nextInt(3) == 0)
						continue;
					District d = district(p[0] + dx, p[1] + dy, 1);
					d.owner = clubs.get(rnd.nextInt(clubs.size()));
					d.conqueror = members(d.owner).get(0);
					d.conqueror.conquered++;
					d.wall = 10 + rnd.nextInt(40);
					d.date = now - rnd.nextInt(100) * HOUR;
				}
		int n = clubs.size();
		for (int r = 0; r < n - 1; r++)
			for (int k = 0; k < n / 2; k++) {
				Match m = new Match();
				m.id = nextId++;
				m.round = r + 1;
				m.home = clubs.get(k == 0 ? 0 : 1 + (r + k - 1) % (n - 1));
				m.away = clubs.get(1 + (r + n - 2 - k) % (n - 1));
				m.start = now + (r - 1) * 4 * HOUR - HOUR;
				matches.add(m);
			}
		multi(0, now + 3 * MIN, 2);
		multi(1, now + HOUR, 3);
		Multi old = multi(1, now - 2 * HOUR, 3);
		old.winner = old.fighters.get(1);
		old.done = true;
		for (Club c : clubs)
			msg(c.code, c.president.nick + " from " + c.name + ": training at the stadium tonight", 100, now - 3 * HOUR);
		msg("*", clubs.get(2).president.nick + " from " + clubs.get(2).name + ": who wants a fight?", 200, now - 2 * HOUR);
		msg("*", "The season has started, take your districts", 201, now - HOUR);
		msg("*", "Matches are played every four hours", 101, now - HOUR);
		msg(t.code, "Welcome to the game, " + t.nick, 0, now - 5 * HOUR);
		User b = members(clubs.get(3)).get(1);
		msg(t.code, b.nick + " from " + clubs.get(3).name + ": see you on the streets", 300, now - 4 * HOUR);
		District d = district(1191, 1427, 1);
		msg(t.code, b.nick + " from " + clubs.get(3).name + " attacked the district " + d.x + ":" + d.y + ":" + d.sid, 2, now - 30 * MIN);
		for (User u : users)
			for (int k = 0; k < ACH.length; k++)
				reach(u, k);
		District own = district(1079, 1021, 1);
		own.owner = t.club;
		own.conqueror = t;
		own.date = now - HOUR;
	}

	User newUser(String nick, String login, String hash, int level) {
		User u = new User();
		u.id = nextId++;
		u.code = newCode();
		u.nick = nick;
		u.login = login;
		u.hash = hash;
		u.exp = (level - 1) * (level - 1) * (level - 1) * 50;
		u.attack = u.defence = (level - 1) * 2;
		u.pointsUsed = (level - 1) * 4;
		u.maxhp = u.hp = 100 + (level - 1) * 10;
		u.maxEnergy = u.energy = 50 + (level - 1) * 5;
		u.money = 1000 + level * 200;
		u.supermoney = 10;
		u.respect = 100 + level * 10;
		for (int s = 2; s < 14; s++)
			u.sk[s] = 5 + rnd.nextInt(3) * level;
		u.regenAt = System.currentTimeMillis();
		users.add(u);
		return u;
	}

	Multi multi(int type, long start, int bots) {
		Multi m = new Multi();
		m.id = nextId++;
		m.type = type;
		m.start = start;
		while (m.fighters.size() < bots) {
			User u = users.get(rnd.nextInt(users.size()));
			if (u.bot && u.club != null && !m.fighters.contains(u))
				m.fighters.add(u);
		}
		multis.add(m);
		return m;
	}

	void addItem(User u, String code, int amount) {
		for (Item i : u.items)
			if (i.code.equals(code)) {
				i.amount += amount;
				i.state = 100;
				return;
			}
		Item i = new Item();
		i.code = code;
		i.amount = amount;
		u.items.add(i);
	}

	Msg msg(String owner, String text, int type, long date) {
		Msg m = new Msg();
		m.owner = owner;
		m.text = text;
		m.type = type;
		m.date = date;
		msgs.add(m);
		return m;
	}

	District district(int x, int y, int sid) {
		District d = find(x, y, sid);
		districts.put(x + ":" + y + ":" + sid, d);
		return d;
	}

	// the stored district, or a fresh unowned one (a stadium's stands start split between its two clubs)
	District find(int x, int y, int sid) {
		District d = districts.get(x + ":" + y + ":" + sid);
		if (d == null) {
			d = new District();
			d.x = x;
			d.y = y;
			d.sid = sid;
			d.value = 1 + Math.abs((x * 31 + y * 17 + sid) % 10);
			if (x <= 0) {
				Match m = matchOf(-x, -y);
				d.owner = m == null ? null : sid <= 14 ? m.home : m.away;
			}
		}
		return d;
	}

	Match matchOf(int homeId, int awayId) {
		for (Match m : matches)
			if (m.home.id == homeId && m.away.id == awayId)
				return m;
		return null;
	}

	List<User> members(Club c) {
		List<User> l = new ArrayList<User>();
		for (User u : users)
			if (u.club == c)
				l.add(u);
		return l;
	}

	User byCode(String code) {
		for (User u : users)
			if (u.code.equals(code))
				return u;
		return null;
	}

	User byNick(String nick) {
		for (User u : users)
			if (u.nick.equalsIgnoreCase(nick))
				return u;
		return null;
	}

	User byLogin(String login, String hash) {
		for (User u : users)
			if (login.equals(u.login) && hash.equals(u.hash))
				return u;
		return null;
	}

	User auth(String code, String hash) {
		User u = byCode(code);
		return u != null && hash.equals(u.hash) ? touch(u) : null;
	}

	Club club(String nameOrCode) {
		for (Club c : clubs)
			if (c.name.equals(nameOrCode) || c.code.equals(nameOrCode))
				return c;
		return null;
	}

	// hp and energy come back in full over 20 minutes; bots are whole again whenever nobody fights them
	User touch(User u) {
		long now = System.currentTimeMillis();
		long units = (now - u.regenAt) / MIN;
		if (units > 0) {
			u.hp = Math.min(u.maxhp, u.hp + (int) units * u.maxhp / 20);
			u.energy = Math.min(u.maxEnergy, u.energy + (int) units * Math.max(1, u.maxEnergy / 20));
			u.regenAt += units * MIN;
		}
		if (u.bot && !engaged(u))
			u.hp = u.maxhp;
		if (!u.day.equals(day(now))) {
			u.day = day(now);
			u.dayPoints = 0;
			u.upsUsed = 0;
		}
		if (!u.bot)
			u.lastClick = now;
		return u;
	}

	boolean engaged(User u) {
		for (User o : users)
			if (o.fightWith == u)
				return true;
		for (Multi m : multis)
			if (!m.done && m.hp != null && m.fighters.contains(u))
				return true;
		return false;
	}

	int level(User u) {
		return (int) Math.floor(Math.cbrt(u.exp / 50.0)) + 1;
	}

	int achValue(User u, int k) {
		return k == 0 ? u.duelsWon : k == 1 ? u.conquered : level(u);
	}

	// a newly reached achievement level pays 5 pi-coins per level and is reported in the answer
	void achieve(User u, JSONObject r) throws JSONException {
		for (int k = 0; k < ACH.length; k++) {
			int bonus = reach(u, k);
			if (bonus > 0) {
				u.supermoney += bonus;
				put(r, "achievement", ACH[k] + " " + u.ach[k], "achievement_value", bonus);
			}
		}
	}

	int reach(User u, int k) {
		int bonus = 0;
		while (u.ach[k] < ACH_REQ[k].length && ACH_REQ[k][u.ach[k]] <= achValue(u, k))
			bonus += 5 * ++u.ach[k];
		return bonus;
	}

	void gain(User u, int exp) {
		u.exp += exp;
		touch(u).dayPoints += exp;
	}

	String date(long t) {
		return fmt.format(new Date(t));
	}

	String day(long t) {
		return date(t).substring(0, 10);
	}

	String newCode() {
		StringBuilder s = new StringBuilder("#");
		while (s.length() < 16)
			s.append("abcdefghijklmnopqrstuvwxyz0123456789".charAt(rnd.nextInt(36)));
		return s.toString();
	}

	String color() {
		return String.format("%06x", rnd.nextInt(0x1000000));
	}

	String syllables(int n) {
		String[] s = {"ka", "ro", "mi", "tor", "ben", "lu", "zed", "vik", "sha", "dan", "gro", "pel"};
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < n; i++)
			b.append(s[rnd.nextInt(s.length)]);
		b.setCharAt(0, Character.toUpperCase(b.charAt(0)));
		return b.toString();
	}

	static String md5(String s) {
		try {
			return new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes())).toString(16);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String esc(String s) {
		return s.replace("!", "&#33;");
	}

	static String un(String s) {
		return s.replace("&#33;", "!");
	}

	static JSONObject put(JSONObject o, Object... kv) throws JSONException {
		for (int i = 0; i < kv.length; i += 2)
			o.put((String) kv[i], kv[i + 1] instanceof JSONObject || kv[i + 1] instanceof JSONArray ? kv[i + 1] : String.valueOf(kv[i + 1]));
		return o;
	}

	JSONObject userJson(User u, boolean full) throws JSONException {
		touch(u);
		long now = System.currentTimeMillis();
		int lvl = level(u), backers = 0, have = 0;
		JSONArray plecys = new JSONArray();
		for (User o : users)
			if (o.club != null && o.club == u.club && o.popierany.equals(u.nick)) {
				backers++;
				plecys.put(put(new JSONObject(), "nick", o.nick));
			}
		for (District d : districts.values())
			if (d.conqueror == u && d.owner == u.club && d.x > 0)
				have++;
		JSONObject o = put(new JSONObject(), "nick", u.nick, "code", u.code, "id", u.id, "club_name", u.club == null ? "" : u.club.name,
				"id_clubs", u.club == null ? 0 : u.club.id, "level", lvl, "expirience", u.exp, "hp", u.hp, "maxhp", u.maxhp,
				"current_maxhp", u.maxhp, "energy", u.energy, "max_energy", u.maxEnergy, "current_max_energy", u.maxEnergy,
				"money", u.money, "supermoney", u.supermoney, "respect", u.respect, "base_respect", u.respect, "attack", u.attack,
				"current_attack", u.attack, "defence", u.defence, "current_defence", u.defence, "current_strength", u.sk[13],
				"current_dodge", u.sk[2], "skill_points_used", u.pointsUsed, "points", u.dayPoints, "poparcie", backers,
				"popierany", u.popierany, "supporter_type", u.supporter, "stopienwyzwania", Math.min(100, lvl * 5),
				"facebook_bonus_taken", u.fbTaken, "ad_showing", u.ad, "crime_rate", u.crime, "stadium_crime_rate", u.stadiumCrime,
				"payout", u.payout, "duels_won", u.duelsWon, "duels_lost", u.duelsLost, "districts_have", have,
				"districts_conquered", u.conquered, "max_dmg_duel", u.maxDmg, "total_dmg_duel", u.totalDmg,
				"trained_today", u.trainedDay.equals(day(now)) ? 1 : 0, "club_deserts", u.deserts,
				"last_club_change", u.lastClubChange, "last_click", u.lastClick == 0 ? "" : date(u.lastClick), "plecysbonus", backers * 5);
		for (int s = 2; s < 14; s++)
			o.put(SKILLS[s], "" + u.sk[s]);
		for (int b = 0; b < 4; b++)
			o.put("bonus" + (b + 1), "" + Math.max(0, (u.bonusUntil[b] - now) / MIN));
		if (full) {
			StringBuilder items = new StringBuilder("X");
			for (Item i : u.items)
				items.append("!").append(i.slot).append("!").append(i.amount).append("!").append(i.state).append("!").append(i.code);
			put(o, "login", u.login, "e_mail", u.login, "items", items, "plecys", plecys);
		}
		return o;
	}
}
