/*
 * Describes one goods attribute field, and every property defaults to zero or an empty string.
 */
package org.quavirix.free.json

import java.io.Serializable

class GoodsTattr: Serializable {
    var id=0
     var fieldName=""
     var fieldCode=""
     var fieldTitle=""
     var fieldDvalue=""
     var fieldDunit=""
     var fieldDtype=""
     var fieldInputType=""
}
