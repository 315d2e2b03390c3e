/*
 * Signs a UTF-8 string with SHA1-with-RSA, taking a Base64 PKCS#8 private key and returning a
 * Base64 signature.
 */
package com.dalvoza.lifevideo.util;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
	public static String sign(String content, String privateKey) {
		try {
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
			// Asks for the key factory from the "BC" provider, so that provider must be
			// registered.
			KeyFactory keyf = KeyFactory.getInstance("RSA", "BC");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);

			Signature signature = java.security.Signature.getInstance("SHA1WithRSA");

			signature.initSign(priKey);
			signature.update(content.getBytes("UTF-8"));

			byte[] signed = signature.sign();

			return Base64.encode(signed);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any failure, from key parsing to signing, is printed and results in null.
		return null;
	}

}
