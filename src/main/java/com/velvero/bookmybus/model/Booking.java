/*
 * Mutable data holder for one booking: every field is a String with a public getter and setter,
 * and no member validates, parses or combines values. Fields start null, so a getter returns null
 * until its setter has run. Each setter replaces the stored reference, so the last call wins. The
 * class declares no constructor, so objects are built empty through the implicit no-argument one
 * and filled through the setters.
 */
package com.velvero.bookmybus.model;

/**
 * Booking record held entirely as Strings. The search results, the filter options and the
 * boarding points reuse it, each under its own accessor names.
 */
public class Booking {
	/**
	 * Ticket, vehicle and booking reference values are plain text; none is checked for format or
	 * uniqueness here.
	 */
	private String ticketState;
	private String vehicleNo;
	private String bookingRef;
	private String customerEmail;
	private String customerPhone;
	private String customerName;
	/**
	 * Source and destination cities are independent fields; nothing here compares them, so the
	 * same city may be stored in both.
	 */
	private String sourceCity;
	private String destCity;
	/**
	 * Journey date and times are kept as given text, with no format or ordering enforced between
	 * departure and arrival.
	 */
	private String journeyDate;
	private String departureTime;
	private String arrivalTime;
	private String busName;
	private String busType;
	/**
	 * Seat numbers share one String, so several seats, if stored, are held as a single text that
	 * this class never splits.
	 */
	private String seatNumbers;
	/**
	 * Money amounts among the fields from here to netFare are text: setting "450.00" returns
	 * "450.00" unchanged. No sum such as fare minus discount plus tax is computed or checked.
	 */
	private String totalFare;
	private String paymentMode;
	private String paymentStatus;
	private String cancelDate;
	private String refundAmount;
	private String remarks;
	private String agentName;
	private String couponCode;
	private String discountAmount;
	private String taxAmount;
	private String netFare;
	private String bookingStatus;
	/**
	 * Creation and update stamps are plain text that no setter fills in automatically.
	 */
	private String createdOn;
	private String updatedOn;
	/**
	 * A second coupon field stored apart from couponCode; setting one never changes the other.
	 */
	private String couponCode2;
	private String bookingDate;
	private String busCategory;
	/**
	 * Option type, name and checked state are Strings too, so the checked state is text rather
	 * than a boolean and accepts any value, including null.
	 */
	private String optionType;
	private String optionName;
	private String optionChecked;

	/**
	 * Getters return the stored reference directly; Strings are immutable, so callers cannot
	 * change the booking through them.
	 */
	public String getTicketState() {
		return ticketState;
	}
	public void setTicketState(String ticketState) {
		this.ticketState = ticketState;
	}
	public String getVehicleNo() {
		return vehicleNo;
	}
	public void setVehicleNo(String vehicleNo) {
		this.vehicleNo = vehicleNo;
	}
	public String getBookingRef() {
		return bookingRef;
	}
	public void setBookingRef(String bookingRef) {
		this.bookingRef = bookingRef;
	}
	public String getCustomerEmail() {
		return customerEmail;
	}
	public void setCustomerEmail(String customerEmail) {
		this.customerEmail = customerEmail;
	}
	public String getCustomerPhone() {
		return customerPhone;
	}
	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getSourceCity() {
		return sourceCity;
	}
	public void setSourceCity(String sourceCity) {
		this.sourceCity = sourceCity;
	}
	public String getDestCity() {
		return destCity;
	}
	public void setDestCity(String destCity) {
		this.destCity = destCity;
	}
	public String getJourneyDate() {
		return journeyDate;
	}
	public void setJourneyDate(String journeyDate) {
		this.journeyDate = journeyDate;
	}
	public String getDepartureTime() {
		return departureTime;
	}
	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}
	public String getArrivalTime() {
		return arrivalTime;
	}
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	public String getBusName() {
		return busName;
	}
	public void setBusName(String busName) {
		this.busName = busName;
	}
	public String getBusType() {
		return busType;
	}
	public void setBusType(String busType) {
		this.busType = busType;
	}
	public String getSeatNumbers() {
		return seatNumbers;
	}
	public void setSeatNumbers(String seatNumbers) {
		this.seatNumbers = seatNumbers;
	}
	/**
	 * Returns the fare text exactly as set; callers that need a number must parse it and handle
	 * null or non-numeric text.
	 */
	public String getTotalFare() {
		return totalFare;
	}
	public void setTotalFare(String totalFare) {
		this.totalFare = totalFare;
	}
	public String getPaymentMode() {
		return paymentMode;
	}
	public void setPaymentMode(String paymentMode) {
		this.paymentMode = paymentMode;
	}
	public String getPaymentStatus() {
		return paymentStatus;
	}
	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}
	public String getCancelDate() {
		return cancelDate;
	}
	public void setCancelDate(String cancelDate) {
		this.cancelDate = cancelDate;
	}
	public String getRefundAmount() {
		return refundAmount;
	}
	public void setRefundAmount(String refundAmount) {
		this.refundAmount = refundAmount;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getAgentName() {
		return agentName;
	}
	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}
	public String getCouponCode() {
		return couponCode;
	}
	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}
	public String getDiscountAmount() {
		return discountAmount;
	}
	public void setDiscountAmount(String discountAmount) {
		this.discountAmount = discountAmount;
	}
	public String getTaxAmount() {
		return taxAmount;
	}
	public void setTaxAmount(String taxAmount) {
		this.taxAmount = taxAmount;
	}
	public String getNetFare() {
		return netFare;
	}
	public void setNetFare(String netFare) {
		this.netFare = netFare;
	}
	public String getBookingStatus() {
		return bookingStatus;
	}
	public void setBookingStatus(String bookingStatus) {
		this.bookingStatus = bookingStatus;
	}
	public String getCreatedOn() {
		return createdOn;
	}
	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}
	public String getUpdatedOn() {
		return updatedOn;
	}
	public void setUpdatedOn(String updatedOn) {
		this.updatedOn = updatedOn;
	}
	/**
	 * Separate from getCouponCode; returns null unless setCouponCode2 was called.
	 */
	public String getCouponCode2() {
		return couponCode2;
	}
	public void setCouponCode2(String couponCode2) {
		this.couponCode2 = couponCode2;
	}
	public String getBookingDate() {
		return bookingDate;
	}
	public void setBookingDate(String bookingDate) {
		this.bookingDate = bookingDate;
	}
	public String getBusCategory() {
		return busCategory;
	}
	public void setBusCategory(String busCategory) {
		this.busCategory = busCategory;
	}
	public String getOptionType() {
		return optionType;
	}
	public void setOptionType(String optionType) {
		this.optionType = optionType;
	}
	public String getOptionName() {
		return optionName;
	}
	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}
	public String getOptionChecked() {
		return optionChecked;
	}
	/**
	 * Accepts any String, including null; no check ties it to optionType or optionName.
	 */
	public void setOptionChecked(String optionChecked) {
		this.optionChecked = optionChecked;
	}
}
