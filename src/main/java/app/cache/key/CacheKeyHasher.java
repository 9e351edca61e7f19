/*
 * Turns a Glide Key into the hex SHA-256 digest of its disk-cache bytes. Results are kept in an
 * LRU cache of up to 1000 entries, so a repeated key skips rehashing.
 */
package app.cache.key;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CacheKeyHasher {

    private final LruCache<Key, String> keyCache = new LruCache<>(1000L);

    public String getSafeKey(Key key) {
        String safeKey;
        // Only cache access is locked and hashing runs outside the lock, so two threads that miss
        // on the same key may both hash it; the later put wins.
        synchronized (keyCache) {
            safeKey = keyCache.get(key);
        }
        if (safeKey == null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                key.updateDiskCacheKey(messageDigest);
                safeKey = Util.sha256BytesToHex(messageDigest.digest());
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            synchronized (keyCache) {
                keyCache.put(key, safeKey);
            }
        }
        return safeKey;
    }
}
