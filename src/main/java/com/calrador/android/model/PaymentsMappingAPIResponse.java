/*
 * Models the decoded bank-mapping reply: a failure flag and an array of mapping groups, each
 * holding credit-card, debit-card and net-banking rows, member ids and gateway URLs. The classes
 * have no setters or constructors and only expose their fields through getters.
 */
package com.calrador.android.model;

import java.util.List;

/**
 * The reply of bankMapping.do. Each mapping row reads "code|name|gatewayUrlId"; the member ids
 * read "NAME:min:max:id".
 */
public class PaymentsMappingAPIResponse {
    boolean failure;
    PaymentsMapping[] data;

    public boolean isFailure() {
        return failure;
    }

    public PaymentsMapping[] getData() {
        return data;
    }

    public static class PaymentsMapping {
        String[] creditCardMappings;
        String[] debitCardMappings;
        String[] netBankingMappings;
        String[] memberIdList;
        /**
         * A mapping row's third field, gatewayUrlId, is the id to look up among these entries to
         * find its url.
         */
        List<GatewayUrl> gatewayUrls;

        public String[] getCreditCardMappings() {
            return creditCardMappings;
        }

        public String[] getDebitCardMappings() {
            return debitCardMappings;
        }

        public String[] getNetBankingMappings() {
            return netBankingMappings;
        }

        public String[] getMemberIdList() {
            return memberIdList;
        }

        public List<GatewayUrl> getGatewayUrls() {
            return gatewayUrls;
        }

        public static class GatewayUrl {
            int id;
            String url;

            public int getId() {
                return id;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
