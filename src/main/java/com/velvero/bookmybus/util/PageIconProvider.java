/*
 * Lets a caller get an int resource id for a page position.
 */
package com.velvero.bookmybus.util;

public interface PageIconProvider 
{
	public int getPageIconResId(int position);
}
