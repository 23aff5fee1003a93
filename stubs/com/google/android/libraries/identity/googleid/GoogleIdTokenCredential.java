// Stand-in for Google Identity's ID token credential: the signed-in Google account's id and token.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;

import androidx.credentials.CustomCredential;

public class GoogleIdTokenCredential extends CustomCredential {

    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

    public GoogleIdTokenCredential(String id, String idToken) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, toBundle(id, idToken));
    }

    private static Bundle toBundle(String id, String idToken) {
        Bundle data = new Bundle();
        data.putString("id", id);
        data.putString("idToken", idToken);
        return data;
    }

    /**
     * Missing keys here give a null id and token; the library's createFrom throws
     * GoogleIdTokenParsingException on unreadable data.
     */
    public static GoogleIdTokenCredential createFrom(Bundle data) {
        return new GoogleIdTokenCredential(data.getString("id"), data.getString("idToken"));
    }

    public String getId() {
        return getData().getString("id");
    }

    public String getIdToken() {
        return getData().getString("idToken");
    }
}
