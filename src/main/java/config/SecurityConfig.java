package config;

/**
 * Keys for encrypted letters.
 */
public class SecurityConfig {
    /**
     * The server's RSA public key (Base64 of its X.509 encoding) that encrypts each letter's random
     * key. It is not part of the project; it must be set before encrypted letters are encoded.
     */
    public static String SERVER_PUBLIC_KEY;
}
