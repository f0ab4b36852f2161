/*
 * Retrofit declaration of the two photo endpoints, resolved against the base URL picked in
 * AiphotoService.getService and decoded into AiphotoResponse.
 */
package com.dalnotro.editor.image.enhancer.model;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface AiphotoApi {
    @POST("get_images")
    Call<AiphotoResponse> getPhoto(@Body GetImageRequest getImageRequest);

    /**
     * The server receives bool_blur as the part named type and is_head_seg as sub_type, while
     * image and background go as prebuilt file parts.
     */
    @Multipart
    @POST("process")
    Call<AiphotoResponse> processPhoto(@Part MultipartBody.Part image, @Part("url") RequestBody url, @Part MultipartBody.Part background, @Part("sign") RequestBody sign, @Part("type") RequestBody bool_blur, @Part("sub_type") RequestBody is_head_seg, @Part("version") Integer version);
}
