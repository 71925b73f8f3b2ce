/*
 * Holds a server reply as a status code string plus a nested body of string-valued fields, filled
 * and read only through plain setters and getters. No field is parsed, validated or defaulted, so
 * every getter returns null until its setter has run. Numeric- or flag-named values such as
 * amounts, balances and new-user markers stay as text that callers must interpret.
 */
package com.calrador.android.model;

public class ServerCallResponse {
    /**
     * Null until setBody is called, so callers reading any body field must check it first.
     */
    Body body;

    /**
     * Kept as a String, so codes must be compared as text, for example with equals on the string
     * rather than as an integer.
     */
    String statuscode;

    public Body getBody() {
        return body;
    }

    public String getStatuscode() {
        return statuscode;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public void setStatuscode(String statuscode) {
        this.statuscode = statuscode;
    }

    /**
     * Inner (non-static) class, so constructing one with new needs an enclosing ServerCallResponse
     * instance, as in outer.new Body().
     */
    public class Body {
        /**
         * Every field here is a String with no conversion, including amount and walletBalance, so
         * any arithmetic requires the caller to parse them and handle null or malformed text.
         */
        String accountDetails;
        String amount;
        String cell;
        String email;
        /**
         * Flag-like fields such as isNewUser, isSemiClosed and retryOtp are Strings rather than
         * booleans, so their values are compared as text.
         */
        String isNewUser;
        String isSemiClosed;
        String loginCase;
        String mid;
        String orderid;
        String primarycell;
        String requestid;
        String retryOtp;
        String statusmessage;
        String token;
        String walletBalance;

        public String getAccountDetails() {
            return accountDetails;
        }

        public String getAmount() {
            return amount;
        }

        public String getCell() {
            return cell;
        }

        public String getEmail() {
            return email;
        }

        public String getIsNewUser() {
            return isNewUser;
        }

        public String getIsSemiClosed() {
            return isSemiClosed;
        }

        public String getLoginCase() {
            return loginCase;
        }

        public String getMid() {
            return mid;
        }

        public String getOrderid() {
            return orderid;
        }

        public String getPrimarycell() {
            return primarycell;
        }

        public String getRequestid() {
            return requestid;
        }

        public String getRetryOtp() {
            return retryOtp;
        }

        public String getStatusmessage() {
            return statusmessage;
        }

        public String getToken() {
            return token;
        }

        public String getWalletBalance() {
            return walletBalance;
        }

        public void setAccountDetails(String accountDetails) {
            this.accountDetails = accountDetails;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setCell(String cell) {
            this.cell = cell;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setIsNewUser(String isNewUser) {
            this.isNewUser = isNewUser;
        }

        public void setIsSemiClosed(String isSemiClosed) {
            this.isSemiClosed = isSemiClosed;
        }

        public void setLoginCase(String loginCase) {
            this.loginCase = loginCase;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public void setPrimarycell(String primarycell) {
            this.primarycell = primarycell;
        }

        public void setRequestid(String requestid) {
            this.requestid = requestid;
        }

        public void setRetryOtp(String retryOtp) {
            this.retryOtp = retryOtp;
        }

        public void setStatusmessage(String statusmessage) {
            this.statusmessage = statusmessage;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setWalletBalance(String walletBalance) {
            this.walletBalance = walletBalance;
        }
    }
}
