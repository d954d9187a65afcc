/*
 * Keeps a write buffer over one SharedPreferences file: simple values, removed keys and
 * JSON-encoded lists and maps are held in memory, and reads check that buffer before the
 * preferences. Every change emits on the changes subject. The block registered in init through
 * withInterval(defaultExpiry) then asks each registered store to write if dirty, copies the
 * buffered values into one editor, applies it, and empties the buffers. Stores are cached by
 * preference key, so all callers of one key share one instance. The init block and each flush call
 * assertCpuThread.
 */
package storage

import android.content.Context
import android.content.SharedPreferences
import app.core.TimeSpan
import app.core.assertCpuThread
import app.core.currentTimeMillis
import app.core.millis
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import logging.logger
import observable.Subject
import observable.logErrors

internal class MetrixStorage(private val moshi: MoshiProvider, private val sharedPreferences: SharedPreferences) {
	/**
	 * Opens the private "metrix_store" preferences file.
	 */
	constructor(moshi: MoshiProvider, context: Context) :
		this(moshi, context.getSharedPreferences("metrix_store", Context.MODE_PRIVATE))

	/**
	 * Flush calls writeTo on every registered store with the same editor, so implementations add
	 * output only when they have something to write.
	 */
	interface PendingWrite {
		fun writeTo(editor: SharedPreferences.Editor)
	}

	/**
	 * Keyed by preference key; the createStored methods return an entry found here instead of
	 * building a new one, and the flush walks all of them.
	 */
	private val stores = mutableMapOf<String, PendingWrite>()
	private val changes: Subject<Boolean> = Subject<Boolean>()

