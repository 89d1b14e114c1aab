/*
 * Builds a request signature by passing the parameters and two keys from the app's string
 * resources to SignUtil, which does the signing. Both keys are read again on every call, so a
 * changed setting takes effect on the next signature.
 */
package com;

import com.braterex.service.common.util.SignUtil;
import com.soldaren.AppRes;
import com.soldaren.commons.net.AppContext;

import java.util.Map;

/**
 * Signs a request's parameters with SignUtil under the app's key pair, read from the settings
 * sign_decryption_key and sign_encryption_key. The signature covers every parameter but "sign",
 * the operation name in "method" included.
 */
public class RequestSigner {

    public static String sign(Map<String, String> params, String method) {
        return SignUtil.sign(params, AppContext.getContext().getString(AppRes.StringRes.signDecryptionKey),
                AppContext.getContext().getString(AppRes.StringRes.signEncryptionKey));
    }
}
