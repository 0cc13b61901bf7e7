// Plain stand-in for the game's server: map boxes, district attacks, player lists, duels and multi-fights.
package standin;

import static standin.GameServer.fail;
import static standin.GameServer.notLogged;
import static standin.GameServer.ok;
import static standin.GameServer.result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.State.Club;
import standin.State.District;
import standin.State.Match;
import standin.State.Multi;
import standin.State.User;

class Fights {
	static final double[] PART = {1.5, 1.0, 1.2, 0.7, 0.8}, WEAPON = {1.0, 1.3, 1.6, 2.0};
	static final int[] RESPECT = {2, -1, -5, -15};
	private final State st;

	Fights(State st) {
		this.st = st;
	}

	// a box with x,y > 0 is one district (density byte 0 = 20 + 2 * its value, under 50) but every sid is sent;
	// a stadium has sids 1..28
	JSONObject map(int x, int y) throws JSONException {
		int n = 256;
		JSONObject r = State.put(ok(), "x", x, "y", y);
		if (x > 0 && y > 0)
			r.put("density", "" + ((20L + 2 * st.find(x, y, 1).value) << 56));
		else if (st.matchOf(-x, -y) == null)
			return fail("There is no such match", "");
		else
			n = 28;
		for (int sid = 1; sid <= n; sid++) {
			District d = st.find(x, y, sid);
			Club c = d.owner;
			r.put("" + sid, State.put(new JSONObject(), "color1", c == null ? "0" : c.c1, "color2", c == null ? "0" : c.c2,
					"color3", c == null ? "0" : c.c3, "fanscode", d.conqueror == null ? "0" : d.conqueror.code, "owner_name",
					c == null ? "Police" : c.name, "value", d.value, "code", c == null ? "0" : c.code, "conqueror_login",
					d.conqueror == null ? "" : d.conqueror.nick, "wall", d.wall, "region", region(d), "conquer_date",
					d.date == 0 ? "" : st.date(d.date), "bonus_value", 0, "actionsvalue", d.attacks, "default_avatar",
					c == null ? 0 : -1));
		}
		return r;
	}

	static String region(District d) {
		return d.x > 0 ? "District " + d.x + "-" + d.y : d.sid == 1 || d.sid == 28 ? "Goal" : "Stand " + d.sid;
	}

	JSONObject districtsList(JSONObject q) throws JSONException {
		User u = q.has("user") ? st.byNick(q.getString("user")) : null;
		Club c = u != null ? u.club : st.club(q.optString("club"));
		JSONArray a = new JSONArray();
		for (District d : st.districts.values())
			if (c != null && d.owner == c && d.x > 0 && (u == null || d.conqueror == u))
				a.put(State.put(new JSONObject(), "longitude", d.x, "latitude", d.y, "sid", d.sid, "value", d.value, "wall",
						d.wall, "owner_name", c.name, "owner_code", c.code, "code", c.code, "conqueror_login", d.conqueror.nick,
						"fanscode", d.conqueror.code, "region", region(d), "name", region(d), "city", c.city, "color1", c.c1,
						"color2", c.c2, "color3", c.c3, "mainColor", c.c1, "attacks_taken", d.attacks, "default_avatar", -1,
						"conquerDate", st.date(d.date), "bonus_value", 0));
		return ok().put("districts", a);
	}

	// DL code!club!search: rows nick!level!club (or user code in a multi-fight)!color1!color2!color3+club code
	JSONObject players(String[] f) throws JSONException {
		User me = st.byCode(f[0]);
		String club = State.un(f[1]), search = State.un(f[2]);
		List<User> l = new ArrayList<User>();
		boolean codes = search.equals("inmultikickass");
		long now = System.currentTimeMillis();
		if (codes) {
			Multi m = multi(club);
			if (m != null)
				l.addAll(m.fighters);
		} else {
			Club c = club.equals("0") ? null : st.club(club);
			if (c == null && !club.equals("0"))
				return fail("There is no such club", "");
			for (User u : st.users) {
				if (u.club == null || c != null && u.club != c)
					continue;
				boolean in;
				if (search.equals("0"))
					in = c != null || u != me && (me == null || u.club != me.club);
				else if (search.equals("toplistday"))
					in = true;
				else if (search.equals("retaliate"))
					in = me != null && me.attackers.contains(u.code);
				else if (search.equals("loggedin"))
					in = now - u.lastClick < 15 * State.MIN;
				else
					in = u.nick.toLowerCase().contains(search.toLowerCase());
				if (in)
					l.add(u);
			}
			if (search.equals("toplistday")) {
				for (User u : l)
					st.touch(u);
				Collections.sort(l, Comparator.comparingInt(u -> -u.dayPoints));
				l = l.subList(0, Math.min(10, l.size()));
			} else if (search.equals("0") && c == null) {
				int lvl = me == null ? 1 : st.level(me);
				Collections.sort(l, Comparator.comparingInt(u -> Math.abs(st.level(u) - lvl)));
				l = l.subList(0, Math.min(20, l.size()));
			}
		}
		StringBuilder s = new StringBuilder("S");
		for (User u : l) {
			Club c = u.club;
			s.append("!").append(State.esc(u.nick)).append("!").append(st.level(u)).append("!")
					.append(codes ? u.code : State.esc(c.name)).append("!").append(c == null ? "ffffff" : c.c1).append("!")
					.append(c == null ? "ffffff" : c.c2).append("!").append(c == null ? "ffffff0" : c.c3 + c.code);
		}
		return result(l.isEmpty() ? "S!" : s.toString(), "");
	}

