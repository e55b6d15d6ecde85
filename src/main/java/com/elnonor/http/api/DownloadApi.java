/*
 * Retrofit call that GETs a URL relative to the base URL, or an absolute one, and sends the save
 * path in a header named by the converter's constant.
 */
package com.elnonor.http.api;

import com.elnonor.http.coverter.FileConverter;

import java.io.File;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Url;

public interface DownloadApi {
    @GET
    Call<File> download(@Url String fileUrl,
                        @Header(FileConverter.SAVE_PATH) String savePath);
}
