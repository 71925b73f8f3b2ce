/*
 * Mutable holder for one vehicle's descriptive text fields, five numeric dimensions and an active
 * flag, built empty through the implicit constructor. String fields start null, the doubles start
 * at 0.0 and active starts false. Accessors store and return values without checks or unit
 * conversion.
 */
package com.velvero.bookmybus.model;

public class Vehicle {
	/**
	 * Code and registration are plain text; nothing here checks their format or uniqueness.
	 */
	private String code ;
	private String name ;	
	private String category ;	
	private String type ;	
	private String model ;	
	private String color ;	
	private String brand ;	
	/**
	 * Seat layout is a single String; this class does not parse it into rows or seats.
	 */
	private String seatLayout ;	
	private String fuelType ;	
	private String engine ;	
	private String registration ;	
	private String owner ;	
	private String branch ;	
	private String region ;
	/**
	 * Measurements are doubles with no unit fixed here and no check for negative or zero values,
	 * so setCapacity(-1) is stored as -1.0.
	 */
	private double capacity ;	
	private double length ;	
	private double width ;	
	private double height ;	
	private double weight ;
	private boolean active ;
	
	
	/**
	 * Accessors are interleaved out of field order; each reads or writes only the field it names.
	 */
	public String getRegion() {
		return region;
	}
	public void setCapacity(double capacity) {
		this.capacity = capacity;
	}
	public void setRegion(String region) {
		this.region = region;
	}
	public String getBranch() {
		return branch;
	}
	public void setLength(double length) {
		this.length = length;
	}
	public void setBranch(String branch) {
		this.branch = branch;
	}
	public String getOwner() {
		return owner;
	}
	public void setWidth(double width) {
		this.width = width;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public String getRegistration() {
		return registration;
	}
	public void setHeight(double height) {
		this.height = height;
	}
	public void setRegistration(String registration) {
		this.registration = registration;
	}
	public String getEngine() {
		return engine;
	}
	public void setWeight(double weight) {
		this.weight = weight;
	}
	public void setEngine(String engine) {
		this.engine = engine;
	}
	public String getFuelType() {
		return fuelType;
	}
	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}
	public String getSeatLayout() {
		return seatLayout;
	}
	public void setSeatLayout(String seatLayout) {
		this.seatLayout = seatLayout;
	}
	public String getBrand() {
		return brand;
	}
	public void setBrand(String brand) {
		this.brand = brand;
	}
	public String getType() {
		return type;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getCategory() {
		return category;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getName() {
		return name;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCode() {
		return code;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	/**
	 * Returns 0.0 until setCapacity runs.
	 */
	public double getCapacity() {
		return capacity;
	}
	public void setName(String name) {
		this.name = name;
	}
	public double getLength() {
		return length;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public double getWidth() {
		return width;
	}
	public boolean isActive() {
		return active;
	}
	public double getHeight() {
		return height;
	}
	
}
