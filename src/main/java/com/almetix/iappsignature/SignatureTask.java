/*
 * Builds and checks PKCS#7 signatures through one lazily created shared instance. sign branches on
 * the mode stored by setMode, and only the SOF mode produces data, through PFXUtil's signP1.
 * getTFSignData takes an SOF_AppLib handle and runs three calls in order: digest the input, sign
 * that digest in the named container, export the user certificate. It then passes the raw
 * signature and the certificate to getP7DataByP1, which wraps them into PKCS#7 signed data. Each
 * successful signing call records its byte length in signLength, and getLength reports that length
 * scaled up.
 */
package com.almetix.iappsignature;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.talbevel.security.plugin.SOF_AppLib;
import com.talbevel.security.plugin.SOF_DeviceLib;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.bouncycastle.jce.PKCS7SignedData;

public class SignatureTask {
	public static String TAG = "SignatureTask";
	private static SignatureTask instance;
	private boolean debugMode = false;
	/**
	 * Byte length of the last signature produced; it stays 0 until a signing call succeeds, and
	 * only getLength reads it.
	 */
	private int signLength ;

	// 默认数字证书第一个证书
	private static final int DEFAULT_KEY_TYPE = 1;

	// 摘要算法类型
	private final int hashAlgorithm = 2;
	// 默认设备的秘鑰 名称
	private String keyName;
	/**
	 * The key and container names persist across getTFSignData calls, so an empty argument keeps
	 * the value from an earlier call.
	 */
	private String containerName;

	private Context context;

	public static enum SignMode{
		NONE,
		BL,
		CA,
		TF,
		SOF
		
	}
	
	/**
	 * Starts as NONE, and under NONE sign returns null until setMode picks another mode.
	 */
	private SignMode  signMode = SignMode.NONE;
	
	private SignatureTask() {
	}

	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static SignatureTask getInstance() {
		if (instance == null) {
			instance = new SignatureTask();
		}
		return instance;
	}

	/**
	 * 设置是否为debug
	 * 
	 * @param isDeBug
	 */
	public void setDebug(boolean isDeBug) {
		this.debugMode = isDeBug;
	}

	/**
	 * Returns null in every mode except SOF, and also when signP1 yields null; only a non-null
	 * result updates signLength.
	 */
	public byte[] sign(byte[] origData) {
		byte[] signDataP7 = null;
		if (getMode() == SignMode.TF || getMode() == SignMode.CA) {

		} else if (getMode() == SignMode.BL) {

		} else if (getMode() == SignMode.SOF) {
			signDataP7 = PFXUtil.getInstance(context).signP1(origData);
			if (signDataP7 != null) {
				signLength = signDataP7.length;
			}
		}
		return signDataP7;
	}
	
	/**
	 * Parses the first certData_length bytes as one X.509 certificate and builds a one-entry chain
	 * from it. It then passes the first p1data_length bytes of p1_data to getEncoded with SHA1.
	 * Returns null if any of the caught exceptions is thrown.
	 */
	public byte[] getP7DataByP1(byte[] certData, int certData_length, byte[] p1_data, int p1data_length) {
		byte[] p7_data = null;
		InputStream in_cer = null;
		try {
			in_cer = new ByteArrayInputStream(certData, 0, certData_length);
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			X509Certificate x509 = (X509Certificate) cf.generateCertificate(in_cer);
			in_cer.close();
			Certificate[] chain = new Certificate[1];
			chain[0] = x509;
			PKCS7SignedData pkcs7tool = new PKCS7SignedData(chain, "SHA1");
			// Copying exactly p1data_length bytes drops the unused tail of the caller's fixed
			// buffer; for example, a 256-byte signature in the 2048-byte buffer from
			// getTFSignData.
			byte[] digest = new byte[p1data_length];

			System.arraycopy(p1_data, 0, digest, 0, p1data_length);
			p7_data = pkcs7tool.getEncoded(digest);
			if (p7_data != null) {
				signLength = p7_data.length;
			} else {
				if (debugMode) {
					Log.v(TAG, "getP7DataByP1 is null");
				}
			}

		} catch (InvalidKeyException e) {
			Log.e(TAG, "InvalidKeyException:" + e.toString());
		} catch (SecurityException e) {
			Log.e(TAG, "SecurityException:" + e.toString());
		} catch (NoSuchProviderException e) {
			Log.e(TAG, "NoSuchProviderException:" + e.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, "NoSuchProviderException:" + e.toString());
		} catch (IOException e) {
			Log.e(TAG, "IOException:" + e.toString());
		} catch (CertificateException e) {
			Log.e(TAG, "CertificateException:" + e.toString());
		}

		return p7_data;
	}

