package app;

/**
 * Starts and ends the program for AppHost: start hands on to the MIDlet's splash screen,
 * shutdown ends the MIDlet. Nothing is saved here; the main menu saves before it exits.
 */
public class Engine {
    public static void init() {
    }

    public static void start() {
        AppHost.instance.refresh();
    }

    public static void shutdown() {
        AppHost.midlet.notifyDestroyed();
    }
}
