package com.paytm.pgsdk;

/** Stand-in for the Paytm SDK's checksum configuration (obfuscated name kept). */
public class d {
	final String checksumGenerationUrl;
	final String checksumValidationUrl;

	public d(String checksumGenerationUrl, String checksumValidationUrl) {
		this.checksumGenerationUrl = checksumGenerationUrl;
		this.checksumValidationUrl = checksumValidationUrl;
	}
}
