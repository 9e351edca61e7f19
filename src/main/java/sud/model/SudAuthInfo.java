/*
 * Mutable holder for key, secret, signature and nonce strings, with no validation.
 */
package sud.model;

public final class SudAuthInfo {

    public String key;
    public String secret;
    public String signature;
    public String nonce;
}
