package multipart

import com.squareup.mimecraft.Part
import java.io.File
import java.io.OutputStream

/** One part of a multipart body: its headers and a file as its body. */
class MultipartPart(private val headers: Map<String, String?>, private val file: File) : Part {

    override fun getHeaders(): Map<String, String?> = headers

    override fun writeBodyTo(stream: OutputStream) {
        file.inputStream().use { it.copyTo(stream) }
    }
}