	/**
	 * Returns null if either name is still empty, if no app handle exists for keyName, or if the
	 * digest or sign call returns nonzero.
	 */
	public byte[] getTFSignData(byte[] src_hash, String key_name, String container_name) {
		byte[] p7Data = null;
		if (!TextUtils.isEmpty(key_name)) {
			this.keyName = key_name;
		}

		if (!TextUtils.isEmpty(container_name)) {
			this.containerName = container_name;

		}
		if (TextUtils.isEmpty(keyName) || TextUtils.isEmpty(containerName)) {
			if (debugMode) {
				Log.v(TAG, "tf_keyName or containerName is null");
			}
			return p7Data;
		}
		SOF_AppLib sof_app = SOF_DeviceLib.SOF_GetInstance(keyName);
		if (sof_app == null || TextUtils.isEmpty(keyName)|| TextUtils.isEmpty(containerName)) {
			return p7Data;
		}

		// Each single-element int array is an output slot; the real digest length comes back in
		// digest_len[0], not the 128-byte capacity.
		byte[] digestValue = new byte[128];
		int[] digest_len = new int[1];
		int rtn = sof_app.SOF_DigestData(hashAlgorithm, src_hash, src_hash.length, digestValue, digest_len);
		if (rtn != 0) {
			Log.e(TAG, "SOF_DigestData error,错误码：" + sof_app.SOF_GetLastError());
			return p7Data;
		}

		// 2048 and 4096 are only buffer capacities; the true lengths are read from p1_signLen[0]
		// and cert_len[0] when the PKCS#7 data is built.
		byte[] p1_signature = new byte[2048];
		int[] p1_signLen = new int[1];
		rtn = sof_app.SOF_SignData(containerName, DEFAULT_KEY_TYPE, hashAlgorithm, digestValue, digest_len[0],
				p1_signature, p1_signLen);
		if (rtn != 0) {
			Log.e(TAG, "SOF_SignData error,错误码：" + sof_app.SOF_GetLastError());
			return p7Data;
		}
		byte[] certBytes = new byte[4096];
		int[] cert_len = new int[1];
		sof_app.SOF_ExportUserCert(containerName, DEFAULT_KEY_TYPE, certBytes, cert_len);

		p7Data = getP7DataByP1(certBytes, cert_len[0], p1_signature, p1_signLen[0]);
		return p7Data;
	}

	/**
	 * Feeds src_hash in as the signed content and returns 0 when verification passes. It returns
	 * -1 when verification fails or on any exception, such as malformed PKCS#7 bytes.
	 */
	public int verifyP7SignData(byte[] p7_sign_data, byte[] src_hash) {
		boolean verify = false;
		try {
			PKCS7SignedData pkcs7sd1 = new PKCS7SignedData(p7_sign_data);
			pkcs7sd1.update(src_hash, 0, src_hash.length);
			verify = pkcs7sd1.verify();
		} catch (Exception e) {
			Log.e(TAG, "verifyP7SignData:" + e.toString());
		}
		return verify ? 0 : -1;
	}

	/**
	 * Computes SHA-1 over only the first data_len bytes and returns the 20-byte digest, or null if
	 * the algorithm is unavailable.
	 */
	public byte[] digest(byte[] data, int data_len) {
		byte[] rGMsg = null;
		try {
			MessageDigest hash = MessageDigest.getInstance("SHA1");
			hash.update(data, 0, data_len);
			rGMsg = hash.digest();
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, e.toString());
		}
		return rGMsg;
	}
	
	/**
	 * The cast truncates toward zero: a signLength of 1001 gives 1501.5, which becomes 1501.
	 */
	public int getLength(){
		return 	(int) (signLength * 1.5) ;
	}
	
	public void setMode(SignMode mode) 
	{
		this.signMode  = mode;
	}
	
	public SignMode getMode(){
		return signMode;
	}

}
