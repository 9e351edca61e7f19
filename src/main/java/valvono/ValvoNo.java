/*
 * Singleton that reports image URLs to the image-monitoring endpoint in a POST request, along with
 * a monitoring type, room id and show id. The reply goes to an optional callback.
 */
package valvono;

import com.garvolio.basemodel.model.MuaHttpCommonRet;
import com.garvolio.basemodel.model.MuaHttpNone;
import com.garvolio.basis.http.MuaHttpClient;
import com.garvolio.basis.http.ObjectCallBackConvert;
import com.garvolio.basis.http.ObjectCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.lzy.okgo.request.PostRequest;

public final class ValvoNo {
    /**
     * Sole instance; the private constructor below prevents any other from being made.
     */
    @NotNull
    public static final ValvoNo INSTANCE = new ValvoNo();

    private ValvoNo() {
    }

    public final void reportImage(@Nullable String imageUrls,
                                  int monitoringType,
                                  long roomId,
                                  @Nullable String showId,
                                  @Nullable ObjectCallback<MuaHttpNone> callback) {
        // The same path is passed for both requestRaw arguments. Each method argument then becomes
        // one request parameter under its own name.
        PostRequest request = MuaHttpClient.getInstance().requestRaw("/api/monitoring/imageMonitoring", "/api/monitoring/imageMonitoring")
                .params("imageUrls", imageUrls)
                .params("monitoringType", monitoringType)
                .params("roomId", roomId)
                .params("showId", showId);
        // The possibly null callback is wrapped together with the common response class for the
        // converter. With a callback, OkGo's execute runs asynchronously, so this method returns
        // before the reply arrives.
        request.execute(new ObjectCallBackConvert(callback, MuaHttpCommonRet.class));
    }
}
