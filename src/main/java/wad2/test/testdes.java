/*
 * Encrypts a fixed text with a freshly generated DES key and prints the key, the plaintext and the
 * ciphertext as hex. It then rebuilds the key from its raw bytes and decrypts with it. byte2hex
 * formats every byte array that gets printed.
 */
package wad2.test;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 测试DES加密
 */

public class testdes {
    public static void main(String[] args) {
        testdes my = new testdes();
        my.run();
    }

    /**
     * DES算法，加密后再解密
     */
    public void run() {
        String Algorithm = "DES"; //定义 加密算法,可用 DES,DESede,Blowfish
        String myinfo = "要加密的信息";
        try {
            // Creates a random key, so the key and the ciphertext differ on every run.
            KeyGenerator keygen = KeyGenerator.getInstance(Algorithm); //生成密钥
            SecretKey deskey = keygen.generateKey();
            System.out.println("key:" + byte2hex(deskey.getEncoded())); //生成密钥

            // getBytes uses the platform's default charset, so the printed hex depends on that
            // charset.
            System.out.println("加密前的二进串:" + byte2hex(myinfo.getBytes()));
            System.out.println("加密前的信息:" + myinfo);
            // Only the algorithm name is given, so the provider's default mode and padding apply.
            // Decryption requests the same name, so the two settings match.
            Cipher c1 = Cipher.getInstance(Algorithm); //实例化负责加密/解密的Cipher工具类
            c1.init(Cipher.ENCRYPT_MODE, deskey); //初始化为加密模式
            byte[] cipherByte = c1.doFinal(myinfo.getBytes());
            System.out.println("加密后的二进串:" + byte2hex(cipherByte));

            c1 = Cipher.getInstance(Algorithm); //实例化负责加密/解密的Cipher工具类
            SecureRandom sr = new SecureRandom();
            // Recreating the key from its encoded eight bytes shows that those bytes alone are
            // enough to decrypt. The second key line therefore prints the same hex as the first.
            DESKeySpec dks = new DESKeySpec(deskey.getEncoded());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(dks);
            System.out.println("key:" + byte2hex(key.getEncoded())); //生成密钥

            c1 = Cipher.getInstance(Algorithm);
            c1.init(Cipher.DECRYPT_MODE, key); //初始化为解密模式
            byte[] clearByte = c1.doFinal(cipherByte);
            System.out.println("解密后的二进串:" + byte2hex(clearByte));
            // Decoding with the same default charset brings back the original text.
            System.out.println("解密后的信息:" + new String(clearByte));
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }

    }

    /**
     * 字节数组转十六进制字符串(大写)
     */
    public String byte2hex(byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
            // Masking with 0xFF turns a negative byte into 0 to 255 before the hex conversion. For
            // example, -1 becomes 255, which gives "ff".
            stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
            // Single-digit values are padded, so every byte takes two characters. For example, 10
            // gives "a", which becomes "0a" and is later upper-cased to "0A". An empty array
            // returns "".
            if (stmp.length() == 1) {
                hs = hs + "0" + stmp;
            } else {
                hs = hs + stmp;
            }
            if (n < b.length - 1) {
            }
        }
        return hs.toUpperCase();
    }

}
