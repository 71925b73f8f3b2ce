/*
 * Mutable holder for one ticket's schedule, route, fare, payment and contact details, every one a
 * String that starts null. Objects come from the implicit no-argument constructor and are filled
 * through setters. Each setter replaces one field's reference without checks, and no member
 * parses, formats or combines values.
 */
package com.velvero.bookmybus.model;

public class Ticket {
	/**
	 * Boarding, arrival and departure times are separate text values; nothing orders them or
	 * checks their format.
	 */
	private String boardingTime ;
	private String arrivalTime ;
	private String departureTime ;
	private String busNumber ;
	private String busName ;
	/**
	 * Route ends are independent text; nothing prevents routeFrom and routeTo from being equal.
	 */
	private String routeFrom ;
	private String routeTo ;
	/**
	 * Seat count is text, so "2" is kept as "2" and is never parsed or checked against totalFare.
	 */
	private String seatCount ;
	private String totalFare ;
	private String status ;
	private String operator ;
	private String phone;
	private String email ;
	private String remark ;
	private String bookedOn ;
	private String payment ;
	private String refund ;
	/**
	 * Coupon, gst, discount, tax, netAmount, paidAmount and balance are separate text fields. No
	 * member computes netAmount or balance from the others, so they agree only if callers set them
	 * consistently.
	 */
	private String coupon ;
	private String gst ;
	private String discount ;
	private String tax ;
	private String netAmount ;
	private String paidAmount ;
	private String balance ;
	/**
	 * Agent code, source and channel are free text; no list of allowed values is enforced.
	 */
	private String agentCode ;
	private String source ;
	private String channel ;
	private String notes ;

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	public void setBoardingTime(String boardingTime) {
		this.boardingTime = boardingTime;
	}
	public String getNotes() {
		return notes;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getPayment() {
		return payment;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getAgentCode() {
		return agentCode;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	/**
	 * Returns the stored text as set, or null before setNetAmount runs.
	 */
	public String getNetAmount() {
		return netAmount;
	}
	public void setPayment(String payment) {
		this.payment = payment;
	}
	public String getCoupon() {
		return coupon;
	}
	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}
	public String getPhone() {
		return phone;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getOperator() {
		return operator;
	}
	public void setPaidAmount(String paidAmount) {
		this.paidAmount = paidAmount;
	}
	public String getStatus() {
		return status;
	}
	public void setNetAmount(String netAmount) {
		this.netAmount = netAmount;
	}
	public String getSeatCount() {
		return seatCount;
	}
	public void setTax(String tax) {
		this.tax = tax;
	}
	public String getRouteTo() {
		return routeTo;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public void setGst(String gst) {
		this.gst = gst;
	}
	public void setCoupon(String coupon) {
		this.coupon = coupon;
	}
	public void setRefund(String refund) {
		this.refund = refund;
	}
	public void setBookedOn(String bookedOn) {
		this.bookedOn = bookedOn;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTotalFare(String totalFare) {
		this.totalFare = totalFare;
	}
	public void setSeatCount(String seatCount) {
		this.seatCount = seatCount;
	}
	public void setRouteTo(String routeTo) {
		this.routeTo = routeTo;
	}
	public void setRouteFrom(String routeFrom) {
		this.routeFrom = routeFrom;
	}
	public void setBusName(String busName) {
		this.busName = busName;
	}
	public void setBusNumber(String busNumber) {
		this.busNumber = busNumber;
	}
	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}
	
	
}
