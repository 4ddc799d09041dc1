/*
 * Holds the audit, card and identity authentication statuses, and every field starts null.
 */
package org.quavirix.free.json

class LimitApplyGson {
    var auditDesc: String? = null
    var auditStatus: Int? = null

    var cardAuthStatus: Int? = null

    var identityAuthStatus: Int? = null
}
