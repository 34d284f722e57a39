/*
 * Holds the application-wide static state: the running MIDlet, a handler registry keyed by int id,
 * and a screen stack that showScreen and back use to choose what Display shows. start runs once,
 * calling initModules before initUi, and flushOnce later calls Engine.shutdown at most once.
 * Helpers cover full-screen mode, opening URLs, error alerts, byte-array streams and byte
 * skipping, and the static block fills the Base64 alphabet and its reverse table.
 */
package app;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Stack;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import ralrirel.tcarcalc.TCarCalc;

public class AppHost {
    /**
     * Set by the TCarCalc constructor; every Display lookup, platformRequest and notifyDestroyed
     * call here goes through it, so it must be set before any of them.
     */
    public static MIDlet midlet;
    public static int appId;
    public static Config config;
    private static Hashtable registry;
    private static Stack screenStack;
    public static AppHost instance;
    public static boolean started;
    public static boolean flushed;
    private static Displayable current;
    private static int depth;
    private static boolean shown;
    private static byte[] skipBuffer = new byte[32];
    public static final char[] BASE64_CHARS = new char[64];
    public static final byte[] BASE64_DECODE;

    static {
        appId = 0x8287;
        registry = new Hashtable();
        screenStack = new Stack();
        instance = new AppHost();
        started = false;
        flushed = false;
        int i = 0;
        // Standard Base64 order: A-Z take 0-25, a-z take 26-51, digits take 52-61, then '+' is 62
        // and '/' is 63.
        for (char c = 'A'; c <= 'Z'; c++) BASE64_CHARS[i++] = c;
        for (char c = 'a'; c <= 'z'; c++) BASE64_CHARS[i++] = c;
        for (char c = '0'; c <= '9'; c++) BASE64_CHARS[i++] = c;
        BASE64_CHARS[i++] = '+'; BASE64_CHARS[i++] = '/';
        BASE64_DECODE = new byte[128];
        // Every code starts as -1 so characters outside the alphabet can be told apart; the next
        // loop stores each character's index at its code, so 'a' (97) maps to 26.
        for (int j = 0; j < BASE64_DECODE.length; j++) BASE64_DECODE[j] = (byte) -1;
        for (int j = 0; j < BASE64_CHARS.length; j++) BASE64_DECODE[BASE64_CHARS[j]] = (byte) j;
    }

    public static void initModules() {
        Engine.init();
        Cache.init(10);
        Pool.init(8);
    }

    public static void initUi() {
        Engine.start();
    }

    /**
     * Does nothing before start or after the first call; synchronized so two callers can't both
     * reach Engine.shutdown.
     */
    public static synchronized void flushOnce() {
        if (!started || flushed) return;
        flushed = true;
        Engine.shutdown();
    }

    /**
     * A repeated id replaces the earlier handler; get returns null for an id never registered.
     */
    public static void register(int id, Handler handler) {
        registry.put(new Integer(id), handler);
    }

    public static Handler get(int id) {
        return (Handler) registry.get(new Integer(id));
    }

    /**
     * When depth is 0 the screen is shown at once and recorded as current; otherwise it is pushed
     * for back to show later.
     */
    public static void showScreen(Display display, Displayable screen) {
        shown = true;
        if (depth == 0) {
            current = screen;
            Display.getDisplay(midlet).setCurrent(screen);
        } else {
            screenStack.push(screen);
        }
    }

    public static void reset() {
        depth = 0;
        current = null;
        screenStack.removeAllElements();
    }

    // Restores the previous screen; an alert on the stack is shown over the screen beneath it.
    public static void back() {
        Display display = Display.getDisplay(midlet);
        current = null;
        if (!screenStack.empty()) {
            current = (Displayable) screenStack.pop();
            if (current instanceof Alert) {
                Alert alert = (Alert) current;
                Displayable target = (Displayable) screenStack.pop();
                current = target;
                display.setCurrent(alert, target);
            } else {
                display.setCurrent(current);
            }
        }
        if (depth > 0) depth = depth - 1;
    }

    public static boolean enableFullScreen(Canvas canvas) {
        // A platform string containing the listed model name gets false without trying; elsewhere
        // the result is true only if setFullScreenMode completes, since any Throwable it raises
        // becomes false.
        String platform = System.getProperty("microedition.platform");
        if (platform != null && platform.indexOf("Nokia6600") != -1)
            return false;
        try {
            canvas.setFullScreenMode(true);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean openUrl(String url) {
        try {
            // platformRequest returns true when the MIDlet must exit before the request can be
            // handled, so it is destroyed then; true is returned either way, and false only when
            // the request throws.
            if (midlet.platformRequest(url)) {
                midlet.notifyDestroyed();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void showError(String title, Throwable e) {
        Alert alert = new Alert("error", title, null, AlertType.ERROR);
        alert.setTimeout(Alert.FOREVER);
        Display.getDisplay(midlet).setCurrent(alert);
    }

    public static DataInputStream streamOf(byte[] data, int off, int len) {
        return new DataInputStream(new ByteArrayInputStream(data, off, len));
    }

    public void start() {
        if (started) return;
        started = true;
        initModules();
        initUi();
    }

    public void refresh() {
        ((TCarCalc)midlet).runBackground();
    }

    /**
     * Reads and discards count bytes in chunks of at most 32: for a count of 70 it reads 32, 32
     * and 6. A count of 0 or less reads nothing, and a stream that ends early makes readFully
     * throw EOFException.
     */
    public static final void skipBytes(DataInput in, int count) throws IOException {
        int remaining = count;
        while (remaining > 0) {
            int toRead = Math.min(remaining, skipBuffer.length);
            in.readFully(skipBuffer, 0, toRead);
            remaining -= toRead;
        }
    }

}
