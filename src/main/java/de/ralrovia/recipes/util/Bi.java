package de.ralrovia.recipes.util;

/**
 * A pair of two values.
 *
 * @param <K> the type of the key
 * @param <V> the type of the value
 */
public class Bi<K, V> {

	/**
	 * The first value.
	 */
	private final K key;

	/**
	 * The second value.
	 */
	private final V value;


	public Bi(K key, V value) {
		this.key = key;
		this.value = value;
	}

	/**
	 * @return the first value
	 */
	public K getKey() {
		return key;
	}

	/**
	 * @return the second value
	 */
	public V getValue() {
		return value;
	}

}
