package com.velsavex.corephoto.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {

    @Test
    public void onlyTheJsonSignedWithTheKeysPairPasses() throws Exception {
        String json = "{\"productId\":\"premium_sub\",\"purchaseState\":0,\"purchaseToken\":\"token\"}";
        KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(pair.getPrivate());
        signer.update(json.getBytes());
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
        String key = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);

        assertTrue(SignatureVerifier.verifyPurchase(key, json, signature));
        assertFalse(SignatureVerifier.verifyPurchase(key, json.replace("premium_sub", "premium_sub_yearly"), signature));
        assertFalse(SignatureVerifier.verifyPurchase("", json, signature));
    }
}
