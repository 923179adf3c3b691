package com.garrolia.market.push;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.garrolia.market.entries.IntentData;

/**
 * 个推推送数据
 *
 * @see {@link PushPayload#title}
 * @see {@link PushPayload#content}
 * @see {@link PushPayload#intentData}
 * @see {@link IntentData}
 */
@SuppressWarnings("unused")
public class PushPayload {

    /**
     * 通知栏的标题
     */
    @JsonProperty("a")
    public String title;

    /**
     * 通知栏的内容
     */
    @JsonProperty("b")
    public String content;

    /**
     * 通知栏点击后要打开的页面的路径和必要数据，具体实现参见 {@link IntentData}
     */
    @JsonProperty("f")
    public IntentData intentData;

    /**
     * 收到推送时有没有声音
     */
    @JsonProperty("d")
    public boolean sound;

    /**
     * 收到推送时有没有振动
     */
    @JsonProperty("e")
    public boolean vibrate;

    /**
     * 收到推送时有没有亮屏
     */
    @JsonProperty("c")
    public boolean light;
}
