/*
 * Carries one optional image URL string, which stays null unless it is passed at construction.
 */
package org.quavirix.free.net.params

class ImgUrlParam(var orderImgUrl: String? = null)
