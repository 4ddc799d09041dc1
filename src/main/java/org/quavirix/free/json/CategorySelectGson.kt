/*
 * Bean for one selectable category. categoryIcon starts null, and categoryName may be null.
 */
package org.quavirix.free.json

class CategorySelectGson {
    var categoryIcon: String? = null
    var id = 0
    var categoryCode: String = ""
    var categoryName: String? = ""
}
