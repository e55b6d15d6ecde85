/*
 * Retrofit converter factory whose only response converter writes bodies to disk as files. A Gson
 * instance is required at creation and kept in a field.
 */
package com.elnonor.http.coverter;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * <p>
 * 自定义文件转换工程
 * <p>
 */

public final class FileConverterFactory extends Converter.Factory {

    /**
     * Create an instance using a default {@link Gson} instance.
     */
    public static FileConverterFactory create() {
        // Builds a default Gson and passes it to the checked overload.
        return create(new Gson());
    }

    /** Create an instance using {@code gson}.
     */
    public static FileConverterFactory create(Gson gson) {
        // A null Gson is rejected at creation rather than later.
        if (gson == null) throw new NullPointerException("gson == null");
        return new FileConverterFactory(gson);
    }

    private final Gson gson;

    private FileConverterFactory(Gson gson) {
        this.gson = gson;
    }

    //返回自定义文件转换器实例
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                           Annotation[] annotations,
                                                           Retrofit retrofit) {
        // The requested type and annotations are ignored, and because a converter is always
        // returned, Retrofit never asks later factories. Every call on a Retrofit built with this
        // factory therefore gets its body written out as a file.
        return new FileConverter();
    }
}
