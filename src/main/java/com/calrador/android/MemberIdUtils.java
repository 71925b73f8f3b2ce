/*
 * Resolves gateway member ids and gateway URLs from the mapping that
 * BankMappingHelper.getCurrentMapping() returns on each call, plus helpers that split
 * '|'-separated bank records addressed by 1-based position. The member-id lookups pick their entry
 * format from the static PaymentOptionsSelector.isWallet flag, so that flag must be set before
 * they run.
 */
package com.calrador.android;

import com.calrador.android.model.PaymentsMappingAPIResponse;

import java.util.ArrayList;
import java.util.List;

/*
 * Resolves gateway member ids and gateway urls from the bank mapping data.
 * */
public class MemberIdUtils {

	/**
	 * Linear scan that returns the URL of the first gateway whose id equals key, or null when none
	 * matches or the list is empty.
	 */
	private static String getGatewayUrlById(int key) {
		List<PaymentsMappingAPIResponse.PaymentsMapping.GatewayUrl> gatewayUrls = BankMappingHelper.getCurrentMapping().getGatewayUrls();
		String url = null;
		for (PaymentsMappingAPIResponse.PaymentsMapping.GatewayUrl gatewayUrl : gatewayUrls) {
			if (key == gatewayUrl.getId()) {
				url = gatewayUrl.getUrl();
				break;
			}
		}
		return url;
	}

	public static String getZaakpayMemberId(String amount) {
		String memberId = null;
		double amt = 0;
		String[] memberIDsList = BankMappingHelper.getCurrentMapping().getMemberIdList();
		// For an entry with the matching prefix and fields '-', '10000', 'M1', amount '250.5'
		// passes the inclusive range 5 to 10000 and returns M1, while '20000' skips it and may end
		// in null; a non-numeric amount throws NumberFormatException.
		if (PaymentOptionsSelector.isWallet) {
			amt = Double.parseDouble(amount);
			for (String memberIdInfo : memberIDsList) {
				if (memberIdInfo.startsWith("ZAAKPAY")) {
					// entry format: NAME:minAmount:maxAmount:memberId, "-" means default limit
					String[] zpInfo = memberIdInfo.split(":");
					int minAmt = 5;
					int maxAmt = 50000;
					if (!(zpInfo[1].equals("-")))
						minAmt = Integer.parseInt(zpInfo[1]);
					if (!(zpInfo[2].equals("-")))
						maxAmt = Integer.parseInt(zpInfo[2]);
					if ((minAmt <= amt) && (amt <= maxAmt)) {
						memberId = zpInfo[3];
						return memberId;
					}
				}
			}
		} else {
			// Only the first list element is read here; the prefix is matched case-insensitively,
			// unlike the case-sensitive startsWith above, and the part after the last ':' of the
			// first matching segment is returned, e.g. '...:ref:M9' gives 'M9'; amount is ignored.
			String[] bankInfo = memberIDsList[0].split("\\|");
			for (int i = 0; i < bankInfo.length; i++) {
				String[] parcInfo = bankInfo[i].split(":");
				if (bankInfo[i].toUpperCase().indexOf("ZAAKPAY") != -1) {
					int len = parcInfo.length;
					memberId = parcInfo[len - 1];
					return memberId;
				}
			}
		}
		return null;
	}

	/**
	 * pos is 1-based: pos 1 reads element 0, so 'A1|First Bank|2' gives 'A1'.
	 */
	public static String getFirstField(String[] codesAndNames, int pos) {
		String code = codesAndNames[pos - 1].split("\\|")[0];
		return code;
	}

	/**
	 * Keeps input order; an element with no '|' throws ArrayIndexOutOfBoundsException.
	 */
	public static String[] getSecondFields(String[] codesAndNames) {
		ArrayList<String> nameList = new ArrayList<String>();
		for (int i = 0; i < codesAndNames.length; i++) {
			nameList.add(codesAndNames[i].split("\\|")[1]);
		}
		String[] names = nameList.toArray(new String[nameList.size()]);
		return names;
	}

	/**
	 * Parses entries exactly like getZaakpayMemberId with a different prefix, so a change to the
	 * entry format must be made in both.
	 */
	public static String getCcavenueMemberId(String amount) {
		String memberId = null;
		double amtDouble = 0;

		String[] memberIDsList = BankMappingHelper.getCurrentMapping().getMemberIdList();
		if (PaymentOptionsSelector.isWallet) {
			amtDouble = Double.parseDouble(amount);
			for (String memberIdInfo : memberIDsList) {
				if (memberIdInfo.startsWith("CCAVE")) {
					String[] zpInfo = memberIdInfo.split(":");
					int minAmt = 5;
					int maxAmt = 50000;
					if (!(zpInfo[1].equals("-")))
						minAmt = Integer.parseInt(zpInfo[1]);
					if (!(zpInfo[2].equals("-")))
						maxAmt = Integer.parseInt(zpInfo[2]);
					if ((minAmt <= amtDouble) && (amtDouble <= maxAmt)) {
						memberId = zpInfo[3];
						return memberId;
					}
				}
			}
		} else {
			String[] bankInfo = memberIDsList[0].split("\\|");
			for (int i = 0; i < bankInfo.length; i++) {
				String[] parcInfo = bankInfo[i].split(":");

				if (bankInfo[i].toUpperCase().indexOf("CCAVE") != -1) {
					int len = parcInfo.length;
					memberId = parcInfo[len - 1];
					return memberId;
				}
			}
		}
		return null;
	}

	/**
	 * Record 'A1|First Bank|2' at bankPosition 1 looks up gateway id 2; a non-integer third field
	 * throws NumberFormatException, and an unknown id returns null.
	 */
	public static String getGatewayUrlAt(String[] bankInfo, int bankPosition) {
		return getGatewayUrlById(getThirdFieldAsInt(bankInfo, bankPosition));
	}

	private static int getThirdFieldAsInt(String[] bankInfo, int bankPosition) {
		return Integer.parseInt(bankInfo[bankPosition - 1].split("\\|")[2]);
	}
}
