package com.altara.phone.ui;

import com.altara.phone.utils.ContactEntity;

import java.util.Comparator;

/**
 * Sorts contacts by a case-insensitive key built from their names. Characters up to '\200' (128)
 * are kept unchanged.
 */
class PinyinComparator implements Comparator {
    final PickupSipUri pickupUri;

    PinyinComparator(PickupSipUri pickupsipuri) {
        pickupUri = pickupsipuri;
    }

    // Replaces each non-ASCII character with the first letter of its pinyin
    private String toPinyin(String name) {
        char ac[] = name.toCharArray();
        a.a.a.a.b format = new a.a.a.a.b();
        format.a(a.a.a.a.a_2.b);
        format.a(a.a.a.a.c.b);
        String s = "";
        for (int i = 0; i < ac.length; i++)
            if (ac[i] > '\200')
                try {
                    String str[] = a.a.a.e.a(ac[i], format);
                    // A character with no reading is left out of the key, so names that differ
                    // only there compare equal.
                    if (str != null)
                        s = (new StringBuilder()).append(s).append(str[0].charAt(0)).toString();
                } catch (a.a.a.a.a.a_2 ex) {
                    ex.printStackTrace();
                }
            else
                s = (new StringBuilder()).append(s).append(ac[i]).toString();
        return s;
    }

    public int compare(Object obj, Object obj1) {
        // Keys are rebuilt on every comparison. Both arguments must be ContactEntity or the cast
        // throws.
        return toPinyin(((ContactEntity) obj).getName()).compareToIgnoreCase(toPinyin(((ContactEntity) obj1).getName()));
    }
}
