/*
 * Stand-in for the APK signer that the timeline app calls under its obfuscated name a.b.a.f (outside code
 * that can't be had here): it signs the album package with apksig, using an RSA key and self-signed
 * certificate that the JDK's keytool makes for each call.
 */
package a.b.a;

import com.android.apksig.ApkSigner;
import com.android.apksig.KeyConfig;
import com.android.apksig.apk.ApkFormatException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Collections;

public class f {
	private static final String ALIAS = "album";
	private static final char[] PASSWORD = "android".toCharArray();

	/** Signs the unsigned package unsignedApk into signedApk. */
	public void a(String unsignedApk, String signedApk) throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, IOException, GeneralSecurityException {
		File keyFile = File.createTempFile("album", ".p12");
		keyFile.delete();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try {
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-storetype", "PKCS12", "-keystore", keyFile.getPath(), "-storepass", new String(PASSWORD),
					"-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048", "-validity", "10000", "-dname",
					"CN=Album").inheritIO().start();
			if (keytool.waitFor() != 0) {
				throw new IOException("keytool failed");
			}
			InputStream in = new FileInputStream(keyFile);
			try {
				store.load(in, PASSWORD);
			} finally {
				in.close();
			}
		} catch (InterruptedException e) {
			throw new IOException(e);
		} finally {
			keyFile.delete();
		}
		ApkSigner.SignerConfig signer = new ApkSigner.SignerConfig.Builder(ALIAS,
				new KeyConfig.Jca((PrivateKey) store.getKey(ALIAS, PASSWORD)),
				Collections.singletonList((X509Certificate) store.getCertificate(ALIAS))).build();
		try {
			new ApkSigner.Builder(Collections.singletonList(signer)).setInputApk(new File(unsignedApk))
					.setOutputApk(new File(signedApk)).build().sign();
		} catch (ApkFormatException e) {
			throw new IOException(e);
		}
	}
}
