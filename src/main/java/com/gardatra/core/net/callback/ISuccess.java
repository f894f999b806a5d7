/*
 * Single callback that receives a successful response as one raw String.
 */
package com.gardatra.core.net.callback;

public interface ISuccess {
    /**
     * 成功回调这里传递进来的是String类型的数据
     * 在外面如果你想要JSON数据的话
     * 在自行进行转换
     */
    void onSuccess(String response);
}
