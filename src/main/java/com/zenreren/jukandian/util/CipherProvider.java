/*
 * AES encryption with a key taken from a string, reading and writing Base64 text. Each instance
 * fixes one SecretKeySpec when it is built, and encode and decode create a fresh Cipher on every
 * call, so no Cipher state carries over between calls.
 */
package com.zenreren.jukandian.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称加解密：AES/ECB/PKCS5Padding，密文为 Base64 文本。只用 java.* / javax.*，服务端可直接调用
 */
public class CipherProvider {
    // 本项目的密钥
    public static final String KEY = "zenreren-jkd-key";

    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private final SecretKeySpec keySpec;

    private CipherProvider(String key) {
        // 空密钥使用 KEY；密钥的 UTF-8 字节补零或截取到 16 字节
        if (key == null || "".equals(key)) {
            key = KEY;
        }
        // Arrays.copyOf fixes the key at 16 bytes, which means AES-128. A Chinese character takes
        // 3 UTF-8 bytes, so a six-character key (18 bytes) is cut in the middle of its last
        // character.
        byte[] bytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
        keySpec = new SecretKeySpec(bytes, "AES");
    }

    public static CipherProvider getCipher(String key) {
        return new CipherProvider(key);
    }

    public static CipherProvider getDecoder(String key) {
        return new CipherProvider(key);
    }

    /**
     * 加密，失败时抛出 IllegalStateException
     */
    public String encode(String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            // PKCS5 padding always adds 1 to 16 bytes. For example, "abc" becomes one 16-byte
            // block (24 Base64 characters), and a 16-byte text becomes 32 bytes.
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            // A null text also ends up here, because getBytes throws inside the try block.
            throw new IllegalStateException("encode failed", e);
        }
    }

    /**
     * 解密；不是本密钥加密的文本（如代码里原有的密文）返回 null
     */
    public String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            byte[] out = cipher.doFinal(Base64.getDecoder().decode(text.trim()));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // The method returns null both for null input and for any failure, such as bad Base64,
            // a wrong key or bad padding, so callers cannot tell these cases apart.
            return null;
        }
    }
}