	int hit(User a, User d, int w, int type, int part, int mod) {
		int att = a.attack + a.sk[3 + w] + a.sk[13] / 2 + 2 * st.level(a), def = d.defence + d.sk[8 + w] + d.sk[2] / 2;
		double dmg = Math.max(1, 4 + att - def / 2.0) * (1 + 2 * type) * PART[part] * WEAPON[w] * mod / 100.0;
		return Math.max(1, (int) Math.round(dmg * (0.8 + 0.4 * st.rnd.nextDouble())));
	}

	// DA code enemy weapon type part hash: 5 opens a fight, 0..3 hit with fists/street weapon/blade/gun, 4 runs away;
	// a knocked-out fighter's hp goes below 0
	JSONObject duel(String[] a, int mod) throws JSONException {
		User u = st.auth(a[0], a[5]), e = st.byCode(a[1]);
		int w = Integer.parseInt(a[2]), type = Integer.parseInt(a[3]), part = Integer.parseInt(a[4]);
		if (u == null)
			return notLogged();
		if (e == null || e == u)
			return fail("There is no such opponent", "");
		st.touch(e);
		for (Multi m : st.multis)
			if (w != 4 && tick(m).hp != null && !m.done && m.fighters.contains(u) && m.fighters.contains(e))
				return multiHit(m, u, e, w == 5 ? 0 : w, type, part, mod);
		if (w == 4) {
			if (u.fightWith != null)
				u.respect = Math.max(0, u.respect - 50);
			u.fightWith = null;
			return result("S", "You ran away");
		}
		if (w == 5) {
			if (u.fightWith != null && u.fightWith != e)
				return fail("You are still fighting " + u.fightWith.nick, "in battle").put("opponent", u.fightWith.nick);
			JSONObject no = canFight(u);
			if (no != null)
				return no;
			if (u.respect < 10)
				return fail("You don't have enough respect to fight", "");
			if (e.hp <= 0)
				return fail(e.nick + " is already knocked out", "");
			u.fightWith = e;
			e.attackers.remove(u.code);
			e.attackers.addFirst(u.code);
			if (e.attackers.size() > 20)
				e.attackers.removeLast();
			return result("S", "The fight with " + e.nick + " begins");
		}
		if (u.fightWith != e)
			return fail("You are not fighting " + e.nick, "");
		if (u.energy < 1 + 4 * type)
			return fail("You don't have enough energy", "enough energy");
		u.energy -= 1 + 4 * type;
		int dmg = hit(u, e, w, type, part, mod), back = 0;
		e.hp -= dmg;
		if (e.hp > 0)
			u.hp -= back = hit(e, u, 0, 0, 1, 100);
		JSONObject r = hitResult(u, e, w, dmg, back, u.hp, e.hp);
		String status = e.hp <= 0 ? "Victory" : u.hp <= 0 ? "Defeat" : "";
		if (!status.isEmpty()) {
			User win = e.hp <= 0 ? u : e, lose = win == u ? e : u;
			int take = Math.min(lose.money / 10, 100 * st.level(lose)), bounty = take + 10 * st.level(lose);
			lose.money -= take;
			win.money += bounty;
			win.duelsWon++;
			lose.duelsLost++;
			u.fightWith = null;
			long now = System.currentTimeMillis();
			st.msg(lose.code, win.nick + from(win) + " beat you in a duel", 10, now);
			st.msg(win.code, lose.nick + from(lose) + " was beaten by you in a duel", 11, now);
			State.put(r, "bounty", win == u ? bounty : 0, "communication", win == u ? "You won! Bounty: " + bounty
					: e.nick + " beat you", "facemsg", win.nick + " beat " + lose.nick + " in a duel");
		}
		r.put("fightstatus", status);
		st.achieve(u, r);
		return r;
	}

