/*
 * Holds a stop's name and code as two Strings, both null until their setters run; nothing checks
 * or pairs them.
 */
package com.velvero.bookmybus.model;

public class Stop {
private String stopName;
private String stopCode;
public String getStopName() {
	return stopName;
}
public void setStopName(String stopName) {
	this.stopName = stopName;
}
public String getStopCode() {
	return stopCode;
}
public void setStopCode(String stopCode) {
	this.stopCode = stopCode;
}


}
