// Stand-in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGAVideoEntity (JitPack-only
// library, not served). A plain stand-in: of a loaded file it reads only the movie's frame count
// and frame rate (so playback takes the file's time); it keeps no images and no sounds.
package com.opensource.svgaplayer;

import android.media.SoundPool;

import com.opensource.svgaplayer.entities.SVGAAudioEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** A loaded animation. */
public class SVGAVideoEntity {
    private static final int DEFAULT_FPS = 20;

    private final int mFrames;
    private final int mFps;

    private SVGAVideoEntity(int frames, int fps) {
        mFrames = frames;
        mFps = fps > 0 ? fps : DEFAULT_FPS;
    }

    /** Number of frames in one loop. */
    public int getFrames() {
        return mFrames;
    }

    int getFps() {
        return mFps;
    }

    /** The animation's sounds: none in the stand-in. */
    public List<SVGAAudioEntity> getAudioList() {
        // SVGAPlayer-Android fills this list with the audio entries decoded from the file. This
        // stub returns an empty list whatever file was read, so any loop over the animation's
        // sounds does nothing.
        return Collections.emptyList();
    }

    /** The animation's own sound pool: none in the stand-in. */
    public SoundPool getSoundPool() {
        // In SVGAPlayer-Android this pool is built when the file carries audio. Here it is null
        // for every file, so callers must handle a null pool.
        return null;
    }

    /** Releases what the animation holds: the stand-in holds nothing beyond two numbers. */
    public void clear() {
    }

    /**
     * Reads an SVGA file: version 2 (zlib-deflated protobuf MovieEntity) or version 1 (a zip with
     * movie.binary or movie.spec).
     */
    static SVGAVideoEntity read(byte[] bytes) throws IOException {
        if (bytes.length >= 4 && bytes[0] == 'P' && bytes[1] == 'K' && bytes[2] == 3 && bytes[3] == 4) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    if ("movie.binary".equals(entry.getName())) {
                        return readMovieEntity(readAll(zip));
                    }
                    if ("movie.spec".equals(entry.getName())) {
                        return readMovieSpec(new String(readAll(zip), StandardCharsets.UTF_8));
                    }
                }
            }
            throw new IOException("No movie.binary or movie.spec in the SVGA archive");
        }
        return readMovieEntity(inflate(bytes));
    }

    static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    private static byte[] inflate(byte[] bytes) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(bytes);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    throw new IOException("Truncated SVGA data");
                }
                out.write(buffer, 0, count);
            }
        } catch (DataFormatException e) {
            throw new IOException("Not SVGA data", e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    /** movie.spec: {"movie": {"fps": 20, "frames": 60, ...}, ...} */
    private static SVGAVideoEntity readMovieSpec(String json) throws IOException {
        try {
            JSONObject movie = new JSONObject(json).getJSONObject("movie");
            return new SVGAVideoEntity(movie.optInt("frames"), movie.optInt("fps"));
        } catch (JSONException e) {
            throw new IOException("Bad movie.spec", e);
        }
    }

    /** MovieEntity field 2 is MovieParams, whose field 3 is fps and field 4 frames (both varints). */
    private static SVGAVideoEntity readMovieEntity(byte[] bytes) throws IOException {
        ProtoReader movie = new ProtoReader(bytes, 0, bytes.length);
        while (movie.hasMore()) {
            int tag = movie.readTag();
            if (tag >>> 3 == 2 && (tag & 7) == 2) {
                int length = (int) movie.readVarint();
                ProtoReader params = new ProtoReader(bytes, movie.position, movie.position + length);
                movie.position += length;
                int fps = 0;
                int frames = 0;
                while (params.hasMore()) {
                    int paramTag = params.readTag();
                    if (paramTag == (3 << 3)) {
                        fps = (int) params.readVarint();
                    } else if (paramTag == (4 << 3)) {
                        frames = (int) params.readVarint();
                    } else {
                        params.skip(paramTag & 7);
                    }
                }
                return new SVGAVideoEntity(frames, fps);
            }
            movie.skip(tag & 7);
        }
        throw new IOException("No movie params in the SVGA data");
    }

    private static final class ProtoReader {
        private final byte[] mBytes;
        private final int mEnd;
        int position;

        ProtoReader(byte[] bytes, int start, int end) throws IOException {
            if (end > bytes.length || start > end) {
                throw new IOException("Truncated SVGA data");
            }
            mBytes = bytes;
            position = start;
            mEnd = end;
        }

        boolean hasMore() {
            return position < mEnd;
        }

        int readTag() throws IOException {
            return (int) readVarint();
        }

        long readVarint() throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (position >= mEnd) {
                    throw new IOException("Truncated SVGA data");
                }
                byte b = mBytes[position++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IOException("Bad varint in SVGA data");
        }

        void skip(int wireType) throws IOException {
            switch (wireType) {
                case 0:
                    readVarint();
                    break;
                case 1:
                    position += 8;
                    break;
                case 2:
                    int length = (int) readVarint();
                    position += length;
                    break;
                case 5:
                    position += 4;
                    break;
                default:
                    throw new IOException("Unsupported field type " + wireType + " in SVGA data");
            }
            if (position > mEnd) {
                throw new IOException("Truncated SVGA data");
            }
        }
    }
}
