package com.calrador.android;

import android.util.Base64;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;

/**
 * Card checks and the values a card payment posts: the card's type, the Luhn check, the
 * gateway's encryption of card fields, the device's address and the transaction date.
 */
public class CardUtils {

	/**
	 * Encrypts a card field with the gateway's RSA public key (Base64 X.509, as served in its
	 * script); null when it cannot be encrypted.
	 */
	public static String encrypt(String value, String key) {
		try {
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// The Base64 text can hold +, / and =, so it is URL-encoded before it goes into posted
			// form data.
			return InputSanitizer.encodeUrl(Base64.encodeToString(cipher.doFinal(value.getBytes("UTF-8")), Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getCardType(String number) {
		// Only the prefix is tested, never the length. Anything unmatched, the empty string
		// included, is "unknown"; a null number throws.
		if (number.matches("^3[47].*"))
			return "amex";
		if (number.matches("^3(0[0-5]|[68]).*"))
			return "diners";
		if (number.matches("^6(011|5).*"))
			return "discover";
		if (number.matches("^(5018|5020|5038|6304|6759|676[1-3]).*"))
			return "maestro";
		if (number.matches("^5[1-5].*"))
			return "master";
		if (number.startsWith("4"))
			return "visa";
		return "unknown";
	}

	public static boolean isValidCardNumber(String number) {
		// Empty, null, spaces or dashes fail here, before any digits are summed.
		if (!DebugLog.isNumeric(number))
			return false;
		int sum = 0;
		for (int i = 0; i < number.length(); i++) {
			// Every second digit from the right is doubled. For 79927398713 the sum is 70, so it
			// passes.
			int digit = number.charAt(number.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				digit *= 2;
				if (digit > 9)
					digit -= 9;
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}

	/**
	 * The device's first address that is neither loopback nor link-local; null without a network.
	 */
	public static String getIpAddress() {
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (!address.isLoopbackAddress() && !address.isLinkLocalAddress())
						return address.getHostAddress().replaceAll("%.*", "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getLocalIpAddress() {
		return getIpAddress();
	}

	public static String getTxnDate() {
		// Locale.US keeps the digits ASCII whatever the device's locale. The device's time zone
		// decides the day.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}
}
