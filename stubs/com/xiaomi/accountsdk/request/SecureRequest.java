/*
 * Stand-in for the account SDK's secured request (stand-in, not the real SDK). The real SDK seals the
 * parameters and the answer with the session's "ssecurity" key; this stand-in talks to the local
 * stand-in server, which expects plain parameters, so it sends them as SimpleRequest does. A missing
 * key is refused as the real step would refuse it.
 */
package com.xiaomi.accountsdk.request;

import java.io.IOException;
import java.util.Map;

public class SecureRequest {

    public static SimpleRequest.StringContent getAsString(String url, Map<String, String> params,
            Map<String, String> cookies, boolean readBody, String security)
            throws IOException, CipherException, AccessDeniedException, InvalidResponseException,
            AuthenticationFailureException {
        checkSecurity(security);
        return checked(SimpleRequest.getAsString(url, params, cookies, readBody), readBody);
    }

    public static SimpleRequest.StringContent postAsString(String url, Map<String, String> params,
            Map<String, String> cookies, boolean readBody, String security)
            throws IOException, CipherException, AccessDeniedException, InvalidResponseException,
            AuthenticationFailureException {
        checkSecurity(security);
        return checked(SimpleRequest.postAsString(url, params, cookies, readBody), readBody);
    }

    private static void checkSecurity(String security) throws CipherException {
        if (security == null || security.length() == 0) {
            throw new CipherException("no ssecurity key for a secure request");
        }
    }

    private static SimpleRequest.StringContent checked(SimpleRequest.StringContent content, boolean readBody)
            throws InvalidResponseException {
        if (content == null || (readBody && content.getBody() == null)) {
            throw new InvalidResponseException("empty answer to a secure request");
        }
        return content;
    }
}
