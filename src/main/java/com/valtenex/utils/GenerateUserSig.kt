/*
 * Builds the signature in one pass. It signs a fixed line-by-line text with the secret key, puts
 * that signature and the same fields into JSON, compresses the JSON and encodes it. The time is
 * read once, so the signed text and the JSON carry the same value. The last step swaps +, / and =
 * for *, - and _, so the result contains none of the characters that have special meaning in URLs.
 */
package com.valtenex.utils

import android.util.Base64
import org.json.JSONObject
import java.util.zip.Deflater
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * TRTC user signature (TLS sig v2): an HMAC-SHA256 over the user, app id and times, packed with
 * them as JSON, deflated and base64-encoded. SDKAPPID and SECRETKEY are the app's TRTC values.
 */
object GenerateUserSig {
    const val SDKAPPID = 0
    private const val EXPIRETIME = 604800L
    private const val SECRETKEY = "YOUR_TRTC_SECRETKEY"

    fun genUserSig(userId: String): String {
        val time = System.currentTimeMillis() / 1000
        val content = "TLS.identifier:$userId\nTLS.sdkappid:$SDKAPPID\nTLS.time:$time\nTLS.expire:$EXPIRETIME\n"
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(SECRETKEY.toByteArray(), "HmacSHA256"))
        // NO_WRAP keeps the base64 text on one line, with no trailing newline.
        val sig = Base64.encodeToString(mac.doFinal(content.toByteArray()), Base64.NO_WRAP)
        val json = JSONObject().put("TLS.ver", "2.0").put("TLS.identifier", userId).put("TLS.sdkappid", SDKAPPID)
            .put("TLS.expire", EXPIRETIME).put("TLS.time", time).put("TLS.sig", sig).toString()
        val deflater = Deflater()
        deflater.setInput(json.toByteArray())
        deflater.finish()
        val buffer = ByteArray(2048)
        // A single deflate call fills the buffer, and only the first length bytes of it hold the
        // compressed JSON.
        val length = deflater.deflate(buffer)
        deflater.end()
        return Base64.encodeToString(buffer.copyOf(length), Base64.NO_WRAP)
            .replace('+', '*').replace('/', '-').replace('=', '_')
    }
}
