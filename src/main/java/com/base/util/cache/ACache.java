/*
 * Stores string or serializable values in files under one directory in the cache dir, naming each
 * file from its key. Every put goes through write, which puts a text line with the expiry in epoch
 * milliseconds, or -1, before the value. Every get goes through read, which splits off that line,
 * deletes expired files and returns the value bytes for decoding. There is one instance per
 * directory, and reads and writes are synchronized on it.
 */
package com.base.util.cache;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Small file cache under the app's cache dir: one file per key, holding an optional expiry time
 * (seconds) before the value. An expired entry is deleted when read and reads as null.
 */
public class ACache {
    /**
     * Instances are keyed by absolute directory path, so every context of the app gets the same
     * object and therefore the same lock.
     */
    private static final Map<String, ACache> instances = new HashMap<>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // write calls mkdirs again, so a directory deleted after construction is recreated on the
        // next put.
        dir.mkdirs();
    }

    public static synchronized ACache get(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "ACache");
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    /** saveTime in seconds; -1 keeps it for good. */
    public void put(String key, String value, int saveTime) {
        // Storing null deletes the key, so a later get returns null.
        if (value == null) {
            remove(key);
            return;
        }
        write(key, value.getBytes(StandardCharsets.UTF_8), saveTime);
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    public void put(String key, Serializable value, int saveTime) {
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Java serialization of the object graph. A failure logs and stores nothing, which leaves
        // any older value in place.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        write(key, bytes.toByteArray(), saveTime);
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) return null;
        // Any failure gives null, for example bytes stored by the string put or a class that no
        // longer deserializes.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    public void clear() {
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) f.delete();
    }

    private File file(String key) {
        // The file name is the key's hashCode followed by its length in hex, so "abc" gives
        // 96354_3.
        return new File(dir, String.valueOf(key.hashCode()) + "_" + Integer.toHexString(key.length()));
    }

    private synchronized void write(String key, byte[] data, int saveTime) {
        // Seconds are widened to long before multiplying, so large saveTime values don't overflow
        // int. saveTime 60 stores now + 60000 ms, and any negative value stores -1, meaning no
        // expiry.
        long expiry = saveTime < 0 ? -1 : System.currentTimeMillis() + saveTime * 1000L;
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write((expiry + "\n").getBytes(StandardCharsets.UTF_8));
            out.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private synchronized byte[] read(String key) {
        File f = file(key);
        if (!f.exists()) return null;
        byte[] all;
        try (FileInputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) bytes.write(buffer, 0, len);
            all = bytes.toByteArray();
        } catch (IOException e) {
            return null;
        }
        // Finds the end of the expiry header. A file with no newline, or with a header that is not
        // a number, reads as missing.
        int nl = 0;
        while (nl < all.length && all[nl] != '\n') nl++;
        if (nl >= all.length) return null;
        long expiry;
        try {
            expiry = Long.parseLong(new String(all, 0, nl, StandardCharsets.UTF_8));
        } catch (NumberFormatException e) {
            return null;
        }
        // Only a non-negative expiry that lies in the past counts as expired, and the file is
        // removed so later reads stop at the exists check.
        if (expiry >= 0 && System.currentTimeMillis() > expiry) {
            f.delete();
            return null;
        }
        // The value is everything after the first newline and may be empty.
        byte[] data = new byte[all.length - nl - 1];
        System.arraycopy(all, nl + 1, data, 0, data.length);
        return data;
    }
}
