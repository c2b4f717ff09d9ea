// Stand-in for the SDK's account server: real-name and small-account login on 127.0.0.1.
package stubs

import com.belnotra.sysdk.utils.MD5Util
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

object AccountServer {
    var clientKey = "key"
    var serviceOpen = true
    var notice = true
    val tokens = HashMap<String, String>()
    val verified = HashMap<String, String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { ex ->
            val f = ex.requestBody.readBytes().decodeToString().split("&")
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val uid = f["uid"].orEmpty()
            val name = f["real_name"].orEmpty()
            val card = f["id_card"].orEmpty()
            val answer = if (ex.requestURI.path.endsWith("real_name")) {
                if (MD5Util.md5("uid=$uid&real_name=$name&id_card=$card&appid=${f["appid"]}$clientKey") != f["sign"]) 1001 to "签名错误"
                else if (!card.matches(Regex("\\d{17}[\\dX]"))) 1004 to "身份证号码格式错误"
                else 1 to name.also { verified[uid] = it }
            } else if (tokens[uid] == null || tokens[uid] != f["token"]) 1002 to "登录已过期"
            else if (!serviceOpen) 1003 to "该服暂未开放"
            else 1 to mapOf("uid" to uid, "token" to f["token"], "realName" to verified[uid], "isShowNoticeDialog" to notice)
            val bytes = Gson().toJson(mapOf("code" to answer.first, if (answer.first == 1) "data" to answer.second else "msg" to answer.second)).toByteArray()
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
    }
}
