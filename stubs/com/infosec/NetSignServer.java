/*
 * Stand-in for com.infosec.NetSignServer, the client of an outside signing server that no Maven
 * Central artifact serves. This is not the vendor class: it holds only what the callers use
 * (com.privenex.portal.util.SafeUtil, com.privenex.security.sign) and works locally:
 * - NSHashAndBase64Encode: Base64 of the SHA-1 digest of the text's GBK bytes
 *   (java.security.MessageDigest); the stored PORTAL_OPER passwords are such hashes.
 * - NSAttachedVerify / getLastErrnum / NSGetPlainText: a PKCS#7 / CMS SignedData with the
 *   signed text attached (Base64, PEM or DER) is checked with BouncyCastle (bcpkix-jdk18on):
 *   every signer's signature must verify with its certificate carried in the message, and that
 *   certificate must be valid now. There is no check of the certificate against a CA.
 */
package com.infosec;

import java.security.MessageDigest;
import java.security.Provider;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSTypedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.Store;

public class NetSignServer {

	private static final Logger logger = Logger.getLogger(NetSignServer.class);

	/** getLastErrnum values of this stand-in; 0 means the signature verified. */
	private static final int ERR_NOT_SIGNED_DATA = -1;
	private static final int ERR_NO_CONTENT = -2;
	private static final int ERR_NO_SIGNER_CERT = -3;
	private static final int ERR_CERT_NOT_VALID = -4;
	private static final int ERR_BAD_SIGNATURE = -5;

	private static Provider provider = null;

	private int lastErrnum = ERR_NOT_SIGNED_DATA;
	private byte[] plainText = null;

	public NetSignServer() {
	}

	public String NSHashAndBase64Encode(String text) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		return Base64.getEncoder().encodeToString(md.digest(text.getBytes("GBK")));
	}

	/**
	 * Checks an attached signature. The outcome is read with getLastErrnum(); on success the
	 * signed text is read with NSGetPlainText().
	 */
	public void NSAttachedVerify(byte[] signedData) {
		plainText = null;
		CMSSignedData cms;
		try {
			cms = new CMSSignedData(decode(signedData));
		} catch (Exception e) {
			fail(ERR_NOT_SIGNED_DATA, "not a PKCS#7 SignedData: " + e);
			return;
		}
		CMSTypedData content = cms.getSignedContent();
		if (content == null || !(content.getContent() instanceof byte[])) {
			fail(ERR_NO_CONTENT, "no attached content");
			return;
		}
		Store certs = cms.getCertificates();
		Collection signers = cms.getSignerInfos().getSigners();
		if (signers.isEmpty()) {
			fail(ERR_NO_SIGNER_CERT, "no signer");
			return;
		}
		Date now = new Date();
		for (Iterator it = signers.iterator(); it.hasNext();) {
			SignerInformation signer = (SignerInformation) it.next();
			Collection matches = certs.getMatches(signer.getSID());
			if (matches.isEmpty()) {
				fail(ERR_NO_SIGNER_CERT, "no certificate for signer " + signer.getSID().getSerialNumber());
				return;
			}
			X509CertificateHolder cert = (X509CertificateHolder) matches.iterator().next();
			if (!cert.isValidOn(now)) {
				fail(ERR_CERT_NOT_VALID, "certificate " + cert.getSubject() + " not valid on " + now);
				return;
			}
			try {
				if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(getProvider()).build(cert))) {
					fail(ERR_BAD_SIGNATURE, "signature of " + cert.getSubject() + " does not verify");
					return;
				}
			} catch (Exception e) {
				fail(ERR_BAD_SIGNATURE, "signature of " + cert.getSubject() + " does not verify: " + e);
				return;
			}
		}
		plainText = (byte[]) content.getContent();
		lastErrnum = 0;
	}

	public int getLastErrnum() {
		return lastErrnum;
	}

	/** The signed text of the last successful NSAttachedVerify, else null. */
	public byte[] NSGetPlainText() {
		return plainText;
	}

	private void fail(int errnum, String why) {
		lastErrnum = errnum;
		logger.warn("NSAttachedVerify: " + why);
	}

	/** DER as it is; Base64 text (PEM armour lines and white space allowed) decoded. */
	private static byte[] decode(byte[] data) {
		String text;
		try {
			text = new String(data, "ISO-8859-1");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e.toString());
		}
		StringBuffer b64 = new StringBuffer();
		String[] lines = text.split("\r?\n");
		for (int i = 0; i < lines.length; i++) {
			if (!lines[i].startsWith("-----")) {
				b64.append(lines[i]);
			}
		}
		String s = b64.toString().replaceAll("\\s", "");
		if (s.length() > 0 && s.matches("[A-Za-z0-9+/]+={0,2}")) {
			return Base64.getDecoder().decode(s);
		}
		return data;
	}

	private static synchronized Provider getProvider() {
		if (provider == null) {
			provider = new BouncyCastleProvider();
		}
		return provider;
	}
}
