/*
 * Converts Chinese text to pinyin in one of the PinyinFormat layouts, with toInitials as the
 * public entry for initials without tone marks. convert normalizes the text to half-width, then
 * walks it character by character. It replaces each Chinese character with the first syllable
 * getPinyinOf finds and copies every other character unchanged. getPinyinOf scans the parallel
 * PinyinTable arrays hanzi and syllables, so a character's reading comes from the earliest row
 * that lists it.
 */
package com.pelvivex;

import java.util.ArrayList;
import java.util.List;

/** 拼音转换器. */
public final class PinyinConverter {
    
    /**
     * 把字符串转换成声母
     * 
     * @param str
     *            待转换的汉字
     * @return 该汉字的声母字符串
     */
    public static String toInitials(String str) {
        return convert(str, PinyinFormat.SHENG_MU, false);
    }

    /**
     * 把字符串转换成拼音
     * 
     * @param str
     *            待转换拼音的汉字
     * @param fmt
     *            拼音格式
     * @param tm
     *            是否标调
     * @return 该汉字的拼音
     */
    private static String convert(String str, PinyinFormat fmt, boolean tm) {
        if (null == str || str.length() == 0) {
            return "";
        }
        
        // Normalizing first means full-width non-Chinese characters reach the output in their
        // half-width form.
        final String halfWidthStr = PinyinUtil.toHalfWidth(str);
        final StringBuffer output = new StringBuffer();
        
        switch (fmt) {
            case SHENG_MU:
                // Each Chinese character contributes exactly one output character: the first
                // character of its first listed syllable.
                for (char ch : halfWidthStr.toCharArray()) {
                    if (PinyinUtil.isChinese(ch)) {
                        if (tm) {
                            output.append(PinyinUtil.toneMarked(getPinyinOf(ch)[0]).substring(0, 1));
                        } else {
                            // Precondition: every character that isChinese accepts must appear in
                            // the table, since index 0 of an empty result would throw.
                            output.append(getPinyinOf(ch)[0].substring(0, 1));
                        }
                    } else {
                        output.append(ch);
                    }
                }
                break;
                
            case QUAN_PIN:
                for (char ch : halfWidthStr.toCharArray()) {
                    if (PinyinUtil.isChinese(ch)) {
                        if (tm) {
                            output.append(PinyinUtil.toneMarked(getPinyinOf(ch)[0]));
                        } else {
                            output.append(getPinyinOf(ch)[0]);
                        }
                    } else {
                        output.append(ch);
                    }
                }
                break;
                
            case CI_ZU:
                // Tracks whether any Chinese syllable has been written, so separators go only
                // before later syllables; non-Chinese characters in between do not reset it.
                boolean afterFirst = false;
                
                for (char ch : halfWidthStr.toCharArray()) {
                    if (PinyinUtil.isChinese(ch)) {
                        String pinyin = getPinyinOf(ch)[0];
                        
                        if (afterFirst) {
                            output.append(" ");
                            // A later syllable starting with a, e, i, o or u gets an apostrophe
                            // after its space, e.g. syllables xi and an give "xi 'an".
                            if (pinyin.substring(0, 1).equalsIgnoreCase("a")
                                    || pinyin.substring(0, 1).equalsIgnoreCase("e")
                                    || pinyin.substring(0, 1).equalsIgnoreCase("i")
                                    || pinyin.substring(0, 1).equalsIgnoreCase("o")
                                    || pinyin.substring(0, 1).equalsIgnoreCase("u")) {
                                output.append('\'');
                            }
                        }
                        
                        if (tm) {
                            output.append(PinyinUtil.toneMarked(pinyin));
                        } else {
                            output.append(pinyin);
                        }
                        
                        afterFirst = true;
                    } else {
                        output.append(ch);
                    }
                }
                break;
            case YU_JU:
                // Recurses on the original str, which the CI_ZU branch normalizes itself.
                output.append(convert(str, PinyinFormat.CI_ZU, tm));
                
                // Inserting the upper-cased first character at 0 and deleting index 1 replaces the
                // first character, e.g. "ni hao" becomes "Ni hao".
                output.insert(0, output.substring(0, 1).toUpperCase());
                output.delete(1, 2);
                break;
            default:
                
                break;
        }
        
        return output.toString();
    }

    /**
     * 把汉字转换成拼音
     * 
     * @param ch
     *            待转换拼音的汉字
     * @return 该汉字的所有拼音
     */
    private static String[] getPinyinOf(char ch) {
        List<String> codeList = new ArrayList<String>();

        // Every row is scanned, so a character listed under several syllables yields all of them,
        // in row order.
        for (int i = 0; i < PinyinTable.hanzi.length; i++) {
            for (char c : PinyinTable.hanzi[i]) {
                // Each row is assumed sorted ascending, so meeting a larger character ends that
                // row early without a match.
                if (ch < c) {
                    break;
                }
                if (ch == c) {
                    codeList.add(PinyinTable.syllables[i]);
                    break;
                }
            }
        }

        return codeList.toArray(new String[0]);
    }
}
