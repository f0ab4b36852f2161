/*
 * Holds one static method and cannot be instantiated; decrypt accepts a hex string but never
 * returns, because every call throws UnsupportedOperationException.
 */
package app.ads;

/**
 * The app's decoder for its hidden strings. No key and no decoder are part of this code, so nothing is
 * decoded: decrypt always throws, and callers keep the hex text.
 */
public final class HexAesDecryptor {
    private HexAesDecryptor() {}

    public static String decrypt(String hex) {
        throw new UnsupportedOperationException("hidden strings are not decoded here");
    }
}
