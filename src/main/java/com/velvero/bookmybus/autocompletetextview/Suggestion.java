package com.velvero.bookmybus.autocompletetextview;

/**
 * This class is used to store the information for both the label and value
 * for the auto complete TextView
 */
public class Suggestion
{
	public String label;
	public String value;

	public Suggestion(String label, String value)
	{
		this.label = label;
		this.value = value;
	}
}
