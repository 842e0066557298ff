/*
 * Loads a classpath resource only after checking its content, and reads the build version.
 * getResourceAsStream hashes the file's bytes and then a fixed salt with SHA-256, and compares the
 * hex digest to the expected value without regard to case. On a match it opens the file again for
 * the caller, and on any failure it returns null instead of throwing. getVersion reads a version
 * property and falls back to fixed labels.
 */
package com.mobile.connect.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

/**
 * Util class for loading files from resources.
 */
public class ResourceUtil {

    /**
     * The caller owns the returned stream and must close it.
     */
    public static InputStream getResourceAsStream(String file, String SHA256) {

        MessageDigest md = null;

        try {
            md = MessageDigest.getInstance("SHA-256");
        } catch (java.security.NoSuchAlgorithmException e) {
            return null;
        }

        if (md == null) {
            return null;
        }

        //check SHA256 of certificate to be sure it is still the original one

        InputStream is = ResourceUtil.class.getResourceAsStream("/" + file);
        BufferedInputStream bis = new BufferedInputStream(is);
        try {
            // The file is hashed one byte at a time for as long as available() reports bytes left.
            while (bis.available() > 0) {
                md.update((byte) bis.read());
            }
        } catch (IOException ee) {
            try {
                bis.close();
                is.close();
            } catch (IOException eee) {
            }
            return null;
        } finally {
            try {
                bis.close();
                is.close();
            } catch (IOException ee) {
            }
        }

        // The salt is hashed after the content, so the expected digest must have been computed the
        // same way.
        md.update("SIGN_SALT_PLACEHOLDER".getBytes(Charset.forName("UTF-8")));

        byte[] result = md.digest();

        StringBuilder hexRepresentation = new StringBuilder();
        for (int i = 0; i < result.length; i++) {
            // Adding 0x100 keeps two hex digits per byte: 0x0a gives 266, which is "10a" and
            // becomes "0a", and -1 masks to 255, which gives 511, "1ff" and then "ff", for 64
            // characters in all.
            hexRepresentation.append(Integer.toString((result[i] & 0xff) + 0x100, 16).substring(1));
        }
        String current = hexRepresentation.toString();

        if (!current.equalsIgnoreCase(SHA256)) {
            return null;
        }

        // A fresh stream is needed because the first one was read to the end and closed.
        return ResourceUtil.class.getResourceAsStream("/" + file);
    }

    public static String getVersion() {

        Properties prop = new Properties();

        try (InputStream in = ResourceUtil.class.getResourceAsStream("/version.properties")) {
            if (in != null) {
                prop.load(in);
            }
            String versionProp = prop.getProperty("version", "unknown");
            // The literal build token is still there when the file was not filtered at build time,
            // so a local build label is returned.
            if (!versionProp.equals("${project.version}")) {
                return versionProp;
            } else {
                return "local.android.build";
            }
        } catch (IOException ex) {
        }

        // Reached only when reading the properties throws an IOException.
        return "unknown";
    }
}
