/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * Base64 without line breaks, and wraps or unwraps the JSON bodies that hold it. Every path
 * funnels into runCipher. runCipher copies the given key and IV strings into shared static buffers
 * and reuses one lazily created static Cipher, so each call overwrites state the next call starts
 * from. The higher-level helpers supply fixed key and IV strings and consult AppFlags.enabled.
 * When they catch a checked crypto exception, they fall back to returning their input.
 */
package app.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AesStringCrypto {
    /**
     * Created on the first getCipher call and reused; init runs again before each doFinal, so one
     * call's mode never carries into the next.
     */
    public static Cipher cipher;
    /**
     * One AES block of IV, allocated zero-filled by getIv and overwritten in place by runCipher.
     */
    public static byte[] aesIv;
    /**
     * 32 bytes, so SecretKeySpec yields an AES-256 key; allocated zero-filled by getKey and
     * overwritten in place by runCipher.
     */
    public static byte[] aesKey;
    public enum CipherMode
    {
        ENCRYPT,
        DECRYPT;
    }

    public static String runCipher(String value, String rKey, CipherMode cipherMode, String defaultKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException {
        // Copies at most as many UTF-8 bytes as the buffer holds, cutting longer strings. For
        // example, a 40-byte key string gives 32, while a 10-byte one gives 10 and leaves bytes 10
        // to 31 as they were, zeros on first use.
        int passCount = rKey.getBytes("UTF-8").length > getKey().length ? getKey().length : rKey.getBytes("UTF-8").length;
        // Same rule for the IV with a 16-byte cap.
        int ivCount = defaultKey.getBytes("UTF-8").length > getIv().length ? getIv().length : defaultKey.getBytes("UTF-8").length;
        System.arraycopy(rKey.getBytes("UTF-8"), 0, getKey(), 0, passCount);
        System.arraycopy(defaultKey.getBytes("UTF-8"), 0, getIv(), 0, ivCount);
        SecretKeySpec secretKey = new SecretKeySpec(getKey(), "AES");
        IvParameterSpec iv = new IvParameterSpec(getIv());
        // Stays empty only when decryption fails, since encryption either yields Base64 text or
        // throws.
        String result = "";
        if (cipherMode.equals(CipherMode.ENCRYPT)){
            getCipher().init(Cipher.ENCRYPT_MODE, secretKey, iv);
            byte[] cipherText = getCipher().doFinal(value.getBytes("UTF-8"));
            result = Base64.encodeToString(cipherText, Base64.NO_WRAP);
        }
        if (cipherMode.equals(CipherMode.DECRYPT)){
            getCipher().init(Cipher.DECRYPT_MODE, secretKey, iv);
            try {
                // Bad Base64 and bad padding from a wrong key are both caught below, so
                // undecryptable input returns an empty string instead of throwing.
                byte[] clearByteText = getCipher().doFinal( Base64.decode( value.getBytes(), Base64.NO_WRAP) );
                result =  new String(clearByteText);
            }catch (Throwable ex){
                // a value that cannot be decrypted yields an empty result
            }
        }
        return result;
    }

    /**
     * defaultKey is used as the IV string.
     */
    public static String decrypt(String encryptedValue, String key, String defaultKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        String clearValue = runCipher(encryptedValue, key, CipherMode.DECRYPT, defaultKey);
        return clearValue;
    }

    public static String encrypt(String value, String key, String defaultKey) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        String encryptedValue64 = runCipher(value, key, CipherMode.ENCRYPT, defaultKey);
        return encryptedValue64 ;
    }

    /**
     * If the provider lacks the transformation, the exception is printed, cipher stays null and
     * null is returned; the next call tries again.
     */
    public static Cipher getCipher() {
        if (cipher == null) {
            try {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            } catch (final NoSuchAlgorithmException e) {
                e.printStackTrace();
                String Error = "getChiper() NoSuchAlgorithmException=>" + e;
            } catch (final NoSuchPaddingException e) {
                e.printStackTrace();
                String Error ="getChiper() NoSuchPaddingException=>" + e;
            }
        }
        return cipher;
    }

    public static byte[] getIv() {
        if (aesIv == null) {
            aesIv = new byte[16];
        }
        return aesIv;
    }

    public static byte[] getKey() {
        if (aesKey == null) {
            aesKey = new byte[32];
        }
        return aesKey;
    }
    /**
     * With AppFlags.enabled, returns Base64 ciphertext, or the original value when a listed
     * exception is caught. With the flag off, returns the sanitized value with each single quote
     * doubled, so it's becomes it''s.
     */
    public static String encryptEscaped(String value){
        if (AppFlags.enabled) {
            try {
                String key = "YOUR_AES_KEY_HERE";
                String encrypted = encrypt(value, key, "YOUR_AES_IV_HERE");
                return encrypted;
            } catch (InvalidKeyException e) {
                e.printStackTrace();
                String error = "EncryptData() InvalidKeyException=>" + e;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                String error = "EncryptData() UnsupportedEncodingException=>" + e;
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
                String error = "EncryptData() InvalidAlgorithmParameterException=>" + e;
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
                String error = "EncryptData() IllegalBlockSizeException=>" + e;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                String error = "EncryptData() IllegalArgumentException=>" + e;
            } catch (BadPaddingException e) {
                e.printStackTrace();
                String error = "EncryptData() BadPaddingException=>" + e;
            }
            return value;
        }else{
            return StringUtils.sanitize(value).replace("'", "''");
        }
    }

    /**
     * Null or empty input is returned as is. Ciphertext that fails to decrypt yields an empty
     * string, because runCipher swallows those errors; only key or IV setup exceptions reach these
     * catches and return the input unchanged.
     */
    public static String decryptSafely(String value) {
        try {
            if(value != null && !value.equals("")) {
                String key = "YOUR_AES_KEY_HERE";
                String decrypted = decrypt(value, key, "YOUR_AES_IV_HERE");
                return decrypted;
            }
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            String Error = "EncryptData() InvalidKeyException=>" + e;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            String Error = "EncryptData() UnsupportedEncodingException=>" + e;
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            String Error = "EncryptData() InvalidAlgorithmParameterException=>" + e;
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            String Error = "EncryptData() IllegalBlockSizeException=>" + e;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            String Error = "EncryptData() IllegalArgumentException=>" + e;
        } catch (BadPaddingException e) {
            e.printStackTrace();
            String Error = "EncryptData() BadPaddingException=>" + e;
        }
        return value;

    }

    /**
     * Like decryptSafely but gated on AppFlags.enabled; with the flag off the value passes through
     * untouched, which lets unwrapResponseJson parse plain JSON.
     */
    public static String decryptIfEnabled(String value) {
        try {
            if (AppFlags.enabled) {
                if(value != null && !value.equals("")) {
                    String key = "YOUR_AES_KEY_HERE";
                    String decrypted = decrypt(value, key, "YOUR_AES_IV_HERE");
                    return decrypted;
                }
            }
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            String Error = "EncryptData() InvalidKeyException=>" + e;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            String Error = "EncryptData() UnsupportedEncodingException=>" + e;
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            String Error = "EncryptData() InvalidAlgorithmParameterException=>" + e;
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
            String Error = "EncryptData() IllegalBlockSizeException=>" + e;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            String Error = "EncryptData() IllegalArgumentException=>" + e;
        } catch (BadPaddingException e) {
            e.printStackTrace();
            String Error = "EncryptData() BadPaddingException=>" + e;
        }
        return value;
    }

    /**
     * Replaces a Base64 ResponseJSON string with its decrypted JSON when Status is 0, e.g.
     * {"Status":0,"ResponseJSON":"..."} becomes {"Status":0,"ResponseJSON":{...}}. A missing
     * Status, invalid decrypted JSON or any other exception leaves rawJson unchanged, since it is
     * reassigned only after the put succeeds.
     */
    public static String unwrapResponseJson(String rawJson) {
        if(rawJson != null) {
            try {
                JSONObject jsonObject = new JSONObject(rawJson);
                if (jsonObject.has("ResponseJSON") && jsonObject.getInt("Status") == 0) {
                    String encryptedData = jsonObject.get("ResponseJSON").toString();
                    String decryptedData = decryptIfEnabled(encryptedData);
                    // Text starting with { is parsed as an object. Anything else, including the
                    // empty string from a failed decryption, goes to JSONArray, which throws on
                    // non-array text and so leaves the response unchanged.
                    if(decryptedData.startsWith("{"))
                        jsonObject.put("ResponseJSON", new JSONObject(decryptedData));
                    else
                        jsonObject.put("ResponseJSON", new JSONArray(decryptedData));
                    rawJson = jsonObject.toString();
                }
            } catch (JSONException e) {
                // the response is returned unchanged
            } catch (Exception e) {
                // the response is returned unchanged
            }
        }
        return rawJson;
    }

    /**
     * Behaves exactly like encryptEscaped, including its flag check.
     */
    public static String encryptValue(String toEncrypt) {
        return encryptEscaped(toEncrypt);
    }

    /**
     * Null or empty input is returned unchanged. Otherwise it yields a one-field object whose
     * requestJSON string holds the encryptValue result, e.g. { "requestJSON" : "<Base64>" } when
     * the flag is on.
     */
    public static String wrapRequestJson(String rawJson) {
        if(!(rawJson == null || rawJson.equals(""))) {
            return "{ \"requestJSON\" : \"" + encryptValue(rawJson) + "\" }";
        }
        return rawJson;
    }
}
