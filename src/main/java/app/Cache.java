package app;

/**
 * Size of the cache AppHost sets up at start.
 */
public class Cache {
    public static int size;

    public static void init(int n) {
        size = n;
    }
}
