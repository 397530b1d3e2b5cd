package com.talnolix.naming;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * A builtin set of field naming policies:
 * <ul>
 * <li>{@link #IDENTITY}: the field name is kept as it is (ex. {@code thisIsAnExample}).</li>
 * <li>{@link #UPPER_CAMEL_CASE}: the first letter of the field name is
 * capitalized (ex. {@code ThisIsAnExample}).</li>
 * <li>{@link #UPPER_CAMEL_CASE_WITH_SPACES}: Like "UPPER CAMEL CASE", but with
 * a space separating each logical "word" (ex. {@code This Is An Example}).</li>
 * <li>{@link #LOWER_CASE_WITH_UNDERSCORES}: Logical words of the field name
 * are separated with an "_" and the whole name is lowercased (ex.
 * {@code this_is_an_example}).</li>
 * <li>{@link #LOWER_CASE_WITH_DASHES}: Logical words of the field name
 * are separated with an "-" and the whole name is lowercased (ex.
 * {@code this-is-an-example}).</li>
 * </ul>
 */
public enum FieldNamingCase implements FieldNameTranslator {
    /**
     * Leaves the field name unchanged.
     */
    IDENTITY {
        @Override
        public String translate(Field f) {
            return f.getName();
        }
    },

    /**
     * <p>Capitalizes the first "letter" of the field name.</p>
     * <p>Here's a few examples of the form "Field Name" ---> "Translated Name":</p>
     * <ul>
     * <li>someFieldName ---> SomeFieldName</li>
     * <li>_someFieldName ---> _SomeFieldName</li>
     * </ul>
     */
    UPPER_CAMEL_CASE {
        @Override
        public String translate(Field f) {
            return capitalizeFirstLetter(f.getName());
        }
    },

    /**
     * <p>Capitalizes the first "letter" of the field name and separates
     * the words by a space.</p>
     * <p>Here's a few examples of the form "Field Name" ---> "Translated Name":</p>
     * <ul>
     * <li>someFieldName ---> Some Field Name</li>
     * <li>_someFieldName ---> _Some Field Name</li>
     * </ul>
     */
    UPPER_CAMEL_CASE_WITH_SPACES {
        @Override
        public String translate(Field f) {
            return capitalizeFirstLetter(splitCamelCase(f.getName(), " "));
        }
    },

    /**
     * Turns the camel cased field name into a lower case name where each
     * word is separated by an underscore (_).
     */
    LOWER_CASE_WITH_UNDERSCORES {
        @Override
        public String translate(Field f) {
            return splitCamelCase(f.getName(), "_").toLowerCase(Locale.ENGLISH);
        }
    },

    /**
     * Turns the camel cased field name into a lower case name where each
     * word is separated by a dash (-).
     */
    LOWER_CASE_WITH_DASHES {
        @Override
        public String translate(Field f) {
            return splitCamelCase(f.getName(), "-").toLowerCase(Locale.ENGLISH);
        }
    },
    ;

    /**
     * Converts the field name that uses camel-case define word separation into
     * separate words that are separated by the provided {@code separatorString}.
     */
    static String splitCamelCase(String s, String separatorString) {
        StringBuilder translation = new StringBuilder();
        for (int i = 0, length = s.length(); i < length; i++) {
            char character = s.charAt(i);
            // No separator is added before a leading capital, e.g. "URLValue" becomes
            // "U_R_L_Value" and "Abc" stays "Abc".
            if (Character.isUpperCase(character) && translation.length() != 0) {
                translation.append(separatorString);
            }
            translation.append(character);
        }
        return translation.toString();
    }

    /**
     * Ensures the name begins with an upper case letter.
     */
    static String capitalizeFirstLetter(String s) {
        StringBuilder fieldNameBuilder = new StringBuilder();
        int index = 0;
        // Throws StringIndexOutOfBoundsException on an empty name.
        char firstCharacter = s.charAt(index);

        // Copies leading non-letters unchanged and stops at the first letter or at the last
        // character, e.g. "_someField" yields prefix "_" and the letter 's'.
        while (index < s.length() - 1) {
            if (Character.isLetter(firstCharacter)) {
                break;
            }

            fieldNameBuilder.append(firstCharacter);
            firstCharacter = s.charAt(++index);
        }

        // Names whose first letter is already upper case are returned unchanged.
        if (Character.isUpperCase(firstCharacter)) {
            return s;
        }

        char uppercased = Character.toUpperCase(firstCharacter);
        s = fieldNameBuilder
                .append(joinCharAndSuffix(uppercased, s, index + 1))
                .toString();

        return s;
    }

    /**
     * Puts the upper-cased letter before the rest of the name; when the letter is the last
     * character, the suffix is empty.
     */
    private static String joinCharAndSuffix(char uppercased, String s, int suffixOffset) {
        if (suffixOffset < s.length()) {
            return new StringBuilder()
                    .append(uppercased)
                    .append(s.substring(suffixOffset))
                    .toString();
        }
        return String.valueOf(uppercased);
    }
}
