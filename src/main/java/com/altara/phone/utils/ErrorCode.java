/*
 * Named integer error codes shared across the phone code. The 1001–1005 group covers local
 * failures such as loading the native library, starting the SIP stack or writing a file, while the
 * other values are three-digit status-style codes.
 */
package com.altara.phone.utils;

public class ErrorCode {

    public static final int ERR_CONNECTION_NOT_VALID = 1004;// 连接不可用
    public static final int ERR_LOAD_NATIVE_LIB = 1001;// 加载本地库错误
    public static final int ERR_FAIL_TO_INIT_STACK = 1002;// 初始化SIP stack错误
    public static final int ERR_NOT_CONFIGURED_MULTIPLE_CALLS = 1003;// 不允许多次呼叫
    public static final int ERR_CANT_WRITE_FILE = 1005;// 写入文件错误


    /**
     * These values match SIP final response status codes, for example 486 when the called user is
     * busy and 603 when the call is declined.
     */
    public static final int ERR_REQUEST_TIME_OUT = 408;  // 请求超时
    public static final int ERR_NO_PROXY_AUTHENTICATION = 407; // 代理鉴权失败
    public static final int ERR_PEER_NOT_FOUND = 404; // peer呼叫用户不存在
    public static final int ERR_PEER_DECLINE = 603; // peer呼叫用户拒绝访问
    public static final int ERR_PEER_BUSY = 486; // peer呼叫用户忙碌中
    public static final int ERR_NOT_ACCEPTABLE = 606; // 请求不被接受
    public static final int ERR_REQUEST_TERMINATED = 487; // 请求被终止
    public static final int ERR_REQUEST_NOT_ACCEPTED = 488; // 请求不被接受
    public static final int ERR_MEDIA_CODE_NOT_ACCEPTABLE = 406; // Media编码不接受


    /**
     * 500 and 503 are SIP server-failure codes, and 660 is used when the CS call resource is
     * already in use.
     */
    public static final int ERR_INTERNAL_SERVER_ERROR = 500; // 服务器内部错误
    public static final int ERR_CSCALL_IS_IN_USE = 660; // CSCall资源被占用
    public static final int ERR_SERVICE_UNAVAILABLE = 503; // 服务不可用

}
