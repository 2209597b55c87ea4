/*
 * Reshapes a string one character at a time, setting aside the characters listed in Sed and
 * putting them back afterwards. ConvertStr drives the steps in order. SetSeda records each Sed
 * character of the input, with its index, in the static list Seda. CleanStr strips those
 * characters, and ConvertStr1 picks a form code for each remaining character from its neighbours
 * and asks GetChar for that form. PlaceVoices then reinserts the recorded characters at their
 * indices. Sed and Seda are static and shared by every caller, so SetSeda must run before
 * PlaceVoices on the same input, and nothing else may change Seda in between.
 */
package rsys.menueditor;

import java.util.ArrayList;

public class Par_FarsiNegar {

    /**
     * Holds FChar records, each an index plus a one-character value, in ascending index order.
     * SetSeda fills it and PlaceVoices reads it. The list has no element type, so each element is
     * cast back to FChar when read.
     */
    public static ArrayList Seda = new ArrayList();
    /**
     * Characters set aside during conversion. Each UTF-16 unit of this string is one entry, and
     * CheckSeda and CleanStr scan it one unit at a time.
     */
    public static String Sed = "";

    /**
     * Rebuilds Seda for entry; clearing first stops records from an earlier input being reinserted
     * into this one. Records are appended while walking left to right, so their pos values ascend
     * and refer to indices in the original entry, set-aside characters included. Example: if Sed
     * contains "1", entry "a1b1" yields the records (1,"1") and (3,"1").
     */
    public static void SetSeda(String entry) {
        Seda.clear();
        // Walks entry by UTF-16 unit, so a surrogate pair is tested as two separate units.
        for (int i = 0; i < entry.length(); i++) {

            if (Par_FarsiNegar.CheckSeda(entry.substring(i, i + 1)) == true) {
                FChar Fc = new FChar();
                Fc.pos = i;
                Fc.val = entry.substring(i, i + 1);
                Seda.add(Fc);

            }
        }
    }

    /**
     * Returns true as soon as ch equals one unit of Sed. A ch longer than one character never
     * matches, and a Sed with no characters skips the loop and gives false.
     */
    public static boolean CheckSeda(String ch) {
        boolean flag = false;
        for (int i = 0; i < Sed.length(); i++) {
            if (ch.equals(Sed.substring(i, i + 1))) {
                flag = true;
                break;
            }
        }
        return flag;

    }

    /**
     * Removes every occurrence of each Sed character, one character at a time, using
     * String.replace. The remaining characters keep their relative order. Example: with Sed
     * containing "1", "a1b1" becomes "ab".
     */
    public static String CleanStr(String entry) {
        String temp = entry;
        for (int i = 0; i < Sed.length(); i++) {
            String temp2 = Sed.substring(i, i + 1);
            temp = temp.replace(temp2, "");
        }
        return temp;
    }

    /**
     * Reinserts the Seda records into entry in list order. Records ascend, and each index was
     * taken in the original string, so inserting the earlier ones first shifts the later text.
     * Each later index then lands where its character first stood. Example: "ab" with (1,"1") and
     * (3,"1") becomes "a1b", then "a1b1". The indices line up only when the reshaped text is as
     * long as the cleaned text.
     */
    public static String PlaceVoices(String entry) {
        String str = entry;
        try {
            for (int i = 0; i < Seda.size(); i++) {
                // The cast relies on SetSeda having put only FChar objects into Seda.
                FChar temp = (FChar) Seda.get(i);

                // An index past the end of str throws StringIndexOutOfBoundsException, and the
                // empty catch then ends the loop. Insertions already made are kept, because str is
                // reassigned only after a concatenation succeeds.
                str = str.substring(0, temp.pos) + temp.val + str.substring(temp.pos, str.length());

            }
        } catch (Exception e) {
        }

        return str;

    }

    /**
     * The order matters. SetSeda must read the uncleaned entry before CleanStr removes the
     * characters. PlaceVoices must run after reshaping, so the set-aside characters never count as
     * neighbours when forms are chosen. A null entry throws NullPointerException inside SetSeda.
     */
    public static String ConvertStr(String entry) {
        SetSeda(entry);
        String Clean = ConvertStr1(CleanStr(entry));
        return PlaceVoices(Clean);
    }

