/*
 * Returns a copy of the text with each word's first letter uppercased and all other characters
 * left unchanged. A letter is capitalized only at the start or after whitespace. Any other
 * non-letter, such as a digit, apostrophe or hyphen, blocks capitalization until the next
 * whitespace. A null argument throws a NullPointerException.
 */
package com.velvero.bookmybus.util;

public class TitleCaseFormatter 
{
		/*
	      * Capitalizes the first letter of each word
	     */
	    
	    public static String toTitleCase(String str)
	    {
	        char[] stringArray = str.toCharArray();
	        boolean nextTitleCase = true;
	 
	        for (int i = 0; i < stringArray.length; i++) 
	        {
	            // Letters never reset the flag, and only the first letter after it is set gets
	            // uppercased; existing capitals are kept, so "hELLO" becomes "HELLO".
	            if (Character.isLetter(stringArray[i])) 
	            {
	                if (nextTitleCase) 
	                {
	                    stringArray[i] = Character.toUpperCase(stringArray[i]);
	                    nextTitleCase = false;
	                }
	            } 
	            else 
	            {
	                // Any non-letter sets the flag to whether it is whitespace, so "o'neil-smith
	                // 2nd go" becomes "O'neil-smith 2nd Go": the apostrophe, hyphen and digit
	                // clear it, and only the spaces set it.
	                nextTitleCase = Character.isWhitespace(stringArray[i]);
	            }
	        }
 
	        return new String(stringArray);
	}
	
}
