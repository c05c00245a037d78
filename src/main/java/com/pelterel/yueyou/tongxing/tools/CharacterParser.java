/*
 * Converts Chinese text to lowercase pinyin, character by character, using a fixed table parsed
 * once into a map. getInstance builds that map on first use, and getSelling looks up each
 * character, keeping it unchanged when it has no entry.
 */
package com.pelterel.yueyou.tongxing.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音（城市索引用）：只收城市名里用到的字（省会、直辖市和常用城市），
 * 多音字取其在城市名里的读音；表外的字和非汉字原样保留
 */
public class CharacterParser {

    /**
     * Each entry is one character followed directly by its pinyin, and entries are separated by
     * single spaces. A new entry must follow that shape or it will be split wrongly.
     */
    private static final String TABLE = "长chang 沙sha 株zhu 洲zhou 湘xiang 潭tan 岳yue 阳yang 广guang 州zhou "
            + "深shen 圳zhen 北bei 京jing 市shi 上shang 海hai 东dong 莞guan 佛fo 山shan 惠hui 珠zhu 中zhong "
            + "石shi 家jia 庄zhuang 太tai 原yuan 呼hu 和he 浩hao 特te 沈shen 春chun 哈ha 尔er 滨bin 南nan "
            + "杭hang 合he 肥fei 福fu 昌chang 济ji 郑zheng 武wu 汉han 宁ning 口kou 成cheng 都du 贵gui 昆kun "
            + "明ming 拉la 萨sa 西xi 安an 兰lan 银yin 川chuan 乌wu 鲁lu 木mu 齐qi 天tian 津jin 重chong 庆qing "
            + "台tai 香xiang 港gang 澳ao 门men";

    private static CharacterParser characterParser;
    private Map<Character, String> pinyinMap = new HashMap<Character, String>();

    private CharacterParser() {
        for (String item : TABLE.split(" ")) {
            // The first character is the key and the rest is the reading. If a character appeared
            // twice, the later entry would replace the earlier one.
            pinyinMap.put(item.charAt(0), item.substring(1));
        }
    }

    public static CharacterParser getInstance() {
        // The map is built only on the first call and reused after that.
        if (characterParser == null) {
            characterParser = new CharacterParser();
        }
        return characterParser;
    }

    /**
     * 把一句话转成小写拼音，如 "长沙市" -> "changshashi"
     */
    public String getSelling(String chinese) {
        StringBuilder buffer = new StringBuilder();
        // Walks UTF-16 chars one at a time. A null argument throws NullPointerException here.
        for (int i = 0; i < chinese.length(); i++) {
            char c = chinese.charAt(i);
            String pinyin = pinyinMap.get(c);
            // Example: "成都站" gives "chengdu站", because 站 has no entry and is copied unchanged.
            buffer.append(pinyin == null ? String.valueOf(c) : pinyin);
        }
        return buffer.toString();
    }
}
