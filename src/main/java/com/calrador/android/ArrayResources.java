package com.calrador.android;

/**
 * Array resource ids.
 */
public final class ArrayResources {
	/**
	 * Fixed literal id; it has to equal the generated id of the packaged array.
	 */
	public static final int months = 2131361792;

}