	private JSONObject canFight(User u) {
		if (u.hp * 10 < u.maxhp)
			return fail("You have to heal first", "have to heal");
		if (u.energy < 1)
			return fail("You don't have enough energy", "enough energy");
		return null;
	}

	static String from(User u) {
		return u.club == null ? "" : " from " + u.club.name;
	}

	private JSONObject hitResult(User u, User e, int w, int dmg, int back, int myHp, int enemyHp) throws JSONException {
		u.totalDmg += dmg;
		u.maxDmg = Math.max(u.maxDmg, dmg);
		st.gain(u, dmg);
		u.respect = Math.max(0, u.respect + RESPECT[w] * (u.bonusUntil[3] > System.currentTimeMillis() ? 2 : 1));
		String text = "You hit " + e.nick + " for " + dmg + (back > 0 ? ", " + e.nick + " hit back for " + back : "");
		return result("S!" + dmg + "!" + back + "!" + myHp + "!" + enemyHp + "!" + State.esc(text), text);
	}

	private JSONObject multiHit(Multi m, User u, User e, int w, int type, int part, int mod) throws JSONException {
		if (m.hp.get(u) <= 0)
			return fail("You are knocked out", "");
		if (m.hp.get(e) <= 0)
			return fail(e.nick + " is already knocked out", "");
		if (u.energy < 1 + 4 * type)
			return fail("You don't have enough energy", "enough energy");
		u.energy -= 1 + 4 * type;
		int dmg = hit(u, e, w, type, part, mod), back = 0;
		m.hp.put(e, Math.max(0, m.hp.get(e) - dmg));
		if (m.hp.get(e) > 0)
			m.hp.put(u, Math.max(0, m.hp.get(u) - (back = hit(e, u, 0, 0, 1, 100))));
		for (User f : m.fighters)
			if (!f.bot)
				f.hp = m.hp.get(f);
		JSONObject r = hitResult(u, e, w, dmg, back, m.hp.get(u), m.hp.get(e));
		tick(m);
		st.achieve(u, r);
		return r;
	}

	Multi multi(String id) {
		for (Multi m : st.multis)
			if (("" + m.id).equals(id))
				return tick(m);
		return null;
	}

	// a started fight ends when one fighter stands, no human stands, or after 30 minutes; the strongest left wins
	Multi tick(Multi m) {
		long now = System.currentTimeMillis();
		if (m.done || now < m.start)
			return m;
		if (m.hp == null) {
			m.hp = new HashMap<User, Integer>();
			for (User f : m.fighters)
				m.hp.put(f, st.touch(f).hp);
		}
		List<User> alive = new ArrayList<User>();
		boolean human = false;
		for (User f : m.fighters)
			if (m.hp.get(f) > 0) {
				alive.add(f);
				human |= !f.bot;
			}
		if (alive.size() <= 1 || !human || now > m.start + 30 * State.MIN) {
			m.done = true;
			for (User f : alive)
				if (m.winner == null || st.level(f) * 1000 + m.hp.get(f) > st.level(m.winner) * 1000 + m.hp.get(m.winner))
					m.winner = f;
			if (m.winner != null)
				m.winner.money += bounty(m);
		}
		return m;
	}

	static int bounty(Multi m) {
		return 100 * m.fighters.size();
	}

	JSONObject multiList() throws JSONException {
		long now = System.currentTimeMillis();
		boolean open = false;
		for (Multi m : st.multis)
			open |= m.type == 0 && tick(m).start > now;
		if (!open)
			st.multi(0, now + 5 * State.MIN, 2);
		List<Multi> l = new ArrayList<Multi>(st.multis);
		Collections.sort(l, Comparator.comparing((Multi m) -> m.done).thenComparingLong(m -> m.start));
		JSONArray a = new JSONArray();
		for (Multi m : l)
			a.put(State.put(new JSONObject(), "id", m.id, "type", m.type, "state", m.done ? 2 : now < m.start ? 0 : 1, "seconds",
					(now - m.start) / 1000, "start_time", st.date(m.start), "winner", m.winner == null ? "" : m.winner.nick,
					"winnercode", m.winner == null ? "" : m.winner.code, "clubcode", "", "clubcame", ""));
		return ok().put("multikickass", a);
	}

	JSONObject register(JSONObject q) throws JSONException {
		User u = st.byCode(q.optString("userCode"));
		Multi m = multi(q.optString("multiKickassId"));
		if (u == null)
			return notLogged();
		if (m == null || m.done || m.hp != null)
			return fail("The fight has already begun, you can't join", "");
		if (m.fighters.contains(u))
			return fail("You are already registered", "");
		JSONObject no = canFight(st.touch(u));
		if (no != null)
			return no;
		m.fighters.add(u);
		return result("S", "You joined the fight");
	}

