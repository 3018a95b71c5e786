package j2me.managers;

import java.util.HashSet;
import java.util.Hashtable;

/**
 * Hands out the ids of a project, one id space per category (items, pages, events, actions,
 * web-service parameters, map markers). It also keeps, per category, the map from ids read from
 * XML or the clipboard to the ids they were given, so references can follow a renumbered item.
 * A new instance forgets every id (new or reloaded project, simulator).
 */
public class IdCategory {

	public static final int ITEM = 0;
	public static final int PAGE = 1;
	public static final int EVENT = 2;
	public static final int ACTION = 3;
	public static final int PARAM = 4;
	public static final int MARKER = 5;

	/** category -> ids in use */
	private Hashtable<Integer, HashSet<Integer>> used = new Hashtable<Integer, HashSet<Integer>>();
	/** category -> (old id -> new id) */
	private Hashtable<Integer, Hashtable<Integer, Integer>> mapped = new Hashtable<Integer, Hashtable<Integer, Integer>>();

	private HashSet<Integer> used(int category) {
		HashSet<Integer> set = used.get(category);
		if (set == null) {
			set = new HashSet<Integer>();
			used.put(category, set);
		}
		return set;
	}

	private Hashtable<Integer, Integer> mapped(int category) {
		Hashtable<Integer, Integer> map = mapped.get(category);
		if (map == null) {
			map = new Hashtable<Integer, Integer>();
			mapped.put(category, map);
		}
		return map;
	}

	/** Takes the smallest unused id (from 1) of the category and marks it used. */
	public synchronized int nextId(int category) {
		HashSet<Integer> set = used(category);
		int id = 1;
		while (set.contains(id))
			id++;
		set.add(id);
		return id;
	}

	/** Marks an id used so it is not handed out again. */
	public synchronized void reserveId(int category, int id) {
		used(category).add(id);
	}

	/**
	 * Asks for a given id: a free id is reserved and returned; a taken one is replaced by the next
	 * free id. Either way old -> answer is recorded in the map.
	 */
	public synchronized int requestId(int category, int id) {
		int answer = id;
		if (used(category).contains(id))
			answer = nextId(category);
		else
			reserveId(category, id);
		mapped(category).put(id, answer);
		return answer;
	}

	/** Records that the old id now stands for newId (which is marked used). */
	public synchronized void mapId(int category, int oldId, int newId) {
		mapped(category).put(oldId, newId);
		reserveId(category, newId);
	}

	/** The id that oldId was given, or oldId itself when it was never remapped. */
	public synchronized int mapId(int category, int oldId) {
		Integer newId = mapped(category).get(oldId);
		return newId == null ? oldId : newId;
	}
}
