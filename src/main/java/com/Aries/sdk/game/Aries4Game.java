package com.Aries.sdk.game;

/**
 * SDK功能按类拆分:
 * Aries4GameAnalytics 和 Aries4GameApplication分别对应统计和相关Application接口
 * Aries4GameBasic 对应基础功能中的公共部分
 * Aries4GameCommunity 对应和社区有关的功能
 * Aries4GameSmsPay 对应短信支付
 * */
public class Aries4Game {
}
