/*
 * Orders ContactEntity items by name written as pinyin initials. toPinyin converts both names and
 * the results are compared ignoring case, so a Chinese name sorts by the first letters of its
 * syllables among Latin names.
 */
package com.altara.phone.ui;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import com.altara.phone.utils.ContactEntity;

import java.util.Comparator;

class PinyinComparator implements Comparator {
    final PickupSipUri pickupUri;

    PinyinComparator(PickupSipUri pickupUri) {
        this.pickupUri = pickupUri;
    }

    // Replaces each non-ASCII character with the first letter of its pinyin
    private String toPinyin(String name) {
        char ac[] = name.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // getName() must not return null, since toCharArray() on null throws NullPointerException.
        String s = "";
        // A character above '\200' with no pinyin reading gets a null array and adds nothing, so
        // the converted key can be shorter than the name.
        for (int i = 0; i < ac.length; i++)
            if (ac[i] > '\200')
                try {
                    // For a character with several readings only str[0], the first one, is used.
                    String str[] = PinyinHelper.toHanyuPinyinStringArray(ac[i], format);
                    if (str != null)
                        s = (new StringBuilder()).append(s).append(str[0].charAt(0)).toString();
                } catch (BadHanyuPinyinOutputFormatCombination ex) {
                    ex.printStackTrace();
                }
            else
                s = (new StringBuilder()).append(s).append(ac[i]).toString();
        return s;
    }

    public int compare(Object obj, Object obj1) {
        // The raw Comparator casts both arguments, so a list holding anything other than
        // ContactEntity throws ClassCastException while sorting.
        return toPinyin(((ContactEntity) obj).getName()).compareToIgnoreCase(toPinyin(((ContactEntity) obj1).getName()));
    }
}
