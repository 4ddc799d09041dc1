/*
 * Describes one advertisement entry by its id, name, images and link, all of them nullable.
 */
package org.quavirix.free.json

class MaBennerGson(var id: Int?,
                   var adName: String?,
                   var adImages: String?,
                   var adLinkurl: String?)
