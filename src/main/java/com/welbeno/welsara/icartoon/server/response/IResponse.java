package com.welbeno.welsara.icartoon.server.response;

/**
 * <b>package:</b>  com.welbeno.welsara.icartoon.server.response<br>
 * <b>ClassName:</b> IResponse<br>
 * <b>Description:</b> 服务器回包公共顶级接口 ， 规定了，服务器返回结果就这几项，还可以返回泛型数据<br>
 */
public interface IResponse<T> {
    /**
     * Any payload type the reply carries. ResponseException copies getStatus and getMsg into its
     * code and message.
     */
    T getData();

    String getMsg();

    int getStatus();

    boolean isSuccessful();
}
