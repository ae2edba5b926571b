package config;

/**
 * Which servers the embedded task SDK talks to: 1 production, 2 the test gateway, 3 the preview
 * task pages, 4 the preview task pages over plain http.
 */
public class EnvConfig {

    public static int environment = 1;
}
