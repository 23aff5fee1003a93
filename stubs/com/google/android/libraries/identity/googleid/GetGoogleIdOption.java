// Stand-in for Google Identity's credential option: asks Credential Manager for a Google ID token.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

public class GetGoogleIdOption extends CredentialOption {

    private final String serverClientId;
    private final boolean filterByAuthorizedAccounts;

    GetGoogleIdOption(String serverClientId, boolean filterByAuthorizedAccounts) {
        this.serverClientId = serverClientId;
        this.filterByAuthorizedAccounts = filterByAuthorizedAccounts;
    }

    public static class Builder {
        private String serverClientId;
        private boolean filterByAuthorizedAccounts = true;

        public Builder setServerClientId(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder setFilterByAuthorizedAccounts(boolean filter) {
            this.filterByAuthorizedAccounts = filter;
            return this;
        }

        /**
         * No check on serverClientId here; the library's GetGoogleIdOption throws
         * IllegalArgumentException when it is empty.
         */
        public GetGoogleIdOption build() {
            return new GetGoogleIdOption(serverClientId, filterByAuthorizedAccounts);
        }
    }
}
