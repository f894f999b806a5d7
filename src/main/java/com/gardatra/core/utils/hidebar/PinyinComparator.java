package com.gardatra.core.utils.hidebar;

import com.valsaza.socialim.view.SortModel;

import java.util.Comparator;

/**
 * Orders rows by their letter, A to Z, with the "#" rows (names not starting with a letter) last.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String a = o1.getLetters() == null ? "#" : o1.getLetters();
        String b = o2.getLetters() == null ? "#" : o2.getLetters();
        if (a.equals(b)) {
            return 0;
        }
        if ("#".equals(a)) {
            return 1;
        }
        if ("#".equals(b)) {
            return -1;
        }
        return a.compareTo(b);
    }
}
