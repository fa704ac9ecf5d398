package com.pelvivex;

/** 拼音格式. */
public enum PinyinFormat {
    /** 首字母 */
    SHENG_MU,
    /** 全拼 */
    QUAN_PIN,
    /** 词组，各字拼音以空格分隔 */
    CI_ZU,
    /** 语句，词组形式且首字母大写 */
    YU_JU
}
