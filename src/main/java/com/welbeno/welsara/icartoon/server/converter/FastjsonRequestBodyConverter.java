/*
 * Serializes a Retrofit request value to JSON with fastjson and encodes it in the given charset.
 * It wraps the bytes as a request body whose content type names that same charset.
 */
package com.welbeno.welsara.icartoon.server.converter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class FastjsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private Type type;
    private Charset charset;
    private MediaType mediaType;

    public FastjsonRequestBodyConverter(Type type, Charset charset) {
        this.type = type;
        this.charset = charset;
        // For example, UTF-8 yields application/json; charset=UTF-8, matching the bytes produced
        // in convert.
        this.mediaType = MediaType.parse("application/json; charset=" + charset.name());
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        return RequestBody.create(mediaType, JSON.toJSONString(value).getBytes(charset));
    }

}
