package com.misarex;

/**
 * An API answer {"errno":0,"errmsg":"","data":...}; errno 0 is success.
 */
public class BaseResposeBean<T> {
    public int errno;
    public String errmsg;
    public T data;
}
