/*
 * Holds three nullable status codes. Each stays null until it is set.
 */
package org.quavirix.free.json

class CirculatePointStatusGson  {
    var cardStatus: Int? = null
    var identityStatus: Int? = null
    var subjectStatus: Int? = null

}
