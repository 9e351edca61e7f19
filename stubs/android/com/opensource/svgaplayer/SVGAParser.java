// Stand-in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGAParser (JitPack-only library,
// not served). A plain stand-in: it really reads the file (from a URL, the assets or a stream)
// and hands back an SVGAVideoEntity, which draws nothing.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads animations off the main thread; the completion is called on the main thread.
 * Java reaches the shared parser as SVGAParser.Companion.shareParser().
 */
public class SVGAParser {
    private static final String TAG = "SVGAParser";

    public static final Companion Companion = new Companion();

    private static final SVGAParser sSharedParser = new SVGAParser(null);
    private static final ExecutorService sThreadPool = Executors.newCachedThreadPool();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private Context mContext;

    public SVGAParser(Context context) {
        mContext = context != null ? context.getApplicationContext() : null;
    }

    /** Gives the parser the context it reads assets with. */
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Loads assets/name. */
    public void decodeFromAssets(final String name, final ParseCompletion callback) {
        final Context context = mContext;
        sThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    fail(callback, "No context to read assets/" + name, null);
                    return;
                }
                try (InputStream inputStream = context.getAssets().open(name)) {
                    decode(SVGAVideoEntity.readAll(inputStream), callback);
                } catch (IOException e) {
                    fail(callback, "Cannot read assets/" + name, e);
                }
            }
        });
    }

    /** Downloads and loads url. */
    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        sThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream inputStream = url.openStream()) {
                    decode(SVGAVideoEntity.readAll(inputStream), callback);
                } catch (IOException e) {
                    fail(callback, "Cannot read " + url, e);
                }
            }
        });
    }

    /**
     * Loads an animation from inputStream, closing it afterwards when closeInputStream is set.
     * cacheKey names it in the log.
     */
    public void decodeFromInputStream(final InputStream inputStream, final String cacheKey, final ParseCompletion callback,
            final boolean closeInputStream) {
        sThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    decode(SVGAVideoEntity.readAll(inputStream), callback);
                } catch (IOException e) {
                    fail(callback, "Cannot read " + cacheKey, e);
                } finally {
                    if (closeInputStream) {
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                            // Already read (or failed); nothing more to do with it.
                        }
                    }
                }
            }
        });
    }

    /** The older name of decodeFromInputStream. */
    @Deprecated
    public void parse(InputStream inputStream, String cacheKey, ParseCompletion callback, boolean closeInputStream) {
        decodeFromInputStream(inputStream, cacheKey, callback, closeInputStream);
    }

    private static void decode(byte[] bytes, final ParseCompletion callback) {
        final SVGAVideoEntity videoItem;
        try {
            videoItem = SVGAVideoEntity.read(bytes);
        } catch (IOException e) {
            fail(callback, "Not an SVGA animation", e);
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(videoItem);
                }
            }
        });
    }

    private static void fail(final ParseCompletion callback, String message, Exception cause) {
        Log.e(TAG, message, cause);
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    /** Told when a load ends. */
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    /** What Java sees of the parser's companion: the shared parser. */
    public static final class Companion {
        private Companion() {
        }

        public SVGAParser shareParser() {
            return sSharedParser;
        }
    }
}
