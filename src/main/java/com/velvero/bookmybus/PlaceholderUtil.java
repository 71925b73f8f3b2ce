/*
 * Declares an empty final class with no members.
 */
package com.velvero.bookmybus;

public final class PlaceholderUtil 
{
}
