package com.welbeno.welsara.icartoon.server.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Returns a fastjson converter for every type and never null, so Retrofit never falls through to
 * factories added after this one.
 */
public class FastjsonConverterFactory extends Converter.Factory {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private Charset charset;

    /**
     * charset is passed unchanged to every converter this factory creates.
     */
    public FastjsonConverterFactory(Charset charset) {
        this.charset = charset;
    }

    /**
     * 创建默认 Converter, charset 为 UTF-8
     *
     * @return FastjsonConverterFactory
     */
    public static FastjsonConverterFactory createDefault() {
        return create(UTF_8);
    }

    /**
     * 创建 Converter
     *
     * @param charset 传入 json 的 charset
     * @return FastjsonConverterFactory
     */
    public static FastjsonConverterFactory create(Charset charset) {
        return new FastjsonConverterFactory(charset);
    }

    /**
     * 请求的 Converter
     *
     * @param type                 请求参数类型
     * @param parameterAnnotations 参数注解
     * @param methodAnnotations    方法注解
     * @return Converter
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new FastjsonRequestBodyConverter<>(type, charset);
    }


    /**
     * 返回的 Converter
     *
     * @param type        返回结果类型
     * @param annotations 注解类型
     * @return Converter
     */
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new FastjsonResponseBodyConverter<>(type, charset);
    }

}
