package multipart

import com.squareup.mimecraft.Part
import java.util.UUID

/** Collects a multipart body's parts, its kind and its boundary. */
class MultipartBuilder {
    var type: MultipartType = MultipartType.MIXED
    val parts: MutableList<Part> = ArrayList()
    val boundary: String = UUID.randomUUID().toString()
}
