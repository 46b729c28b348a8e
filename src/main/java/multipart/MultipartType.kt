package multipart

import com.squareup.mimecraft.Multipart

/** The kind of a multipart body (form-data for uploads): mimecraft's. */
typealias MultipartType = Multipart.Type
