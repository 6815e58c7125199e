/*
 * Keeps receivers through weak references, so registering does not keep them alive, and cleared
 * entries are pruned during scans. dispatch turns alternating key/value arguments into an ItemMap.
 * It delivers the map either to the single receiver given under ExecutionStage.dest_pp or to every
 * live listener. The parameter methods treat paramStore as a newest-first list: pushParams
 * replaces matching entries and inserts at index 0, findParams returns the first match, and
 * pollParams removes it.
 */
package app.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

import com.jaldalia.wiz.other.ExecutionStage;

import app.data.EventReceiver;
import data.ItemMap;
import data.RowList;

// Weakly held event receivers plus a store of key/value parameter sets

public class EventBus {
	/**
	 * Cleared references stay in the list until the next addListener or untargeted dispatch walks
	 * it.
	 */
	public static List<WeakReference<EventReceiver>> listeners = new ArrayList<>();
	/**
	 * The newest entry sits at index 0, so searches that stop at the first match see the most
	 * recent push.
	 */
	public static RowList paramStore = new RowList();

	public static void addListener(EventReceiver whom) {
		// Receivers are compared by identity, so an equal but distinct object is added as a second
		// entry.
		boolean notRegistered = true;

		ListIterator<WeakReference<EventReceiver>> iterator = listeners.listIterator();
		while(iterator.hasNext()) {
			EventReceiver target = iterator.next().get();
			if(target != null && target == whom) {
				notRegistered = false;
			}
			if(target == null) {
				iterator.remove();
			}
		}

		if(notRegistered) {
			listeners.add(new WeakReference<EventReceiver>(whom));
		}
	}

	 

	/**
	 * Arguments alternate key and value. For example, pushParams("id", 5, "kind", "x") first
	 * removes every entry whose id equals 5 and whose kind equals "x", then puts a new entry
	 * holding both pairs at the front.
	 */
	public static void pushParams(Object... params) {
		// remove every stored entry that matches the given key/value pairs
		{
			int index;
			// Each pass finds and removes one match, and the loop repeats until a pass finds none.
			// An exception during a scan also ends the loop, because it leaves index at -1.
			do {
				Exception err = null;
				index = -1;
				int params_length = params.length;
				if(params_length != 0) {
					try {
						int params_i = 0;
						while(params_i <= paramStore.size() -1) {
							HashMap<Object, Object> existing = paramStore.getItem(params_i);

							int param_i = 0;
							boolean match = true;
							while(param_i < params_length - 1) {
								Object key = existing.get(params[param_i]);
								Object val = params[param_i + 1];
								// A stored entry lacking the key, or a null value on either side,
								// never matches.
								if(key != null && val != null) {
									if(!key.equals(val)) {
										match = false;
										break;
									}
								} else {
									match = false;
									break;
								}
								param_i += 2;
							}

							if(match) {
								index = params_i;
								break;
							}

							params_i ++;
						}
					} catch(Exception e) {
						err = e;
					}
				}

				if(err == null && index >= 0) {
					if(index <= paramStore.size() - 1) {
						paramStore.remove(index);
					}
				}

			} while(index >= 0);
		}

		// store
		{
			ItemMap newItem = new ItemMap();

			// The entry is inserted first and then filled, so the object in the list is the one
			// being populated.
			paramStore.add(0, newItem);

			int params_length = params.length;
			for(int params_i = 0; params_i <= params_length - 1; params_i += 2) {
				newItem.put(params[params_i], params[params_i + 1]);
			}
		}
	}


 
	// returns the first stored entry that contains all given key/value pairs
	public static ItemMap findParams(Object... params) {
		Exception err = null;

		int params_length = params.length;
		int index = -1;
		// With no arguments nothing can match, so the result is null, and an exception during the
		// scan also yields null.
		if(params_length != 0) {
			try {
				for(
					int index_i = 0;
					index_i <= paramStore.size() - 1;
					index_i ++) {
					HashMap<Object, Object> existing = paramStore.getItem(index_i);

					boolean match = true;

					int param_i = 0;
					while(param_i < params_length - 1) {
						Object key = existing.get(params[param_i]);
						Object val = params[param_i + 1];

						if(key == null || val == null || !key.equals(val)) {
							match = false;
							break;
						}

						param_i += 2;
					}

					if(match) {
						index = index_i;
						break;
					}
				}
			} catch(Exception e) {
				err = e;
			}
		}

		return index >= 0 && err == null ? (ItemMap)paramStore.getItem(index) : null;
	}


	// removes and returns the first stored entry that contains all given key/value pairs
	public static ItemMap pollParams(Object... params) {
		Exception err = null;
		int index = -1;

		int params_length = params.length;
		// Matching works as in findParams. For example, after pushParams("a",1) and then
		// pushParams("a",1,"b",2), pollParams("a",1) takes the second entry, which sits at index
		// 0.
		if(params_length != 0) {
			try {
				for(
					int index_i = 0;
					index_i <= paramStore.size() - 1;
					index_i ++) {
					HashMap<Object, Object> existing = paramStore.getItem(index_i);

					boolean match = true;

					int param_i = 0;
					while(param_i < params_length - 1) {
						Object key = existing.get(params[param_i]);
						Object val = params[param_i + 1];
						if(key == null || val == null || !key.equals(val)) {
							match = false;
							break;
						}

						param_i += 2;
					}

					if(match) {
						index = index_i;
						break;
					}
				}
			} catch(Exception e) {
				err = e;
			}
		}

		return index >= 0 && err == null ? (ItemMap)paramStore.remove(index) : null;
	}


	public static void dispatch(Object... params) {
		ItemMap theParams = new ItemMap();
		int params_length = params.length;
		int params_i = 0;
		while(params_i <= params_length -1) {
			// Arguments must come in key/value pairs, and an odd count makes params[params_i + 1]
			// go out of bounds.
			theParams.put(params[params_i], params[params_i + 1]);
			params_i += 2;
		}

		// The target may be given directly or wrapped in a WeakReference. A cleared reference or a
		// missing key falls through to the broadcast.
		Object target_o = theParams.get(ExecutionStage.dest_pp);
		if(target_o instanceof WeakReference) {
			target_o = ((WeakReference)target_o).get();
		}

		EventReceiver target = (EventReceiver)target_o;
		if(target != null) {
			target.onEvent(theParams);
		} else {
			// not targeted
			synchronized(listeners) {
				// onEvent runs while the list lock is held, and listeners whose references were
				// cleared are removed along the way.
				ListIterator<WeakReference<EventReceiver>> iterator = listeners.listIterator();
				while(iterator.hasNext()) {
					EventReceiver listener = iterator.next().get();
					if(listener != null) {
						listener.onEvent(theParams);
					} else {
						iterator.remove();
					}
				}
			}
		}

	}

}