	/**
	 * Shared by every StoredMap for its "<key>_expire" entry; Long::class.javaObjectType gives the
	 * boxed Long type for the map's value parameter.
	 */
	private val mapAdapter: JsonAdapter<Map<String, Long>> by lazy { moshi.moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Long::class.javaObjectType)) }

	// Pending simple values and removed keys, written to the preferences on the next flush
	val values = mutableMapOf<String, Any?>()
	val removedKeys = mutableSetOf<String>()

	init {
		assertCpuThread()
		changes.withInterval(defaultExpiry).logErrors(arrayOf("Utils")) {
			assertCpuThread()
			val editor = sharedPreferences.edit()
			// Stores write before the simple values, all into the same editor, so one apply covers
			// both.
			for(store in stores.values) store.writeTo(editor)
			for(entry in values.entries) {
				// Values of any other type, including the null that put can store, fall through
				// the when and are not written.
				when(val value = entry.value) {
					is String -> editor.putString(entry.key, value)
					is Int -> editor.putInt(entry.key, value)
					is Long -> editor.putLong(entry.key, value)
					is Boolean -> editor.putBoolean(entry.key, value)
					is Float -> editor.putFloat(entry.key, value)
				}
			}
			for(key in removedKeys) editor.remove(key)
			// The buffers are cleared right after apply, so later reads fall through to
			// sharedPreferences, whose in-memory copy apply has already updated.
			editor.apply()
			values.clear()
			removedKeys.clear()
		}
	}

	/**
	 * Lookup order is removedKeys, then the buffered value, then the file; a buffered value of
	 * another type is ignored and the stored one is read.
	 */
	fun getBoolean(key: String, default: Boolean): Boolean {
		if(key in removedKeys) return default
		val value = values[key]
		if(value is Boolean) return value
		return sharedPreferences.getBoolean(key, default)
	}

	fun getInt(key: String, default: Int): Int {
		if(key in removedKeys) return default
		val value = values[key]
		if(value is Int) return value
		return sharedPreferences.getInt(key, default)
	}

	fun getString(key: String, default: String): String {
		if(key in removedKeys) return default
		val value = values[key]
		if(value is String) return value
		// getString can return null even with a default given, so the elvis keeps the result
		// non-null.
		return sharedPreferences.getString(key, default) ?: default
	}

	private fun <T: Any> put(key: String, value: T?) {
		values[key] = value
		// Dropping the key from removedKeys lets reads see the new value, and the emit schedules a
		// flush.
		removedKeys.remove(key)
		changes.emit(true)
	}

	fun putString(key: String, value: String) { put(key, value) }

	@Suppress("UNCHECKED_CAST")
	fun <T> createStoredList(preferenceKey: String, valueType: Class<T>, loader: Any? = null): PersistedList<T> {
		// An existing store is returned as is, so valueType and loader are ignored on later calls
		// for the same key.
		stores[preferenceKey]?.let { return it as PersistedList<T> }

		// The loader is added before the list builds its lazy adapter, so that adapter can use it.
		if(loader != null) moshi.enhance { it.add(loader) }

		val list = StoredList<T>(preferenceKey, valueType)
		stores[preferenceKey] = list
		return list
	}

	fun <T> createStoredMap(preferenceKey: String, valueType: Class<T>, timeOut: TimeSpan? = null): PersistedMap<String, T> =
		createStoredMapInternal(preferenceKey, valueType, null, timeOut)

	@Suppress("UNCHECKED_CAST")
	fun <T> createStoredMapInternal(preferenceKey: String, valueType: Class<T>, loader: Any?, timeOut: TimeSpan?): PersistedMap<String, T> {
		val result =
			stores[preferenceKey]?.let { it as StoredMap<T> } ?: run {
				if(loader != null) moshi.enhance { it.add(loader) }
				val map = StoredMap<T>(preferenceKey, valueType, timeOut)
				stores[preferenceKey] = map
				map
			}
		// hasExpired only marks the map dirty; this emit makes the next flush run writeTo, which
		// drops the expired entries.
		if(result.hasExpired()) changes.emit(true)
		return result
	}

	private inner class StoredList<T>(val key: String, val valueType: Class<T>): PersistedList<T>, PendingWrite {
		private val adapter by lazy { moshi.moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, valueType)) }
		private var dirty = false
		/**
		 * Loaded on first access; malformed JSON is logged and gives an empty list, and a missing
		 * key or a JSON null also gives an empty list.
		 */
		private val items by lazy {
			(sharedPreferences.getString(key, null)?.let { string ->
				try {
					adapter.fromJson(string)?.toMutableList()
				} catch(t: Exception) {
					logger.error("Utils", t)
					mutableListOf<T>()
				}
			} ?: mutableListOf())
		}

		/**
		 * Mutators call this even when nothing changed, such as remove returning false, which only
		 * causes a redundant rewrite.
		 */
		override fun markDirty() {
			dirty = true
			changes.emit(true)
		}

		override fun writeTo(editor: SharedPreferences.Editor) {
			if(dirty) {
				// The whole list is serialised again each time; dirty is reset so later flushes
				// skip it until the next change.
				editor.putString(key, adapter.toJson(items.toList()))
				dirty = false
			}
		}

		override fun add(element: T): Boolean = items.add(element).also { markDirty() }

		override fun add(index: Int, element: T) = items.add(index, element).also { markDirty() }

		override fun addAll(elements: Collection<T>): Boolean= items.addAll(elements).also {markDirty() }

		override fun addAll(index: Int, elements: Collection<T>): Boolean = items.addAll(index, elements).also{markDirty()}

		override fun clear() = items.clear().also { markDirty() }

		override fun contains(element: T): Boolean = items.contains(element)

		override fun containsAll(elements: Collection<T>): Boolean = items.containsAll(elements)

		override fun get(index: Int): T = items[index]

		override fun indexOf(element: T): Int = items.indexOf(element)

		override fun isEmpty(): Boolean = items.isEmpty()

		override fun iterator(): MutableIterator<T> = items.iterator()

		override fun lastIndexOf(element: T): Int = items.lastIndexOf(element)

		override fun listIterator(): MutableListIterator<T> = items.listIterator()

		override fun listIterator(index: Int): MutableListIterator<T> = items.listIterator(index)

		override fun remove(element: T): Boolean = items.remove(element).also { markDirty() }

		override fun removeAll(elements: Collection<T>): Boolean = items.removeAll(elements).also { markDirty() }

		override fun retainAll(elements: Collection<T>): Boolean = items.retainAll(elements).also { markDirty() }

		override fun set(index: Int, element: T): T = items.set(index, element).also { markDirty() }

		override val size: Int get() = items.size

		override fun subList(fromIndex: Int, toIndex: Int): MutableList<T> = items.subList(fromIndex, toIndex)

		override fun toString(): String = items.toString()

		override fun removeAt(index: Int): T = items.removeAt(index).also { markDirty() }
	}
	/**
	 * Persists a string-keyed map as JSON, with optional per-key deadlines in a companion entry
	 * that are enforced when the map is written.
	 */
	inner class StoredMap<T>(val key: String, val valueType: Class<T>, private val expiry: TimeSpan?): PersistedMap<String, T>, PendingWrite {
		private val adapter by lazy { moshi.moshi.adapter<Map<String, T>>(Types.newParameterizedType(Map::class.java, String::class.java, valueType)) }
		private val valueMap by lazy {
			(sharedPreferences.getString(key, null)?.let { string ->
				try {
					adapter.fromJson(string)?.toMutableMap()
				} catch(t: Exception) {
					logger.error("Utils", t)
					mutableMapOf<String, T>()
				}
			} ?: mutableMapOf())
		}
		/**
		 * Absolute deadlines in epoch millis, per key; with expiry 1000 ms, a put at time 5000
		 * stores 6000.
		 */
		private val expiries by lazy {
			(sharedPreferences.getString("${key}_expire", null)?.let { string ->
				try {
					mapAdapter.fromJson(string)?.toMutableMap()
				} catch(t: Exception) {
					logger.error("Utils", t)
					mutableMapOf<String, Long>()
				}
			} ?: mutableMapOf())
		}

		private var dirty = false

		fun markDirty() {
			dirty = true
			changes.emit(true)
		}

		override fun writeTo(editor: SharedPreferences.Editor) {
			if(dirty) {
				val currentTime = currentTimeMillis()
				var expiredKeys: MutableSet<String>? = null
				for(entry in expiries.entries) {
					// Expired keys are collected first and removed afterwards, so the expiries map
					// is not changed while it is being iterated.
					if(currentTime >= entry.value) expiredKeys = (expiredKeys ?: mutableSetOf<String>()).apply {
						add(entry.key)
					}
				}
				expiredKeys?.let { keys ->
					for(key in keys) {
						expiries.remove(key)
						valueMap.remove(key)
					}
				}
				// Pruning happens only here, so an expired entry stays readable through get until
				// a flush runs.
				editor.putString(key, adapter.toJson(valueMap))
				editor.putString("${key}_expire", mapAdapter.toJson(expiries))
				dirty = false
			}
		}

		// Flags the map for rewriting when any entry has reached its expiry time
		fun hasExpired(): Boolean {
			// Without an expiry the method returns false at once, even if deadlines were loaded
			// from the file.
			if(expiry == null) return false
			val currentTime = currentTimeMillis()
			if(expiries.isEmpty()) return false
			for(entry in expiries.entries) {
				if(currentTime >= entry.value) {
					// Sets dirty without emitting; createStoredMapInternal emits when this returns
					// true.
					dirty = true
					return true
				}
			}
			return false
		}

		override val size: Int get() = valueMap.size

		override fun clear() = valueMap.clear().also { expiries.clear(); markDirty() }

		override fun containsKey(key: String): Boolean = valueMap.containsKey(key)

		override fun containsValue(value: T): Boolean = valueMap.containsValue(value)

		override val entries: MutableSet<MutableMap.MutableEntry<String, T>> get() = valueMap.entries

		override val keys: MutableSet<String>
			get() = valueMap.keys

		override val values: MutableCollection<T>
			get() = valueMap.values

		override operator fun get(key: String): T? = valueMap[key]

		override fun isEmpty(): Boolean = valueMap.isEmpty()

		override fun put(key: String, value: T): T? =
			valueMap.put(key, value).also { if(expiry != null) expiries[key] = currentTimeMillis() + expiry.toMillis(); markDirty() }

		override fun putAll(from: Map<out String, T>) {
			valueMap.putAll(from)
			val currentTime = currentTimeMillis()
			// Every key in the batch gets the same deadline, computed from one clock reading.
			if(expiry != null) for(key in from.keys) expiries[key] = expiry.toMillis() + currentTime
			markDirty()
		}

		/**
		 * The key's deadline is dropped along with its value, so no stale deadline remains.
		 */
		override fun remove(key: String): T? = valueMap.remove(key).also { expiries.remove(key); markDirty() }

		override fun toString(): String = valueMap.entries.toString()
	}

	/**
	 * The typed preferences read through getBoolean, getInt and getString and write through put,
	 * so they see buffered values before a flush.
	 */
	fun booleanPreference(key: String, default: Boolean): Preference<Boolean> = BooleanPreference(key, default)
	private inner class BooleanPreference(private val key: String, private val defaultValue: Boolean): Preference<Boolean> {
		override fun get(): Boolean = getBoolean(key, defaultValue)
		override fun set(value: Boolean) = put(key, value)
	}
	fun intPreference(key: String, default: Int): Preference<Int> = IntPreference(key, default)
	private inner class IntPreference(private val key: String, private val defaultValue: Int): Preference<Int> {
		override fun get(): Int = getInt(key, defaultValue)
		override fun set(value: Int) = put(key, value)
	}
	fun stringPreference(key: String, default: String): Preference<String> = StringPreference(key, default)
	private inner class StringPreference(private val key: String, private val defaultValue: String): Preference<String> {
		override fun get(): String = getString(key, defaultValue)
		override fun set(value: String) = put(key, value)
	}
	fun <T: Any> objectPreference(key: String, default: T?, objectClass: Class<T>): Preference<T?> = ObjectPreference<T>(key, default, null, objectClass)
	/**
	 * objectPreference always passes a null adapter, so the adapter comes from objectClass through
	 * moshi.adapterForClass.
	 */
	private inner class ObjectPreference<T: Any>(private val key: String, private val defaultValue: T?, private val adapter: JsonAdapter<T>?, private val objectClass: Class<T>?): Preference<T?> {
		override fun get(): T? {
			return try {
				(values[key] as? String ?: sharedPreferences.getString(key, null))?.let { string ->
					(adapter ?: (objectClass?.let { moshi.adapterForClass(it).nullSafe() } ?: return defaultValue)).fromJson(string) ?: defaultValue
				} ?: defaultValue
			} catch(e: Exception) {
				logger.error("Utils", e)
				defaultValue
			}
		}

		override fun set(value: T?) {
			try {
				// The value is encoded to JSON and buffered through putString; an encoding
				// exception is logged and nothing is stored.
				val s = (adapter ?: (objectClass?.let { moshi.adapterForClass(it) } ?: return)).toJson(value)
				putString(key, s)
			} catch(e: Exception) {
				logger.error("Utils", e)
			}
		}
	}

	companion object {
		/**
		 * The 500 ms interval passed to withInterval for the flush subscription.
		 */
		private val defaultExpiry = millis(500)
	}
}
