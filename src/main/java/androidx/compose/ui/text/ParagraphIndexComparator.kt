/*
 * Gives a three-way comparison of a paragraph's range against the target index: 1 when the range
 * starts after it, 0 when it holds it, and -1 when it ends at or before it. A binary search over
 * ordered paragraphs can steer by that sign.
 */
package androidx.compose.ui.text

// Modes 0 and 1 compare a paragraph's character or line range with the index;
// modes 2 and above always fail with an out-of-bounds error for the index.
class ParagraphIndexComparator(val index: Int, val mode: Int) :
    (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        return when (mode) {
            0 -> compareToParagraph(it as ParagraphInfo)
            1 -> compareToParagraph(it as ParagraphInfo)
            2 -> invoke((it as Number).toInt())
            else -> invoke((it as Number).toInt())
        }
    }

    operator fun invoke(it: Int): Nothing {
        when (mode) {
            2 -> throw IndexOutOfBoundsException("Collection doesn't contain element at index $index.")
            else -> throw IndexOutOfBoundsException("Sequence doesn't contain element at index $index.")
        }
    }

    fun compareToParagraph(it: ParagraphInfo): Int {
        when (mode) {
            0 -> {
                // End bounds are exclusive: with startIndex 3 and endIndex 7, index 3 gives 0 and
                // index 7 gives -1.
                return (if (it.startIndex > index) {
                    1
                } else {
                    (if (it.endIndex > index) 0 else -1)
                })
            }

            else -> {
                return (if (it.startLineIndex > index) {
                    1
                } else {
                    (if (it.endLineIndex > index) 0 else -1)
                })
            }
        }
    }
}
