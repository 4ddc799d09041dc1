/*
 * Builds a run of count spaces with String.repeat, which rejects a negative count.
 */
package org.quavirix.free.util

object MaStringUtil {

    /**
     * count 个空格
     */
    fun appendSpace(count: Int): String = " ".repeat(count)
}