    /**
     * Chooses a form code for each character from its neighbours: IsFarsiWordRight tests the
     * character before and IsFarsiWord the character after. Passing both gives 4, only the one
     * before gives 2, only the one after gives 3, and neither gives 1. The first character has no
     * previous neighbour, so it gets only 3 or 1; the last has no next neighbour, so it gets only
     * 2 or 1. Example: for "abc", index 1 tests "a" and "c", and if both pass it calls
     * GetChar('b', 4).
     */
    public static String ConvertStr1(String entry) {
        String temp = "";

        // A single character comes back as is, without going through GetChar. An empty string
        // skips the loop and comes back empty. Because the loop runs only when entry has at least
        // two characters, substring(i + 1, i + 2) at index 0 stays in range.
        if (entry.length() != 1) {
            for (int i = 0; i < entry.length(); i++) {

                // At index 0 only the next character is consulted.
                if (i == 0) {
                    if (IsFarsiWord(entry.substring(i + 1, i + 2)) == true) {
                        temp += GetChar(entry.charAt(i), 3);
                    } else {
                        temp += GetChar(entry.charAt(i), 1);
                    }
                } else if (i == entry.length() - 1)
                {
                    // The last index has only a previous neighbour to test.
                    if (IsFarsiWordRight(entry.substring(i - 1, i)) == true) {
                        temp += GetChar(entry.charAt(i), 2);
                    } else {
                        temp += GetChar(entry.charAt(i), 1);
                    }
                } else {
                    // The four branches cover every true/false combination of the two tests, so
                    // each middle character appends exactly one GetChar result.
                    if (IsFarsiWordRight(entry.substring(i - 1, i)) == true
                            && IsFarsiWord(entry.substring(i + 1, i + 2)) == true) {
                        temp += GetChar(entry.charAt(i), 4);
                    } else if (IsFarsiWordRight(entry.substring(i - 1, i)) == false
                            && IsFarsiWord(entry.substring(i + 1, i + 2)) == false) {
                        temp += GetChar(entry.charAt(i), 1);
                    } else if (IsFarsiWordRight(entry.substring(i - 1, i)) == true
                            && IsFarsiWord(entry.substring(i + 1, i + 2)) == false) {
                        temp += GetChar(entry.charAt(i), 2);
                    } else if (IsFarsiWordRight(entry.substring(i - 1, i)) == false
                            && IsFarsiWord(entry.substring(i + 1, i + 2)) == true) {
                        temp += GetChar(entry.charAt(i), 3);
                    }
                }
            }
            // Each position appends whatever string GetChar returns. The output is as long as the
            // input only when every result is one character, which is what PlaceVoices's indices
            // need.
            entry = temp;
        }
        return entry;
    }

    /**
     * Reports whether the first char of Char occurs in the local list temp; ConvertStr1 calls it
     * on the character before the current one. When the loop runs, an empty Char would throw
     * ArrayIndexOutOfBoundsException from toCharArray()[0].
     */
    public static boolean IsFarsiWordRight(String Char) {
        boolean z = false;
        String temp = "";
        for (int i = 0; i < temp.length(); i++) {
            if (Char.toCharArray()[0] == temp.charAt(i)) {
                z = true;
                break;
            }
        }
        return z;

    }

    /**
     * Runs the same membership test as IsFarsiWordRight but against its own local list, and is
     * applied to the character after the current one. Because each method has its own list, the
     * characters that join on the left and on the right can differ.
     */
    public static boolean IsFarsiWord(String Char) {

        boolean z = false;
        String temp = "";
        for (int i = 0; i < temp.length(); i++) {
            if (Char.toCharArray()[0] == temp.charAt(i)) {
                z = true;
                break;
            }
        }
        return z;

    }


    // type: 1 isolated, 2 final, 3 initial, 4 medial form
    public static String GetChar(char EChar, int type) {
        String result = "";
        // The switch compares single char values, so EChar must be exactly one of the listed code
        // points; any other code point falls through to default.
        switch (EChar) {
            // Every case below repeats this shape, so adding a character means adding one case
            // with four form strings and the same fallback.
            case '\u0622':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    // Reached only for a form code outside 1 to 4, which ConvertStr1 never passes.
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0623':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0624':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0626':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0627':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0628':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0629':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u062a':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u062b':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u062c':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u062d':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u062e':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u062f':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0630':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0631':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0632':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0633':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0634':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0635':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0636':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0637':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0638':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0639':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u063a':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0641':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0642':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0643':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0644':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0645':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0646':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0647':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0648':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0649':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u064a':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u067e':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0686':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u0698':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u06a9':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u06af':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;
            case '\u06cc':
                if (type == 1) {
                    result = "";
                } else if (type == 2) {
                    result = "";
                } else if (type == 3) {
                    result = "";
                } else if (type == 4) {
                    result = "";
                } else {
                    result = String.valueOf(EChar);
                }
                break;

            // Characters without a case keep their own form whatever the type, which lets mixed
            // text pass through ConvertStr1 unchanged.
            default:
                result = String.valueOf(EChar);
                break;
        }
        return result;
    }

}
