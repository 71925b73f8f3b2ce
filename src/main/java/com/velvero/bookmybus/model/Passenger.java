/*
 * Mutable holder for one passenger's personal, trip, location and fare data, built empty through
 * the implicit no-argument constructor and filled through setters. Most fields are Strings and
 * start null. Latitude, longitude and distanceKm are doubles that start at 0.0, and confirmed
 * starts false. No accessor validates or converts, and DetailedSuggestionAdapter reads seven of
 * these values to fill one suggestion row.
 */
package com.velvero.bookmybus.model;

public class Passenger {
	/**
	 * Identity and contact fields; nothing here checks that id is unique or that email and phone
	 * are well formed.
	 */
	private String name;
	private String address1;
	private String address2;
	private String id;
	private String pinCode;
	private String remarks; 
	private String country ;
	private String nationality;
	private String sex;
	private String email;
	private String phone;
	/**
	 * Age is text, so "34" is stored and returned as "34" and no range is enforced; the suggestion
	 * row passes it straight to setText.
	 */
	private String age;
	/**
	 * Trip fields are independent text, and nothing here keeps origin, destination and route
	 * consistent.
	 */
	private String ticketNo;
	private String route;
	private String origin;
	private String destination;
	private String travelDate;
	private String boardingPoint;
	private String droppingPoint;
	private String seatNo;
	private String busNo;
	private String operator;
	private String pickup;
	private String landmark;
	private String city;
	private String state;
	/**
	 * Coordinates start at 0.0 and are stored as given with no range check, so a latitude outside
	 * -90 to 90 is kept.
	 */
	private double latitude;
	private double longitude;
	private boolean confirmed;
	/**
	 * Distance is a double starting at 0.0; it is stored as given and never derived from the
	 * coordinates.
	 */
	private double distanceKm ;
	/**
	 * Luggage count is text, not a number.
	 */
	private String luggageCount;
	private String insurance;
	private String mealOption;
	private String cancellationCharge;
	private String reservationStatus;
	/**
	 * Text passed unchanged to the suggestion row's primary view; as a String it is not restricted
	 * to a yes or no value.
	 */
	private String primary;
	/**
	 * Charges and amounts from serviceCharge to refundAmount are text, so no total or balance is
	 * computed from them.
	 */
	private String serviceCharge;
	private String fare;
	private String discount;
	private String tax;
	private String refundAmount;
	
	
	/**
	 * Accessors are not grouped by field, so a getter and its setter may sit far apart; each still
	 * touches only its own field.
	 */
	public String getBoardingPoint() {
		return boardingPoint;
	}
	public void setDestination(String destination) {
		this.destination = destination;
	}
	public String getDroppingPoint() {
		return droppingPoint;
	}
	public void setBoardingPoint(String boardingPoint) {
		this.boardingPoint = boardingPoint;
	}
	public String getSeatNo() {
		return seatNo;
	}
	public void setDroppingPoint(String droppingPoint) {
		this.droppingPoint = droppingPoint;
	}
	public String getBusNo() {
		return busNo;
	}
	public void setSeatNo(String seatNo) {
		this.seatNo = seatNo;
	}
	public String getOperator() {
		return operator;
	}
	public void setBusNo(String busNo) {
		this.busNo = busNo;
	}
	public String getPickup() {
		return pickup;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public String getTravelDate() {
		return travelDate;
	}
	public void setPickup(String pickup) {
		this.pickup = pickup;
	}
	public String getLandmark() {
		return landmark;
	}
	public void setTravelDate(String travelDate) {
		this.travelDate = travelDate;
	}
	public String getCity() {
		return city;
	}
	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}
	public String getState() {
		return state;
	}
	public void setCity(String city) {
		this.city = city;
	}
	/**
	 * Returns 0.0 when setLatitude has never been called, which cannot be told apart from a real
	 * latitude of 0.0.
	 */
	public double getLatitude() {
		return latitude;
	}
	public void setState(String state) {
		this.state = state;
	}
	public double getLongitude() {
		return longitude;
	}
	public String getAddress1() {
		return address1;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public void setAddress1(String address1) {
		this.address1 = address1;
	}
	public void setConfirmed(boolean confirmed) {
		this.confirmed = confirmed;
	}
	public String getAddress2() {
		return address2;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setAddress2(String address2) {
		this.address2 = address2;
	}
	public String getName() {
		return name;
	}
	public void setDistanceKm(double distanceKm) {
		this.distanceKm = distanceKm;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLuggageCount() {
		return luggageCount;
	}
	public void setRefundAmount(String refundAmount) {
		this.refundAmount = refundAmount;
	}
	public String getInsurance() {
		return insurance;
	}
	public void setLuggageCount(String luggageCount) {
		this.luggageCount = luggageCount;
	}
	public String getMealOption() {
		return mealOption;
	}
	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}
	public String getCancellationCharge() {
		return cancellationCharge;
	}
	public void setMealOption(String mealOption) {
		this.mealOption = mealOption;
	}
	public String getReservationStatus() {
		return reservationStatus;
	}
	public void setCancellationCharge(String cancellationCharge) {
		this.cancellationCharge = cancellationCharge;
	}
	/**
	 * Read by the suggestion adapter for the row's primary text view; returns null until
	 * setPrimary runs.
	 */
	public String getPrimary() {
		return primary;
	}
	public void setReservationStatus(String reservationStatus) {
		this.reservationStatus = reservationStatus;
	}
	public String getServiceCharge() {
		return serviceCharge;
	}
	public void setPrimary(String primary) {
		this.primary = primary;
	}
	public String getTax() {
		return tax;
	}
	public void setServiceCharge(String serviceCharge) {
		this.serviceCharge = serviceCharge;
	}
	public String getDiscount() {
		return discount;
	}
	public void setTax(String tax) {
		this.tax = tax;
	}
	public String getFare() {
		return fare;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setFare(String fare) {
		this.fare = fare;
	}
	public String getPinCode() {
		return pinCode;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getId() {
		return id;
	}
	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}
	public String getCountry() {
		return country;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSex() {
		return sex;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getNationality() {
		return nationality;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getEmail() {
		return email;
	}
	public void setNationality(String nationality) {
		this.nationality = nationality;
	}
	public String getPhone() {
		return phone;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * Returns the age text unchanged; callers needing a number must parse it.
	 */
	public String getAge() {
		return age;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getTicketNo() {
		return ticketNo;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getRoute() {
		return route;
	}
	public void setTicketNo(String ticketNo) {
		this.ticketNo = ticketNo;
	}
	public String getOrigin() {
		return origin;
	}
	public void setRoute(String route) {
		this.route = route;
	}
	/**
	 * Last accessor; its setter, setDestination, sits near the top of the class.
	 */
	public String getDestination() {
		return destination;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	
}
