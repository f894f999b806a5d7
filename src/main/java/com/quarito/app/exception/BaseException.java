/*
 * Unchecked base exception whose constructors pass the message and cause straight to
 * RuntimeException, so code that throws it or a subclass needs no throws clause.
 */
package com.quarito.app.exception;

public class BaseException extends RuntimeException
{
    private static final long serialVersionUID = 1L;
    
    /**
     * 构造函数
     */
    public BaseException()
    {
    }
    
    /**
     * 构造函数
     */
    public BaseException(String detailMessage, Throwable throwable)
    {
        super(detailMessage, throwable);
    }
    
    /**
     * 构造函数
     */
    public BaseException(String detailMessage)
    {
        super(detailMessage);
    }
    
    /**
     * 构造函数
     */
    public BaseException(Throwable throwable)
    {
        super(throwable);
    }
}
