/*
 * Answers whether a user is signed in, using the cached profile in BabySpUtils, and turns
 * passwords into salted PBKDF2 strings and checks them against such strings; hashPassword and
 * checkPassword share pbkdf2, so the same salt and round count reproduce the same hash.
 */
package com.minolor.onekey.babybase.utils;

import android.content.Context;
import android.util.Base64;

import com.minolor.onekey.babybase.bmob.BabyUser;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class LoginUtils {

    private static final int PASSWORD_ROUNDS = 10000;

    public static boolean isLoginSuccess(Context context) {
        BabyUser userInfo = BabySpUtils.getInstance(context).getUserInfo();
        // A stored profile that has no user id counts as signed out.
        return userInfo != null && userInfo.getUserId() != null;
    }

    /**
     * The password as the server keeps it: a random salt and its PBKDF2 hash, both Base64, joined
     * by ":".
     */
    public static String hashPassword(String password) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(pbkdf2(password, salt), Base64.NO_WRAP);
    }

    /**
     * Whether the password is the one that hashPassword turned into stored.
     */
    public static boolean checkPassword(String password, String stored) {
        // Base64 output contains no colon, so a well-formed stored string splits into exactly salt
        // and hash; null or any other shape returns false.
        String[] parts = stored == null ? new String[0] : stored.split(":");
        if (parts.length != 2) {
            return false;
        }
        byte[] hash = pbkdf2(password, Base64.decode(parts[0], Base64.NO_WRAP));
        return MessageDigest.isEqual(hash, Base64.decode(parts[1], Base64.NO_WRAP));
    }

    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            // 10000 rounds of HmacSHA1 with a 160-bit key length give a 20-byte hash.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, PASSWORD_ROUNDS, 160);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
