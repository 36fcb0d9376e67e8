/*
 * Encrypts a string with DES under a freshly generated key, and emits one uppercase hex string
 * that starts with the 16 hex characters of the 8-byte key, followed by the ciphertext. Decryption
 * splits the input at that point, rebuilds the key, and decodes the rest. byte2hex and hex2byte
 * convert between bytes and hex text. Both crypto methods print any exception and return their
 * input unchanged. main is a command-line entry that logs the results.
 */
package wad2.util;


import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import wad2.helper.LogHelper;

/**
 * <p><b>类说明:</b>加密、解密。</p>
 */
public class CryptoEx {

    public static String simpleEncrypt(String password) {
        String encryptedPassword = password;
        String algorithm = "DES";
        try {
            // A new random key is generated on every call, so encrypting the same text twice gives
            // different output. Only the key embedded in the result can decrypt it.
            KeyGenerator keygen = KeyGenerator.getInstance(algorithm);
            SecretKey deskey = keygen.generateKey();
            Cipher c1 = Cipher.getInstance(algorithm);
            c1.init(Cipher.ENCRYPT_MODE, deskey);
            // getBytes and the later new String both use the platform default charset, so
            // encryption and decryption need to run with matching defaults.
            byte[] cipherByte = c1.doFinal(password.getBytes()); //执行此加密的过程
            encryptedPassword = byte2hex(deskey.getEncoded()) + byte2hex(cipherByte);

        } catch (java.security.NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (javax.crypto.NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return encryptedPassword;

    }

    public static String simpleDecrypt(String password) {
        String decryptPassword = password;
        String algorithm = "DES";
        try {

            Cipher c1 = Cipher.getInstance(algorithm);

            // the first 16 hex chars hold the key, the rest the encrypted text
            String sPrefixKey = "";
            String sSuffixPassword = password;
            // When the input has 16 characters or fewer, the key stays empty. DESKeySpec then
            // throws because it needs at least 8 key bytes, and the input is returned unchanged.
            if (password.length() > 16) {
                sPrefixKey = password.substring(0, 16);
                sSuffixPassword = password.substring(16);
            }

            DESKeySpec dks = new DESKeySpec(hex2byte(sPrefixKey));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            c1.init(Cipher.DECRYPT_MODE, key);
            byte[] clearByte = c1.doFinal(hex2byte(sSuffixPassword));

            decryptPassword = new String(clearByte);

        } catch (java.security.NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (javax.crypto.NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return decryptPassword;

    }

    public static String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF turns a negative byte into 0 to 255 before formatting. For
            // example, -1 becomes 255, which gives "ff". A value of 10 gives "a", which is padded
            // to "0a". Both end up uppercase.
            stmp = (java.lang.Integer.toHexString(b[n] & 0xFF));
            if (stmp.length() == 1)
                hs = hs + "0" + stmp;
            else
                hs = hs + stmp;
            if (n < b.length - 1)
                hs = hs + "";
        }
        return hs.toUpperCase();
    }


    public static byte[] hex2byte(String s) {
        Integer itmp = new Integer(0);
        byte[] ra = new byte[s.length() / 2];
        // Each pair of characters becomes one byte. For an odd length, the final character is
        // skipped, matching the array size of length / 2. A non-hex pair throws
        // NumberFormatException.
        for (int n = 0; n < s.length() - 1; n = n + 2) {
            itmp = Integer.valueOf(s.substring(n, n + 2), 16);
            ra[n / 2] = (byte) itmp.intValue();
        }
        return ra;
    }

    public static void main(String[] args) {
        // args[0] is always encrypted and logged. With at least three arguments and args[1] equal
        // to "wad", args[2] is decrypted and logged as well.
        if (args.length > 0) {
            LogHelper.debug(args[0] + " --> " + simpleEncrypt(args[0]), CryptoEx.class);
        }
        if (args.length > 2) {
            if (args[1].equals("wad")) {
                LogHelper.debug(args[2] + " --> " + simpleDecrypt(args[2]), CryptoEx.class);
            }
        }
    }
}
