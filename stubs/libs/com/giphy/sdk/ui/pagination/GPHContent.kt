// Stand-in for the Giphy SDK's content. Instead of asking Giphy, a content makes its results from a small local
// catalogue: a search gives items for the whole query and for each of its words, trending and emoji give items for
// their media type. Each item is a solid-colour GIF of its own, made here and served over HTTP on this machine's
// loopback address (GifHost), as Giphy's media host serves its renditions, so nothing is fetched from outside.
package com.giphy.sdk.ui.pagination

import android.graphics.Color
import com.giphy.sdk.core.models.Image
import com.giphy.sdk.core.models.Images
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.MediaType
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

class GPHContent private constructor(val mediaType: MediaType, val searchQuery: String) {

    internal fun results(): List<Media> {
        val words = searchQuery.lowercase(Locale.ROOT).split(Regex("\\s+")).filter { it.isNotEmpty() }
        val terms = when {
            words.isEmpty() -> listOf(if (mediaType == MediaType.emoji) "emoji" else "trending")
            words.size == 1 -> words
            else -> listOf(words.joinToString(" ")) + words.distinct()
        }
        val count = if (words.isEmpty()) TRENDING_ITEMS else ITEMS_PER_TERM
        return terms.flatMap { term -> (1..count).map { media(term, it) } }
    }

    private fun media(term: String, number: Int): Media {
        val id = "${mediaType.name}-${term.replace(' ', '-')}-$number"
        val hash = id.hashCode()
        val height = when (mediaType) {
            MediaType.gif, MediaType.sticker -> 120 + Math.floorMod(hash, 160)
            MediaType.text -> 100
            MediaType.emoji -> WIDTH
        }
        val gif = solidGif(WIDTH, height, colourOf(id))
        return Media(id, "$term ${mediaType.name} $number", Images(Image(WIDTH, height, GifHost.url(id, gif), gif.size.toLong())))
    }

    /** Serves each item's GIF at its URL: one request a connection, the GIF or 404. */
    private object GifHost {
        private val gifs = ConcurrentHashMap<String, ByteArray>()
        private val server: ServerSocket by lazy {
            ServerSocket(0, 50, InetAddress.getLoopbackAddress()).also { s ->
                thread(isDaemon = true, name = "giphy-stand-in") {
                    while (true) s.accept().let { c -> thread(isDaemon = true) { c.use(::serve) } }
                }
            }
        }

        fun url(id: String, gif: ByteArray): String {
            gifs[id] = gif
            return "http://${server.inetAddress.hostAddress}:${server.localPort}/${URLEncoder.encode(id, "UTF-8")}.gif"
        }

        private fun serve(client: Socket) {
            val reader = client.getInputStream().bufferedReader()
            val path = reader.readLine()?.split(" ")?.getOrNull(1) ?: return
            while (!reader.readLine().isNullOrEmpty()) Unit
            val gif = gifs[URLDecoder.decode(path.removePrefix("/").removeSuffix(".gif"), "UTF-8")]
            val out = client.getOutputStream()
            out.write(((if (gif != null) "HTTP/1.1 200 OK\r\nContent-Type: image/gif\r\n" else "HTTP/1.1 404 Not Found\r\n") +
                    "Content-Length: ${gif?.size ?: 0}\r\nConnection: close\r\n\r\n").toByteArray())
            gif?.let(out::write)
            out.flush()
        }
    }

    companion object {
        // Giphy's fixed-width renditions are 200 pixels wide.
        private const val WIDTH = 200
        private const val ITEMS_PER_TERM = 3
        private const val TRENDING_ITEMS = 12

        val trendingGifs = GPHContent(MediaType.gif, "")
        val trendingStickers = GPHContent(MediaType.sticker, "")
        val trendingText = GPHContent(MediaType.text, "")
        val emoji = GPHContent(MediaType.emoji, "")

        fun searchQuery(search: String, mediaType: MediaType): GPHContent = GPHContent(mediaType, search)

        /** A colour that tells the items apart, mid-bright so a dark or light text over it stays readable. */
        internal fun colourOf(id: String): Int =
            Color.HSVToColor(floatArrayOf(Math.floorMod(id.hashCode(), 360).toFloat(), 0.55f, 0.85f))

        /** A GIF89a of one colour: a two-entry palette and LZW codes for width x height pixels of entry 0. */
        private fun solidGif(width: Int, height: Int, colour: Int): ByteArray {
            val out = ByteArrayOutputStream()
            fun short(value: Int) { out.write(value and 0xFF); out.write(value shr 8 and 0xFF) }
            out.write("GIF89a".toByteArray())
            short(width); short(height)
            out.write(0x80); out.write(0); out.write(0)
            out.write(Color.red(colour)); out.write(Color.green(colour)); out.write(Color.blue(colour))
            out.write(0); out.write(0); out.write(0)
            out.write(0x2C); short(0); short(0); short(width); short(height); out.write(0)
            out.write(MIN_CODE_SIZE)
            val data = lzw(width * height)
            for (start in data.indices step 255) {
                val length = minOf(255, data.size - start)
                out.write(length)
                out.write(data, start, length)
            }
            out.write(0)
            out.write(0x3B)
            return out.toByteArray()
        }

        private const val MIN_CODE_SIZE = 2

        /** GIF's LZW over [pixels] pixels that are all palette entry 0. */
        private fun lzw(pixels: Int): ByteArray {
            val clear = 1 shl MIN_CODE_SIZE
            val end = clear + 1
            val out = ByteArrayOutputStream()
            var bits = 0
            var bitCount = 0
            var codeSize = MIN_CODE_SIZE + 1
            fun write(code: Int) {
                bits = bits or (code shl bitCount)
                bitCount += codeSize
                while (bitCount >= 8) {
                    out.write(bits and 0xFF)
                    bits = bits ushr 8
                    bitCount -= 8
                }
            }
            // The strings are runs of entry 0, so a code is known by its run length.
            val codeOfRun = HashMap<Int, Int>()
            var next = end + 1
            write(clear)
            var run = 1
            var prefix = 0
            repeat(pixels - 1) {
                val code = codeOfRun[run + 1]
                if (code != null) {
                    prefix = code
                    run++
                } else {
                    write(prefix)
                    if (next < 4096) {
                        codeOfRun[run + 1] = next++
                        // The decoder widens its codes once the table reaches the current width.
                        if (next > (1 shl codeSize) && codeSize < 12) codeSize++
                    } else {
                        write(clear)
                        codeOfRun.clear()
                        next = end + 1
                        codeSize = MIN_CODE_SIZE + 1
                    }
                    prefix = 0
                    run = 1
                }
            }
            write(prefix)
            write(end)
            if (bitCount > 0) out.write(bits and 0xFF)
            return out.toByteArray()
        }
    }
}
