/*
 * Reads and writes whole text files as UTF-8 and computes a file's MD5 digest as lowercase
 * hexadecimal. Each public method opens its stream and closes it in finally. Errors are printed
 * rather than thrown, so callers see a failure only as a null result or an unwritten file. fileMd5
 * turns the digest into text through bytesToHex, toHex and appendHexByte, at two characters per
 * byte.
 */
package app.device

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest

object FileUtil {

    private val HEX_DIGITS = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
        'a', 'b', 'c', 'd', 'e', 'f'
    )


    /**
     * Returns null when the file is missing or reading fails. Otherwise it returns the full
     * content, read in 1024-byte chunks and decoded as UTF-8.
     */
    @JvmStatic
    fun readFileText(path: String?): String? {
        var bais: FileInputStream? = null
        var baos: ByteArrayOutputStream? = null
        var s: String? = null
        try {
            val file = File(path)
            if (!file.exists()) {
                return null
            }
            bais = FileInputStream(file)
            baos = ByteArrayOutputStream()
            val b = ByteArray(1024)
            var len: Int
            while (bais.read(b).also { len = it } != -1) {
                baos.write(b, 0, len)
            }
            val buffer = baos.toByteArray()
            s = String(buffer, StandardCharsets.UTF_8)
            // Trims every leading and trailing char up to the space character, which includes
            // newlines and other control characters.
            s = s!!.trim { it <= ' ' }
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            try {
                bais?.close()
                baos?.close()
            } catch (e: IOException) {
            }
        }
        return s
    }

    /**
     * Appends to <tt>buffer</tt> an hexadecimal representation of the given <tt>byte</tt>.
     */
    private fun appendHexByte(`in`: Byte, buffer: StringBuffer) {
        // Example: byte 0xA7 masks to 0xA0 and shifts to 10, giving 'a'; the low nibble 7 gives
        // '7', so the result is "a7". Masking after toInt also clears the sign extension of
        // negative bytes.
        buffer.append(HEX_DIGITS[`in`.toInt() and 0xF0 ushr 4])
        buffer.append(HEX_DIGITS[`in`.toInt() and 0x0F])
    }

    /**
     * Replaces any existing content. mkdir creates only the immediate parent directory. A path
     * without a parent, or any other failure, is printed and nothing is written.
     */
    @JvmStatic
    fun writeFileText(path: String?, s: String) {
        var bais: FileOutputStream? = null
        try {
            val file = File(path)
            if (!file.parentFile.exists()) {
                file.parentFile.mkdir()
            }
            bais = FileOutputStream(file)
            val bs = s.toByteArray(Charset.forName("UTF-8"))
            bais.write(bs)
            bais.flush()
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            try {
                bais?.close()
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Converts len bytes starting at off, so off + len must not exceed data.size. The buffer is
     * sized for two characters per byte.
     */
    private fun toHex(data: ByteArray, off: Int, len: Int): String {
        val sb = StringBuffer(len * 2)
        for (i in off until off + len) {
            appendHexByte(data[i], sb)
        }
        return sb.toString()
    }

    private fun bytesToHex(data: ByteArray): String {
        return toHex(data, 0, data.size)
    }

    /**
     * Returns null for a missing path, a directory, an empty file, or a failed hash. Otherwise it
     * returns 32 hex characters for MD5's 16 bytes.
     */
    fun fileMd5(file: File): String? {
        if (!file.exists() || !file.isFile || file.length() <= 0) {
            return null
        }
        var `is`: FileInputStream? = null
        try {
            val md = MessageDigest.getInstance("MD5")
            `is` = FileInputStream(file)
            val b = ByteArray(4096)
            var len = `is`.read(b)
            while (len != -1) {
                md.update(b, 0, len)
                len = `is`.read(b)
            }
            // Closing here and again in finally is harmless, since a second close of a
            // FileInputStream has no further effect.
            `is`.close()
            val result = md.digest()
            return bytesToHex(result)
        } catch (t: Throwable) {
            t.printStackTrace()
        } finally {
            try {
                `is`?.close()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return null
    }
}
