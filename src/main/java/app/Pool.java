package app;

/**
 * Size of the pool AppHost sets up at start.
 */
public class Pool {
    public static int size;

    public static void init(int n) {
        size = n;
    }
}
