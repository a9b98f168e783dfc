/**
 * PLAIN STAND-IN for Baidu's translation server (it can't be had): an OkHttp interceptor answering form POSTs to
 * its translate address with each line of q marked "[<to>] "; other requests go on to the network.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TranslateServerStandIn implements Interceptor {
    static final String URL = "https://fanyi-api.baidu.com/api/trans/vip/translate";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!"POST".equals(request.method()) || !URL.equals(request.url().toString())) {
            return chain.proceed(request);
        }
        Map<String, String> f = new HashMap<>();
        if (request.body() instanceof FormBody) {
            FormBody form = (FormBody) request.body();
            for (int i = 0; i < form.size(); i++) {
                f.put(form.name(i), form.value(i));
            }
        }
        JsonObject json = new JsonObject();
        boolean complete = true;
        // Only presence is checked here. Baidu's server also rejects a wrong appid or sign, but
        // such requests still get a result here.
        for (String k : new String[]{"q", "from", "to", "appid", "salt", "sign"}) {
            complete &= f.get(k) != null && !f.get(k).isEmpty();
        }
        if (complete) {
            JsonArray result = new JsonArray();
            for (String line : f.get("q").split("\n")) {
                JsonObject item = new JsonObject();
                item.addProperty("src", line);
                item.addProperty("dst", "[" + f.get("to") + "] " + line);
                result.add(item);
            }
            // Baidu reports the detected language when from is auto. Here from is echoed as sent.
            json.addProperty("from", f.get("from"));
            json.addProperty("to", f.get("to"));
            json.add("trans_result", result);
        } else {
            // Baidu answers bad parameters with HTTP 200 and an error body.
            json.addProperty("error_code", "54000");
            json.addProperty("error_msg", "PARAM_FROM_TO_OR_Q_EMPTY");
        }
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json; charset=utf-8"), json.toString())).build();
    }
}