	JSONObject refresh(JSONObject q) throws JSONException {
		User u = st.byCode(q.optString("userCode"));
		Multi m = multi(q.optString("multiKickassId"));
		if (u == null || m == null)
			return fail("There is no such fight", "");
		JSONArray a = new JSONArray();
		for (User f : m.fighters)
			a.put(State.put(new JSONObject(), "code", f.code, "hp", m.hp == null ? f.hp : m.hp.get(f), "current_maxhp", f.maxhp));
		String status = "";
		if (m.fighters.contains(u) && m.hp != null)
			status = m.done && m.winner == u ? "Victory" : m.done || m.hp.get(u) <= 0 ? "Defeat" : "";
		JSONObject r = result("S", status.isEmpty() ? "" : m.winner == null ? "Nobody won" : m.winner.nick + " won the fight");
		return State.put(r, "frajers", a, "fightstatus", status, "bounty", status.equals("Victory") ? bounty(m) : 0);
	}

	int[] score(Match m) {
		int[] s = new int[2];
		for (int sid = 1; sid <= 28; sid++) {
			Club c = st.find(-m.home.id, -m.away.id, sid).owner;
			s[0] += c == m.home ? 1 : 0;
			s[1] += c == m.away ? 1 : 0;
		}
		return s;
	}

	// AT X Y sid value energy money pi-coins isAttack code hash: answers "S<amount>!<1 attack|0 defence>!<conquered>"
	JSONObject attack(String[] a) throws JSONException {
		User u = st.auth(a[8], a[9]);
		if (u == null)
			return notLogged();
		int x = Integer.parseInt(a[0]), y = Integer.parseInt(a[1]), sid = Integer.parseInt(a[2]), eng = Integer.parseInt(a[4]),
				money = Integer.parseInt(a[5]), sm = Integer.parseInt(a[6]);
		boolean atk = a[7].equals("1");
		long now = System.currentTimeMillis();
		if (u.club == null)
			return fail("Pick a club first", "");
		JSONObject no = canFight(u);
		if (no != null)
			return no;
		if (u.energy < eng)
			return fail("You don't have enough energy", "enough energy");
		if (u.money < money || u.supermoney < sm)
			return fail("You don't have enough money", "enough money");
		Match m = x > 0 ? null : st.matchOf(-x, -y);
		if (x <= 0 && (m == null || now < m.start || now > m.start + State.MATCH_TIME))
			return fail("The match is not being played now", "");
		if (m != null && u.club != m.home && u.club != m.away)
			return fail("Your club doesn't play this match", "");
		District d = st.district(x, y, sid);
		if (atk ? d.owner == u.club : d.owner == null)
			return fail(atk ? "You can't attack your own club's district" : "Nobody holds this district to defend", "");
		int lvl = st.level(u), amount = 2 + lvl / 3 + (atk ? u.attack + 2 * u.sk[7] : u.defence + 2 * u.sk[12]) / 10;
		u.energy -= eng;
		u.money -= money;
		u.supermoney -= sm;
		u.respect += u.bonusUntil[3] > now ? 2 : 1;
		if (x > 0)
			u.crime++;
		else
			u.stadiumCrime++;
		st.gain(u, u.bonusUntil[2] > now ? 2 * amount : amount);
		if (m != null && u.club == m.home)
			m.homeDmg += amount;
		else if (m != null)
			m.awayDmg += amount;
		d.wall += atk ? -amount : amount;
		int conquered = 0, bounty = 0, resp = 0;
		String comm = atk ? "You weakened the district by " + amount : "You strengthened the district by " + amount;
		if (d.wall <= 0) {
			Club old = d.owner;
			User loser = d.conqueror;
			conquered = 1;
			d.owner = u.club;
			d.conqueror = u;
			d.date = now;
			d.wall = 10 + u.sk[12] / 5;
			d.attacks = 0;
			u.conquered++;
			u.money += bounty = d.value * 10;
			u.respect += resp = 5;
			for (User f : st.members(u.club))
				if (f != u)
					f.payout += d.value;
			String where = d.x + ":" + d.y + ":" + d.sid;
			if (loser != null)
				st.msg(loser.code, u.nick + from(u) + " took your district " + where, 2, now);
			st.msg("*", u.nick + from(u) + " took a district from " + (old == null ? "Police" : old.name), 201, now);
			comm = "You conquered the district! Bounty: " + bounty;
		} else
			d.attacks++;
		JSONObject r = State.put(result("S" + amount + "!" + (atk ? 1 : 0) + "!" + conquered, comm), "newwall", d.wall,
				"respectgained", resp, "bounty", bounty, "facemsg", conquered == 1 ? u.nick + " conquered " + region(d) : "");
		st.achieve(u, r);
		return r;
	}
}
