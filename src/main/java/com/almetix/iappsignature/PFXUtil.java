/*
 * Signs a byte array with a key and certificate chain read from a PKCS#12 file, and wraps the raw
 * signature in a PKCS#7 container. One shared instance holds the file path and password given to
 * setPFXInfo, which must be called before signP1, or signP1 returns null. signP1 opens the file
 * and loads the key store, then picks the last alias. It signs with that alias's private key,
 * using the algorithm named by the first certificate in its chain, and hands the chain and
 * signature to buildPkcs7Data. Most failures are logged and end in a null result instead of a
 * thrown exception.
 */
package com.almetix.iappsignature;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import org.bouncycastle.jce.PKCS7SignedData;

public class PFXUtil {

	private static final String TAG = "PFXUtil";
	private Context context;

	private String pfxPath;
	private String pfxPassword;
	private static PFXUtil instance;
	
	private PFXUtil(Context context) {
		this.context = context;
	}

	/**
	 * The instance is created on the first call; a context passed on later calls is ignored.
	 */
	public static PFXUtil getInstance(Context context) {
		if (instance == null) {
			instance = new PFXUtil(context);
		}
		return instance;
	}

	/**
	 * Both values live on the shared instance, so every holder of getInstance signs with whatever
	 * was set last.
	 */
	public void setPFXInfo(String pfx_path,String pfx_password){
		this.pfxPath = pfx_path;
		this.pfxPassword = pfx_password;
	}
	
	public byte[] signP1(byte[] src_data){
		byte[] p7_data = null;
		if(TextUtils.isEmpty(pfxPath) || TextUtils.isEmpty(pfxPassword)){
			return p7_data;
			
		}
		try {
			// ------------读证书---------------
			InputStream pfx_content = new FileInputStream(pfxPath);
			KeyStore keystore = loadKeyStore(pfx_content, pfxPassword);
			if (keystore != null) {
				// When the file holds several entries, the last alias the key store enumerates is
				// used.
				String alias = getLastAlias(keystore);
				// If the alias has no chain, chain is null and the exception from indexing it is
				// caught below, giving null.
				Certificate[] chain = keystore.getCertificateChain(alias);
				X509Certificate certificate = (X509Certificate) chain[0];
				// The store password also unlocks the key, so the file must use one password for
				// both.
				PrivateKey privateKey = (PrivateKey) keystore.getKey(alias, pfxPassword.toCharArray()); // 私钥
				String signatureAlgorithm = certificate.getSigAlgName();
				// ------------签名---------------
				try {
					Signature signature = Signature.getInstance(signatureAlgorithm);
					signature.initSign(privateKey);
					signature.update(src_data);
					byte[] p1_data = signature.sign();
					p7_data=buildPkcs7Data(chain, p1_data);
					
				} catch (InvalidKeyException e) {
					Log.e(TAG, ""+e.toString());
				} catch (NoSuchAlgorithmException e) {
					Log.e(TAG, ""+e.toString());
				} catch (SignatureException e) {
					Log.e(TAG, ""+e.toString());
				}
	            
			}
		}catch (KeyStoreException e) {
			Log.e(TAG, ""+e.toString());
		} catch (Exception e) {
			Log.e(TAG, ""+e.toString());
		}
		return p7_data;
	}
	
	private byte[] buildPkcs7Data(Certificate[] chain , byte[]p1_data){
		byte[] p7_data = null;
		// A null signature skips encoding, and null is returned.
		if (p1_data != null) {
			try {
				// signP1 signed with chain[0]'s algorithm, so the container names its digest: "SHA256" for SHA256withRSA.
				PKCS7SignedData pkcs7tool = new PKCS7SignedData(chain, ((X509Certificate) chain[0]).getSigAlgName().split("(?i)with")[0]);
				// The raw signature is copied byte for byte and passed to getEncoded as the value
				// the container encodes.
				byte[] digest = new byte[p1_data.length];
				System.arraycopy(p1_data, 0, digest, 0, digest.length);
				p7_data = pkcs7tool.getEncoded(digest);

			} catch (InvalidKeyException e) {
				Log.e(TAG, "InvalidKeyException:" + e.toString());
			} catch (SecurityException e) {
				Log.e(TAG, "SecurityException:" + e.toString());
			} catch (NoSuchProviderException e) {
				Log.e(TAG, "NoSuchProviderException:" + e.toString());
			} catch (NoSuchAlgorithmException e) {
				Log.e(TAG, "NoSuchProviderException:" + e.toString());
			}
		}

		return p7_data;
	}
	
	/**
	 * The store is returned even if load failed; later calls on an unloaded store throw
	 * KeyStoreException, which signP1 catches.
	 */
	private KeyStore loadKeyStore(InputStream cert, String pass) {
		KeyStore ks = null;
		try {
			ks = KeyStore.getInstance("PKCS12");
		} catch (KeyStoreException e) {
			Log.e(TAG, "不能正确解析pfx文件! ");
		}
		try {
			ks.load(cert, pass.toCharArray());
		} catch (CertificateException e) {
			Log.e(TAG, " 证书格式问题! ");
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, " 算法不支持! ");
		} catch (FileNotFoundException e) {
			Log.e(TAG, " pfx文件没找到 ");
		} catch (IOException e) {
			Log.e(TAG, " 读取pfx有误! ");
		}
		return ks;
	}

	/**
	 * Walks every alias and keeps the last one; an empty or unreadable store gives "".
	 */
	private String getLastAlias(KeyStore ks) {
		String res = "";
		try {
			Enumeration<String> enums = ks.aliases();

			while (enums.hasMoreElements()) {
				res = (String) enums.nextElement();
			}
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		return res;
	}

}
