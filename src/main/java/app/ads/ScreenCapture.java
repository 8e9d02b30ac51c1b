package app.ads;

/**
 * TextActivity only constructs it.
 */
public class ScreenCapture {
}
