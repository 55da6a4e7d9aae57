/*
 * Input validators built on java.util.regex. Most match the whole string, while isEmoji and
 * getMatchCount scan the text for occurrences.
 */
package com.mimeren.commonlibrary.util

import java.util.regex.Pattern

object PatternUtil {

    /**
     * 测试电话号码是否正确，目前只做”1“开头
     */
    fun isPhoneNumber(phone: String): Boolean{
        // Spaces are stripped first, so "138 0000 0000" passes: the result must be exactly 11
        // digits starting with 1.
        return Pattern.matches("^1[0-9]{10}$", phone.replace(" ",""))
    }

    /**
     * 昵称
     */
    fun isNickNameLegal(nickName: String): Boolean{
        return nickName.length in 2..20
    }

    /**
     * 备注
     */
    fun isRemarkLegal(remark: String): Boolean{
        return remark.length in 2 .. 10
    }


    /**
     * 检查是否含有emoji表情
     */
    fun isEmoji(string: String): Boolean {
        val pattern = Pattern.compile(
            "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\ud83e\udc00-\ud83e\udfff]|[\u2100-\u32ff]|[0-\u007f][\u20d0-\u20ff]|[\u0080-\u00ff]"
        )
        val matcher = pattern.matcher(string)
        return matcher.find()
    }

    /**
     * 是否为英文字母
     */
    fun isEnglishLetter(string: String): Boolean{
        // Matches a single character only, so "ab" returns false.
        return Pattern.matches("[a-zA-Z]", string)
    }

    /**
     * 获取文本中所占字符数量
     * @param text 原本字符串
     * @param find 要查找的字符串
     */
    fun getMatchCount(text: String, find: String): Int{
        // The search text is quoted so it is matched literally. Matches do not overlap, so "aa" in
        // "aaaa" counts 2, and an empty find counts text.length + 1.
        val matcher = Pattern.compile(Pattern.quote(find)).matcher(text)
        var count = 0
        while (matcher.find()) {
            count++
        }
        return count
    }

    /**
     * 是否是分享口令
     */
    fun isShareCode(string: String): Boolean{
        // The whole string must be exactly 32 characters, each a digit or a lowercase letter.
        return Pattern.matches("[0-9a-z]{32}+", string)
    }


}
