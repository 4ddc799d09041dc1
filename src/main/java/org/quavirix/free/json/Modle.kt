/*
 * Holds a name with two Int image values, one checked and one default, each defaulting to zero.
 */
package org.quavirix.free.json

class Modle(var name:String="",
            var checkImg: Int=0,
            var defaultImg:Int=0)
