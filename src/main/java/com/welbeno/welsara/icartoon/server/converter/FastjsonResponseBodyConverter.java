/*
 * Turns a Retrofit response body into the declared type with fastjson. convert reads the whole
 * body as a string. If the raw declared type implements IResponse, it parses and checks the
 * status: 401 raises InvalidTokenException, any other unsuccessful result raises
 * ResponseException, and otherwise the object is returned. Other types are parsed directly.
 * fastjson parse errors become a ServerException with code 1, and the body is closed in every
 * case.
 */
package com.welbeno.welsara.icartoon.server.converter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.welbeno.welsara.icartoon.server.exception.InvalidTokenException;
import com.welbeno.welsara.icartoon.server.exception.ResponseException;
import com.welbeno.welsara.icartoon.server.exception.ServerException;
import com.welbeno.welsara.icartoon.server.response.IResponse;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class FastjsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private Type type;
    private Charset charset;

    public FastjsonResponseBodyConverter() {
    }

    public FastjsonResponseBodyConverter(Type type, Charset charset) {
        this.type = type;
        this.charset = charset;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            //  先读取为字符串，以便检测返回结果是否为 IResponse 子类
            String response = value.string();

            // getRawType reduces a declared type such as Foo<List<Bar>> to Foo, so generic
            // response wrappers still pass the IResponse check.
            if (IResponse.class.isAssignableFrom((Class<?>) getRawType(type))) {
                T result = JSON.parseObject(response, type);
                IResponse httpResponse = (IResponse) result;
                // A 401 is tested before isSuccessful, so an expired token raises
                // InvalidTokenException even though it is also unsuccessful.
                if (httpResponse.getStatus() == 401) {
                    //  Token 失效
                    throw new InvalidTokenException();
                } else if (!httpResponse.isSuccessful()) {
                    //  判断返回是不是成功的
                    throw new ResponseException(httpResponse);
                } else {
                    return result;
                }
            }

            return JSON.parseObject(response, type);

        } catch (JSONException e) {
            throw new ServerException(1, "Parse Error" + e.getMessage());
        } finally {
            value.close();
        }
    }

    private static Type getRawType(Type type) {
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            return parameterizedType.getRawType();
        } else {
            return type;
        }
    }
}
