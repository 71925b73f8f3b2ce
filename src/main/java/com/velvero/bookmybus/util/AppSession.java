/*
 * Process-wide static session values that any code can read or overwrite.
 */
package com.velvero.bookmybus.util;

public class AppSession
{
	public static String sessionToken="";
	public static String userId="";
	public static byte[] sessionKey=null;
}
